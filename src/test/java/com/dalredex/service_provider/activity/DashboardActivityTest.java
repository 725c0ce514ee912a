/*
 * Drives the provider's profile screen from end to end under Robolectric against the in-process
 * backend. Every test logs in, opens the profile from the home screen's avatar and waits for the
 * fetched ratings text before acting. Pictures are written to shared storage and chosen through
 * the real file picker, whose result is handed back by hand. Each test then checks both what the
 * screen shows and what the backend stored.
 */
package com.dalredex.service_provider.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Locale;

import droidninja.filepicker.FilePickerActivity;

/** The business profile: what it shows, a new photo, a visiting card, the language. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest extends ScreenTest {

    /**
     * This is the shared entry for every test. It returns only once the backend's profile has been
     * drawn, because the fetch completes through the main looper after the screen opens.
     */
    private DashboardActivity openProfile() {
        logIn();
        HomePageNewActivity home = open(HomePageNewActivity.class);
        home.findViewById(R.id.profile).performClick();
        DashboardActivity profile = (DashboardActivity) follow(home);
        waitFor("the fetched profile", () -> texts(profile).contains("3 ratings and reviews"));
        return profile;
    }

    @Test
    public void theHomesAvatarOpensTheProfileWithTheProvidersDetails() {
        DashboardActivity profile = openProfile();
        assertTrue(texts(profile).containsAll(java.util.Arrays.asList("Shree Plumbing Works", "Ramesh Patel",
                "+91 9876543210", "shree.plumbing@example.com", "12 Ring Road, Satellite, Ahmedabad", "09:00 - 19:00",
                "4.0", "Plumber", "Water tank cleaning", "Add visiting card", "ID proof")));
        // The KYC badge shows, while the visiting-card and brochure cards are hidden for the
        // seeded provider.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.imgKyc).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.card_visiting_card).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.cardBroucher).getVisibility());

        profile.findViewById(R.id.iv_share).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent it wraps travels in
        // EXTRA_INTENT.
        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared mobile number appears without the +91 shown on screen, and the location
        // appears as a maps link built from the provider's coordinates.
        assertTrue(text, text.contains("Company Name : Shree Plumbing Works") && text.contains("Mobile : 9876543210")
                && text.contains("https://maps.google.com/?q=23.0225,72.5714"));
    }

    @Test
    public void logoutLogsOutAsTheHomesDoes() {
        DashboardActivity profile = openProfile();
        profile.findViewById(R.id.btnLogout).performClick();
        // Lets the logout dialog's fragment transaction run, so the fragment has a view to search.
        idle();
        profile.getSupportFragmentManager().findFragmentByTag("dialog_Logout_tag").requireView().findViewById(R.id.tvLogout).performClick();
        // Polled, because the logout may finish after the click returns.
        waitFor("the login screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means Back cannot return to the screens of the logged-out session.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(new PreferenceManager(app).getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
    }

    @Test
    public void aPickedPhotoIsUploadedAndShownAsTheProfilePhoto() throws Exception {
        DashboardActivity profile = openProfile();
        picture("shop.png", Color.MAGENTA);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        profile.findViewById(R.id.layoutChooseImage).performClick();
        pick(profile);

        // Polls the colour at the centre of the cover photo, which turns magenta only once the
        // picked picture is shown.
        waitFor("the new photo", () -> colour(profile.findViewById(R.id.imgCoverPhoto)) == Color.MAGENTA);
        String url = backend.provider("1").get("service_provider_user_image").getAsString();
        assertEquals(url, new PreferenceManager(app).getKeyValueString("profile"));
        // The backend holds the exact bytes of the PNG, so the photo is uploaded without being
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(picturesDir().toPath().resolve("shop.png")), backend.file(url));
    }

    @Test
    public void aPickedAndCroppedVisitingCardIsUploadedAndShown() throws Exception {
        DashboardActivity profile = openProfile();
        picture("card.png", Color.BLUE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        profile.findViewById(R.id.btn_addUpdate).performClick();
        pick(profile);
        // After the pick, the profile starts the crop screen for a result, and the test opens that
        // intent itself.
        ShadowActivity.IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        CropResultActivity crop = open(CropResultActivity.class, toCrop.intent);
        waitFor("the picture in the crop frame", () -> crop.crop_view.cropImageView.getDrawable() instanceof BitmapDrawable);
        // While a file stands where the crop is saved, the crop screen stays with the reason.
        File folder = new File(app.getExternalFilesDir(null), "DalredexServiceProvider/Files");
        File[] saved = folder.listFiles();
        for (File file : saved == null ? new File[0] : saved) file.delete();
        folder.delete();
        // Recreating the parent and then a plain file under the folder's name makes saving the
        // crop fail.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        shadowOf(crop).clickMenuItem(R.id.action_done);
        // When the save fails, the crop screen stays open and the toast carries the IO error text.
        assertFalse(crop.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Not a directory"));
        folder.delete();
        shadowOf(crop).clickMenuItem(R.id.action_done);
        assertTrue(crop.isFinishing());
        // The crop's result goes back to the profile by hand, as the system would deliver it.
        shadowOf(profile).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        waitFor("the saved card", () -> texts(profile).contains("Change visiting card"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.card_visiting_card).getVisibility());
        byte[] card = backend.file(backend.provider("1").get("visiting_card").getAsString());
        // The stored card begins with 0xFF 0xD8, the JPEG start-of-image marker, so the crop is
        // stored as JPEG rather than as the source PNG.
        assertEquals((byte) 0xFF, card[0]);
        assertEquals((byte) 0xD8, card[1]);
        // JPEG compression shifts the colour slightly, so blue is compared loosely.
        waitFor("the card's picture", () -> near(colour(profile.findViewById(R.id.iv_visiting_card)), Color.BLUE));
    }

    @Test
    public void choosingGujaratiReturnsToTheProfileInGujarati() {
        // The language switch may change the JVM's default locale. Restoring it in finally keeps
        // later tests in their starting locale even when an assertion fails.
        Locale before = Locale.getDefault();
        try {
            chooseGujarati();
        } finally {
            Locale.setDefault(before);
        }
    }

    private void chooseGujarati() {
        DashboardActivity profile = openProfile();
        profile.findViewById(R.id.layoutChooseLangauge).performClick();
        Activity languages = follow(profile);
        // Continue stays disabled until a language is picked.
        assertFalse(languages.findViewById(R.id.btn_continue).isEnabled());
        languages.findViewById(R.id.relGujrati).performClick();
        languages.findViewById(R.id.btn_continue).performClick();

        Activity next = follow(languages);
        // Continuing reopens the profile as a new DashboardActivity.
        assertEquals(DashboardActivity.class, next.getClass());
        assertEquals("gu", new PreferenceManager(app).getCurrentLanguage());
        waitFor("the profile in Gujarati", () -> texts(next).contains("3 રેટિંગ અને સમીક્ષાઓ"));
        // The provider's name stays as stored, while the screen's labels switch to Gujarati.
        assertTrue(texts(next).containsAll(java.util.Arrays.asList("Shree Plumbing Works", "પ્રોફાઇલ સંપાદિત કરો", "ભાષા")));
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** A one-colour PNG in the shared Pictures folder, where the file picker finds pictures. */
    private static void picture(String name, int colour) throws Exception {
        File dir = picturesDir();
        dir.mkdirs();
        // At 90 by 60, colour() reads the centre pixel at (45, 30). PNG keeps the colour exact and
        // ignores the quality argument.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ticks the one file the picker lists, presses Done and hands the result back to the profile. */
    private void pick(DashboardActivity profile) {
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        FilePickerActivity picker = open(FilePickerActivity.class, toPicker.intent);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Exactly one listed file means row 0 is the picture just written.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        // The first Button in the picker's tree is taken to be Done.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(profile).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The colour in the middle of the picture the view shows, or 0 while it shows none. */
    private static int colour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // No test colour is 0, so the waits keep polling while the view shows no bitmap.
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Equal but for what JPEG's compression changes. */
    private static boolean near(int a, int b) {
        // Each channel may differ by at most 15. So (0, 0, 255) and (3, 10, 240) are near, while
        // (0, 0, 255) and (0, 0, 230) are not.
        return Math.abs(Color.red(a) - Color.red(b)) < 16 && Math.abs(Color.green(a) - Color.green(b)) < 16
                && Math.abs(Color.blue(a) - Color.blue(b)) < 16;
    }
}
