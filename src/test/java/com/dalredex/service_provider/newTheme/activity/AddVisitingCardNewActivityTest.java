/*
 * Drives the visiting card screen: templates load behind a progress dialog, one is picked from the
 * "Choose Card" sheet, and the card is saved to the provider's profile or shared as a JPEG. Other
 * tests cover the storage-permission path and rebuilding the screen. The public static helpers
 * receive the screen and the opener as arguments instead of using fields, so other test classes
 * can drive any FragmentActivity that uses the same sheet. `GraphicsMode.NATIVE` makes Robolectric
 * draw real pixels, which lets the tests compare the JPEG's size and colours with the on-screen
 * card.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.DashboardActivity;
import com.dalredex.service_provider.businessCard.ChooseCardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** J16: a visiting card from a template, saved to the profile or shared as a JPEG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddVisitingCardNewActivityTest extends ScreenTest {

    /**
     * The order matters: the permission test expects WRITE as the first permission requested, and
     * its grant-result arrays follow this order.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private AddVisitingCardNewActivity openCard() {
        logIn();
        AddVisitingCardNewActivity screen = open(AddVisitingCardNewActivity.class);
        // Templates load while a dialog is up, so the screen is only used once the latest dialog
        // has stopped showing.
        waitFor("the templates to load", () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Opens the template sheet and taps the template at this position. */
    public static void pickTemplate(FragmentActivity screen, View opener, int position) {
        idle();
        opener.performClick();
        idle();
        // The sheet is looked up by its fragment tag, "Choose Card".
        ChooseCardFragment sheet = (ChooseCardFragment) screen.getSupportFragmentManager().findFragmentByTag("Choose Card");
        RecyclerView cards = sheet.getView().findViewById(R.id.rvCards);
        // Template rows appear only after loading, so the code waits until a view holder exists at
        // that adapter position; the `ivCard` inside that row is what selects the template.
        waitFor("the templates", () -> cards.findViewHolderForAdapterPosition(position) != null);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivCard).performClick();
        idleFor(2500);
        // After about 2.5 seconds of idle time the sheet must have dismissed itself.
        assertFalse(sheet.isAdded());
        ImageView background = screen.findViewById(R.id.ivCard);
        // The screen's own `ivCard`, not the sheet's, gets the chosen background once its image
        // has loaded.
        waitFor("the template's background", () -> background.getDrawable() != null);
    }

    /** Opens the screen and its template sheet, then the system re-creates both: the sheet closes. */
    public static <A extends FragmentActivity> A recreatedWithTheSheetOpen(Class<A> type, int opener) {
        ActivityController<A> controller = Robolectric.buildActivity(type).setup();
        waitFor("the templates to load", () -> !ShadowDialog.getLatestDialog().isShowing());
        controller.get().findViewById(opener).performClick();
        idle();
        // `recreate` tears the activity down and builds it again, so templates load a second time
        // and the sheet must not come back.
        controller.recreate();
        waitFor("the templates to load again", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Choose Card"));
        return controller.get();
    }

    /** The JPEG the share sheet is offered: the chooser's ACTION_SEND with the FileProvider URI. */
    public static Bitmap sharedJpeg(Activity screen, String... textHas) throws Exception {
        // Polls, advancing 100 ms each time, until a started activity is queued; `peek` does not
        // consume it, so the next line still gets the chooser.
        waitFor("the share sheet", () -> { idleFor(100); return shadowOf(screen).peekNextStartedActivity() != null; });
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Every string passed must appear in the send intent's text; with no strings, the text is
        // not checked.
        for (String text : textHas) assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must come from this FileProvider authority; it is then read back through the
        // content resolver and decoded.
        assertEquals("com.dalredex.service_provider.droidninja.filepicker.provider", uri.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Fetches the image at `url` and returns its top-left pixel, which serves as that template's
     * background colour.
     */
    public static int servedColour(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; for example
     * (200,100,50) against (210,95,60) gives 10+5+10=25, under 40, so the colours count as near.
     * The tolerance absorbs JPEG loss.
     */
    public static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    @Test
    public void pickTheThirdTemplateAndSaveItToTheProfile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        AddVisitingCardNewActivity screen = openCard();
        screen.findViewById(R.id.lin_visit_card).performClick();
        // Saving before a template is picked is refused with a toast.
        assertEquals("Choose your template first", ShadowToast.getTextOfLatestToast());

        pickTemplate(screen, screen.findViewById(R.id.llChooseTemplates), 2);
        List<String> card = texts(screen.findViewById(R.id.browseCard));
        assertTrue(card.toString(), card.containsAll(List.of("Ramesh Patel", "9876543210", "Shree Plumbing Works")));

        screen.findViewById(R.id.lin_visit_card).performClick();
        waitFor("the card to be saved", () -> "Visiting card saved".equals(ShadowToast.getTextOfLatestToast()));
        // The provider record's `visiting_card` names a file the backend stored; its width must
        // match the card view, so the saved image is the card at its on-screen size.
        byte[] saved = backend.file(backend.provider("1").get("visiting_card").getAsString());
        Bitmap jpeg = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(screen.findViewById(R.id.browseCard).getWidth(), jpeg.getWidth());

        // The home screen's profile entry then has to show the saved card, with its button reading
        // "Change visiting card".
        HomePageNewActivity home = open(HomePageNewActivity.class);
        home.findViewById(R.id.profile).performClick();
        DashboardActivity profile = (DashboardActivity) follow(home);
        waitFor("the card on the profile", () -> profile.findViewById(R.id.card_visiting_card).isShown());
        assertEquals("Change visiting card", ((TextView) profile.findViewById(R.id.btn_addUpdate)).getText().toString());
    }

    @Test
    public void shareOffersAJpegOfTheCard() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        AddVisitingCardNewActivity screen = openCard();
        pickTemplate(screen, screen.findViewById(R.id.llChooseTemplates), 2);
        screen.findViewById(R.id.btnShareInTimeline).performClick();

        Bitmap jpeg = sharedJpeg(screen, "Shree Plumbing Works", "9876543210");
        View card = screen.findViewById(R.id.browseCard);
        assertEquals(card.getWidth(), jpeg.getWidth());
        assertEquals(card.getHeight(), jpeg.getHeight());
        // Template position 2 corresponds to element 2 of the backend's `cards`, whose
        // `card_empty` URL is that template's background.
        String background = backend.state().getAsJsonArray("cards").get(2).getAsJsonObject().get("card_empty").getAsString();
        // The pixel three in from the bottom-right corner must be close to the served background,
        // which shows the template was drawn into the shared image.
        assertTrue(near(servedColour(background), jpeg.getPixel(jpeg.getWidth() - 3, jpeg.getHeight() - 3)));
    }

    @Test
    public void storagePermissionRefusedClosesAndIsExplainedNextTime() throws Exception {
        AddVisitingCardNewActivity screen = openCard();
        pickTemplate(screen, screen.findViewById(R.id.llChooseTemplates), 0);
        screen.findViewById(R.id.btnShareInTimeline).performClick();
        // With no permission granted, sharing asks for storage permission, WRITE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 200 is what the screen's result handler is called with; denying both
        // permissions finishes the screen.
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());

        // Once the rationale flag is set for both permissions, the next attempt shows an
        // explanation sheet instead of asking, which is why no permission request is recorded
        // right after the tap.
        for (String permission : STORAGE) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        AddVisitingCardNewActivity again = openCard();
        pickTemplate(again, again.findViewById(R.id.llChooseTemplates), 0);
        again.findViewById(R.id.btnShareInTimeline).performClick();
        idle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).contains("Storage permission required"));
        assertNull(shadowOf(again).getLastRequestedPermission());
        View allow = null;
        // Finds the ALLOW button among the sheet's touchable views by its text; if several match,
        // the last one wins.
        for (View v : sheet.getTouchables()) if (v instanceof TextView && "ALLOW".contentEquals(((TextView) v).getText())) allow = v;
        allow.performClick();
        assertNotNull(shadowOf(again).getLastRequestedPermission());
        while (shadowOf(again).getNextStartedActivity() != null) ;
        shadowOf(app).grantPermissions(STORAGE);
        // Granting both permissions with the same request code lets the share go ahead.
        again.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(sharedJpeg(again));
    }

    /** No GST number or website, a phone written with a dash, and the template sheet re-created by the system. */
    @Test
    public void aDashedPhoneWithoutGstOrWebsiteSharesAfterTheSheetIsRecreated() throws Exception {
        // Both optional fields are removed outright, and the phone is given a dash, so the card is
        // built from partial data.
        backend.provider("1").remove("gst_no");
        backend.provider("1").remove("sp_webiste");
        backend.provider("1").addProperty("service_provider_phone", "98765-43210");
        logIn();
        shadowOf(app).grantPermissions(STORAGE);
        // `recreatedWithTheSheetOpen` does not log in, so the call above has to come first.
        AddVisitingCardNewActivity screen = recreatedWithTheSheetOpen(AddVisitingCardNewActivity.class, R.id.llChooseTemplates);
        // After recreation, the field with id `etGSTNo` holds the business name, and the test pins
        // that value.
        assertEquals("Shree Plumbing Works", text(screen, R.id.etGSTNo));
        pickTemplate(screen, screen.findViewById(R.id.llChooseTemplates), 2);
        screen.findViewById(R.id.btnShareInTimeline).performClick();
        // The dashed phone must reach the share text as typed.
        sharedJpeg(screen, "98765-43210");
    }
}
