/*
 * Drives the contact screen: support details are loaded from the backend and kept for a later
 * visit, feedback is sent with a picture picked through FilePickerActivity, the form is cleared,
 * and an empty subject or message is refused. `backend.feedback()` holds one JSON object per
 * received submission, in order, which is how the tests check what was sent.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import droidninja.filepicker.FilePickerActivity;
import droidninja.filepicker.FilePickerConst;

public class ContactUsNewActivityTest extends ScreenTest {

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContactUsNewActivity screen = open(ContactUsNewActivity.class);
        // Waits for the phone number to appear, then checks the other support details together.
        waitFor("the support details", () -> texts(screen).contains("+91 79 4000 1234"));
        assertTrue(texts(screen).containsAll(Arrays.asList("support@example.com", "Mon-Sat, 10:00 AM - 7:00 PM")));

        type(screen, R.id.etSubject, "Invoice question");
        type(screen, R.id.etDescription, "The March invoice shows the wrong GST number");
        File png = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gst.png");
        // Writes an 8×8 black PNG to the app's external pictures folder as the file to attach; its
        // bytes are later compared with the backend's copy.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        screen.findViewById(R.id.imgChooseFile).performClick();
        // The attach button starts FilePickerActivity for a result; the test answers in its place
        // with a list holding the PNG's path under KEY_SELECTED_MEDIA.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA, new ArrayList<>(List.of(png.getPath()))));
        // The screen shows the selected list in its string form, e.g. "[" + path + "]".
        assertTrue(texts(screen).toString(), texts(screen).contains("[" + png.getPath() + "]"));

        screen.findViewById(R.id.submitLayout).performClick();
        waitFor("the backend's message", () -> "Thank you, we have received your feedback".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.etSubject));
        assertEquals("", text(screen, R.id.etDescription));
        // After a successful send both fields are empty and the attachment label returns to its
        // prompt.
        assertTrue(texts(screen).contains("Please select attachment file"));
        JsonObject sent = backend.feedback().get(0);
        assertEquals("Invoice question", sent.get("subject").getAsString());
        // The sender's name is taken from the logged-in provider's business, not typed into the
        // form.
        assertEquals("Shree Plumbing Works", sent.get("name").getAsString());
        // The stored attachment must hold exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(png.toPath()), backend.file(sent.get("attachment").getAsString()));

        // Once the form is cleared, the next feedback goes without the earlier picture.
        type(screen, R.id.etSubject, "Thanks");
        type(screen, R.id.etDescription, "Sorted now");
        screen.findViewById(R.id.submitLayout).performClick();
        waitFor("the second feedback", () -> backend.feedback().size() == 2);
        // The second feedback carries an empty attachment value, so the cleared selection is not
        // sent again.
        assertEquals("", backend.feedback().get(1).get("attachment").getAsString());
    }

    @Test
    public void keepsTheDetailsForTheNextVisitAndRefusesWithoutSubjectOrMessage() {
        logIn();
        ContactUsNewActivity first = open(ContactUsNewActivity.class);
        waitFor("the support details", () -> texts(first).contains("support@example.com"));
        first.finish();
        // With the backend stopped, the second screen can show only details kept from the first
        // visit.
        backend.stop();
        ContactUsNewActivity screen = open(ContactUsNewActivity.class);
        assertTrue(texts(screen).containsAll(Arrays.asList("+91 79 4000 1234", "support@example.com")));

        type(screen, R.id.etDescription, "The March invoice shows the wrong GST number");
        // A subject made only of spaces counts as empty.
        type(screen, R.id.etSubject, "   ");
        screen.findViewById(R.id.submitLayout).performClick();
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etSubject, "Invoice question");
        type(screen, R.id.etDescription, "");
        screen.findViewById(R.id.submitLayout).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // After a second of idle time, neither refused attempt has reached the backend.
        assertTrue(backend.feedback().isEmpty());
    }
}
