/*
 * Robolectric tests of the business-details edit screen, which is reached from the home screen
 * through the profile, not started directly. openEdit follows the started intents from home to
 * profile to edit and stores both controllers in fields. backToProfile depends on those fields, so
 * a test has to call openEdit before it. Each test then changes fields, drives the pickers or the
 * OTP dialog, saves from the menu, and checks the provider record held by the test backend. The
 * tests cover a picked document and place, unset hours and GST, a verified change of mobile
 * number, and the per-field save refusals.
 */
package com.dalredex.service_provider.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalredex.service_provider.PickFileActivity;
import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.fragment.OTPFragment;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.rtchagas.pingplacepicker.PlacePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Editing the business details and documents from the profile, and changing the mobile number. */
public class EditDetailsActivityTest extends ScreenTest {

    /**
     * Kept so backToProfile can restart the same profile instance later; it stays null until
     * openEdit has run.
     */
    private ActivityController<DashboardActivity> profile;
    /**
     * Kept so a test can recreate the edit screen, for example to simulate turning the device.
     */
    private ActivityController<EditDetailsActivity> editing;

    /** The profile, from the home's avatar, then its edit button: the edit screen. */
    private EditDetailsActivity openEdit() {
        logIn();
        HomePageNewActivity home = open(HomePageNewActivity.class);
        home.findViewById(R.id.profile).performClick();
        // Building from the home's next started intent gives the profile the same intent and
        // extras the click produced.
        profile = Robolectric.buildActivity(DashboardActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // This seeded text appears only once the profile data has been fetched, so clicking edit
        // before it would act on an unloaded screen.
        waitFor("the fetched profile", () -> texts(profile.get()).contains("3 ratings and reviews"));
        profile.get().findViewById(R.id.llEdit).performClick();
        // The profile is paused and stopped as if covered by the edit screen; restart in
        // backToProfile is only a valid lifecycle step after stop.
        profile.pause().stop();
        editing = Robolectric.buildActivity(EditDetailsActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup();
        idle();
        return editing.get();
    }

    /** The edit screen has closed: the profile comes back to the front. */
    private DashboardActivity backToProfile(EditDetailsActivity edit) {
        // The profile is brought back only after the edit screen reports it is finishing, which
        // happens after a successful save.
        waitFor("the edit screen to close", edit::isFinishing);
        return profile.restart().resume().get();
    }

    /**
     * The generic findViewById infers EditText here, so an id that is not an EditText fails with
     * ClassCastException at the caller.
     */
    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void editedDetailsAndAPickedDocumentShowOnTheProfile() throws Exception {
        EditDetailsActivity edit = openEdit();
        assertEquals("Shree Plumbing Works", field(edit, R.id.edtSPName).getText().toString());
        field(edit, R.id.edtSPName).setText("Shree Plumbing and Sanitary");
        field(edit, R.id.edtSPEmailID).setText("works@shreeplumbing.in");

        // The address proof: a PDF chosen in the system's document picker.
        File pdf = new File(app.getExternalFilesDir(null), "rent-agreement.pdf");
        // A small but well-formed PDF is written so the uploaded bytes can be compared with it
        // exactly at the end.
        Files.write(pdf.toPath(), "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        edit.findViewById(R.id.btnChooseLocationProof).performClick();
        // The choice takes two steps, from the edit screen to PickFileActivity and from there to
        // the system picker; results are then delivered innermost first.
        ShadowActivity.IntentForResult toPickFile = shadowOf(edit).getNextStartedActivityForResult();
        PickFileActivity pickFile = open(PickFileActivity.class, toPickFile.intent);
        ShadowActivity.IntentForResult toDocuments = shadowOf(pickFile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, toDocuments.intent.getAction());
        // getUriForFile throws IllegalArgumentException unless this authority matches a declared
        // provider covering the file's directory.
        shadowOf(pickFile).receiveResult(toDocuments.intent, Activity.RESULT_OK, new Intent()
                .setData(FileProvider.getUriForFile(app, "com.dalredex.service_provider.droidninja.filepicker.provider", pdf)));
        // The file picker's own result intent is passed on unchanged as the edit screen's result.
        shadowOf(edit).receiveResult(toPickFile.intent, Activity.RESULT_OK, shadowOf(pickFile).getResultIntent());
        assertEquals("rent-agreement.pdf", ((TextView) edit.findViewById(R.id.tvLocationProof)).getText().toString());

        // The place: picked on the place picker's screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The location permissions are granted just above, and the test then expects this click to
        // start the place picker directly.
        edit.findViewById(R.id.edtSPLatitude).performClick();
        ShadowActivity.IntentForResult toPlaces = shadowOf(edit).getNextStartedActivityForResult();
        PlacePickerActivity places = open(PlacePickerActivity.class, toPlaces.intent);
        // The picker's form is found by position: the test types latitude and longitude into
        // children 1 and 3 and confirms with child 5, so it depends on that child order.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("23.0301");
        ((EditText) form.getChildAt(3)).setText("72.5072");
        form.getChildAt(5).performClick();
        shadowOf(edit).receiveResult(toPlaces.intent, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        // Only latitude is checked on screen; the longitude is checked in the saved record further
        // down.
        assertEquals("23.0301", field(edit, R.id.edtSPLatitude).getText().toString());

        shadowOf(edit).clickMenuItem(R.id.action_save);
        DashboardActivity shown = backToProfile(edit);
        // The toast is read after the screen closes, because it is shown as part of the successful
        // save.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        waitFor("the new details on the profile", () -> texts(shown).contains("Shree Plumbing and Sanitary"));
        assertTrue(texts(shown).contains("works@shreeplumbing.in"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cardLocationProof).getVisibility());
        JsonObject saved = backend.provider("1");
        // location_proof holds a key that backend.file resolves to the stored upload, which must
        // equal the PDF byte for byte.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), backend.file(saved.get("location_proof").getAsString()));
        assertEquals("72.5072", saved.get("service_provider_longitude").getAsString());
    }

    @Test
    public void aProviderWithoutPlaceHoursOrGstSetsThemHere() {
        // The seeded record is cleared before openEdit, so the screen loads it already without
        // place, hours or GST.
        JsonObject unset = backend.provider("1");
        for (String key : new String[] {"service_provider_latitude", "service_provider_longitude", "open_time", "close_time"}) {
            unset.addProperty(key, "");
        }
        // gst_no is removed rather than emptied; the screen shows an empty field and the save
        // still sends an empty string.
        unset.remove("gst_no");
        EditDetailsActivity edit = openEdit();
        assertEquals("", field(edit, R.id.edtGSTNumber).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // With the hours empty, the first save is refused on the open-time field.
        assertEquals("Please select valid time", String.valueOf(field(edit, R.id.edtSPOpenTime).getError()));

        // Each row holds a field id, an hour and a minute; 8, 30 and 20, 0 must be saved as
        // "08:30" and "20:00", zero-padded in 24-hour form.
        int[][] times = {{R.id.edtSPOpenTime, 8, 30}, {R.id.edtSPCloseTime, 20, 0}};
        for (int[] time : times) {
            edit.findViewById(time[0]).performClick();
            // The latest dialog is the time picker that the click just opened.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(time[1], time[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Here the coordinates are typed directly instead of picked.
        field(edit, R.id.edtSPLatitude).setText("23.0301");
        field(edit, R.id.edtSPLongitude).setText("72.5072");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        backToProfile(edit);
        JsonObject saved = backend.provider("1");
        assertEquals("08:30", saved.get("open_time").getAsString());
        assertEquals("20:00", saved.get("close_time").getAsString());
        assertEquals("23.0301", saved.get("service_provider_latitude").getAsString());
        assertEquals("", saved.get("gst_no").getAsString());
    }

    @Test
    public void aNewMobileNumberIsSavedOnlyWithTheOtpTextedToIt() throws Exception {
        // The token is registered before the screen opens, so the screen can fetch it and store it
        // in preferences.
        registeredWithFcm("fcm-token-of-this-phone");
        EditDetailsActivity edit = openEdit();
        PreferenceManager preferences = new PreferenceManager(app);
        waitFor("the phone's FCM token", () -> "fcm-token-of-this-phone".equals(preferences.getKeyValueString("token")));
        field(edit, R.id.edtSPMobileNumber).setText("9123456780");
        // A changed number is not saved directly: saving opens an OTP dialog for the new number.
        shadowOf(edit).clickMenuItem(R.id.action_save);

        waitFor("the OTP dialog", () -> edit.getSupportFragmentManager().findFragmentByTag("OTP Dialog") != null);
        // requireView throws IllegalStateException until the fragment's view exists, so pending
        // work is run first.
        idle();
        View dialog = ((OTPFragment) edit.getSupportFragmentManager().findFragmentByTag("OTP Dialog")).requireView();
        assertTrue(texts(dialog).contains("+91 9123456780"));
        String first = backend.lastOtp("9123456780");

        // After a minute the code can be sent again; the first one then no longer counts.
        idleFor(61_000);
        // After 61 seconds the resend layout must be showing.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutResendOTP).getVisibility());
        dialog.findViewById(R.id.btnResendOTP).performClick();
        waitFor("a second code", () -> !first.equals(backend.lastOtp("9123456780")));
        ((EditText) dialog.findViewById(R.id.otpView)).setText(first);
        dialog.findViewById(R.id.btnSubmitNow).performClick();
        // The first code, though once valid, is refused after the resend.
        waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A second, custom toast with a GradientDrawable background reports the failure; get()
        // throws NoSuchElementException if it was never shown.
        Toast failed = shadowOf(app).getShownToasts().stream().filter(toast -> texts(toast.getView()).contains("Verification failed")).findFirst().get();
        assertEquals("an error's red", Color.rgb(0xD3, 0x2F, 0x2F), ((GradientDrawable) failed.getView().getBackground()).getColor().getDefaultColor());
        // After the refusal the stored number is still the seeded one.
        assertEquals("9876543210", backend.provider("1").get("service_provider_phone").getAsString());

        ((EditText) dialog.findViewById(R.id.otpView)).setText(backend.lastOtp("9123456780"));
        dialog.findViewById(R.id.btnSubmitNow).performClick();
        DashboardActivity shown = backToProfile(edit);
        JsonObject saved = backend.provider("1");
        assertEquals("9123456780", saved.get("service_provider_phone").getAsString());
        // The verified save also stores the phone's FCM token that was fetched earlier.
        assertEquals("fcm-token-of-this-phone", saved.get("fcm_token").getAsString());
        waitFor("the new number on the profile", () -> texts(shown).contains("+91 9123456780"));
    }

    @Test
    public void aNewNumberIsTextedOnlyOnceTheFieldsPassAndWithoutAnFcmToken() {
        // This number is sent a code only after every field passes and no FCM token is registered.
        EditDetailsActivity screen = openEdit();
        field(screen, R.id.edtSPMobileNumber).setText("9123456780");
        // A blank name makes validation fail before any code is requested.
        field(screen, R.id.edtSPName).setText(" ");
        shadowOf(screen).clickMenuItem(R.id.action_save);
        assertEquals("Please enter service provider name", String.valueOf(field(screen, R.id.edtSPName).getError()));

        field(screen, R.id.edtSPName).setText("Shree Plumbing Works");
        shadowOf(screen).clickMenuItem(R.id.action_save);
        waitFor("the OTP dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("OTP Dialog") != null);

        // Turned, the screen is made again without the dialog; saving asks for a new code.
        EditDetailsActivity turned = editing.recreate().get();
        // After recreation, the new instance has no OTP dialog.
        idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("OTP Dialog"));
        // The code from the first save is kept so the next save can be shown to request a new one.
        String first = backend.lastOtp("9123456780");
        shadowOf(turned).clickMenuItem(R.id.action_save);
        waitFor("a second code", () -> !first.equals(backend.lastOtp("9123456780")));
        waitFor("the OTP dialog", () -> turned.getSupportFragmentManager().findFragmentByTag("OTP Dialog") != null);
    }

    @Test
    public void saveRefusesEachFieldThatFailsItsCheck() {
        EditDetailsActivity edit = openEdit();
        // Each row holds a field id, a value that must fail, and the exact error expected,
        // including the double space in the contact-person message.
        Object[][] refusals = {
                {R.id.edtSPName, " ", "Please enter service provider name"},
                {R.id.edtContactPersonName, "R", "Please enter valid  contact person name"},
                {R.id.edtSPMobileNumber, "98765", "Please enter valid mobile number"},
                {R.id.edtSPEmailID, "shree.plumbing.example.com", "Please enter valid email id"},
                {R.id.edtSPAddress, " ", "Please enter valid address"},
                {R.id.edtSPZipCode, "38001", "Please enter valid zipcode"},
                {R.id.edtWebsite, "shreeplumbing", "Please enter valid website"},
        };
        for (Object[] refusal : refusals) {
            EditText input = field(edit, (Integer) refusal[0]);
            // The valid text is saved so it can be restored after the check.
            String good = input.getText().toString();
            input.setText((String) refusal[1]);
            shadowOf(edit).clickMenuItem(R.id.action_save);
            assertEquals(refusal[2], String.valueOf(input.getError()));
            // Restoring the value and clearing the error lets the next row fail only on its own
            // field; otherwise the same earlier field would keep failing first.
            input.setText(good);
            input.setError(null);
        }
        // After a second the screen must still be open, no code has gone to the bad number, and
        // the email still has its seeded value.
        idleFor(1000);
        assertTrue(!edit.isFinishing());
        assertNull(backend.lastOtp("98765"));
        assertEquals("shree.plumbing@example.com", backend.provider("1").get("service_provider_email").getAsString());
    }

    /**
     * The FCM registration a phone with Play services holds: FirebaseMessaging hands out this
     * token (the host has no Play services to register with).
     */
    private void registeredWithFcm(String token) throws Exception {
        // The reflective lookup throws NoSuchFieldException if FirebaseMessaging has no static
        // field named store.
        Field storeField = FirebaseMessaging.class.getDeclaredField("store");
        storeField.setAccessible(true);
        // getInstance runs before the static field is read; a null store would make
        // store.getClass() throw NullPointerException.
        FirebaseMessaging.getInstance();
        Object store = storeField.get(null);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // The token is saved under the app's sender id and current version code, which are read
        // from resources and the package manager.
        save.invoke(store, "", app.getString(R.string.gcm_defaultSenderId), token,
                String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode));
    }
}
