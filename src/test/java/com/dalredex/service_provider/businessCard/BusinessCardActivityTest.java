/*
 * Robolectric tests of the older business-card screen, using native graphics so real pixels can be
 * checked. They reuse helpers from AddVisitingCardNewActivityTest to grant storage, pick a
 * template, read a served image's colour and decode the shared JPEG. A template must be picked
 * before the logo area shows. The test checks the logo pixel in the shared image against the
 * logo's on-screen position.
 */
package com.dalredex.service_provider.businessCard;

import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.STORAGE;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.near;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.pickTemplate;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.recreatedWithTheSheetOpen;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.servedColour;
import static com.dalredex.service_provider.newTheme.activity.AddVisitingCardNewActivityTest.sharedJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The older business-card screen: a logo template, a logo from the gallery, shared as a JPEG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessCardActivityTest extends ScreenTest {

    @Test
    public void aLogoFromTheGalleryGoesOnTheSharedCard() throws Exception {
        logIn();
        shadowOf(app).grantPermissions(STORAGE);
        BusinessCardActivity screen = open(BusinessCardActivity.class);
        // The latest dialog is the loading dialog; it must exist, or isShowing would throw
        // NullPointerException.
        waitFor("the templates to load", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.rlLogo.isShown());
        pickTemplate(screen, screen.browseCard, 0);
        assertTrue(screen.rlLogo.isShown());
        // The profile image's served colour is what the default logo's first pixel must be close
        // to.
        int profile = servedColour(backend.provider("1").get("service_provider_user_image").getAsString());
        // logo is a static field of the activity, so it is read through the class rather than the
        // instance.
        waitFor("the profile logo", () -> BusinessCardActivity.logo.getDrawable() instanceof BitmapDrawable
                && near(profile, ((BitmapDrawable) BusinessCardActivity.logo.getDrawable()).getBitmap().getPixel(0, 0)));

        File picked = new File(app.getExternalFilesDir(null), "logo.png");
        // A solid red 60 by 60 PNG makes the logo easy to find in the shared JPEG by colour.
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(app, "com.dalredex.service_provider.droidninja.filepicker.provider", picked);
        screen.chooseLogo.performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        // Choosing a logo opens the gallery with ACTION_PICK; the result returns the FileProvider
        // URI.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertTrue(screen.fileName.getText().toString().endsWith("logo.png"));

        screen.findViewById(R.id.btnShareInTimeline).performClick();
        // sharedJpeg is given text expected on the card, here the seeded name.
        Bitmap jpeg = sharedJpeg(screen, "Shree Plumbing Works");
        int[] logoAt = new int[2], cardAt = new int[2];
        BusinessCardActivity.logo.getLocationInWindow(logoAt);
        screen.browseCard.getLocationInWindow(cardAt);
        // The logo's centre is measured relative to the card. For example, a logo at window x 120
        // with width 40 on a card at x 20 gives x = 120 - 20 + 20 = 120 in the JPEG.
        int x = logoAt[0] - cardAt[0] + BusinessCardActivity.logo.getWidth() / 2, y = logoAt[1] - cardAt[1] + BusinessCardActivity.logo.getHeight() / 2;
        // near is used because JPEG compression shifts colours slightly.
        assertTrue(near(Color.RED, jpeg.getPixel(x, y)));
    }

    /** No website, a phone written with a space, and the template sheet re-created by the system. */
    @Test
    public void aSpacedPhoneWithoutWebsiteSharesAfterTheSheetIsRecreated() throws Exception {
        // The key is removed by its stored name, so the card is drawn without a website.
        backend.provider("1").remove("sp_webiste");
        backend.provider("1").addProperty("service_provider_phone", "98765 43210");
        logIn();
        shadowOf(app).grantPermissions(STORAGE);
        // The template sheet is left open when the screen is recreated, and picking must still
        // work afterwards.
        BusinessCardActivity screen = recreatedWithTheSheetOpen(BusinessCardActivity.class, R.id.browseCard);
        pickTemplate(screen, screen.browseCard, 0);
        screen.findViewById(R.id.btnShareInTimeline).performClick();
        sharedJpeg(screen, "98765 43210");
    }
}
