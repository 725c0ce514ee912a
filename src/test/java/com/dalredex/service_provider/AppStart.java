package com.dalredex.service_provider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalredex.service_provider.newTheme.activity.SplashScreenNewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README: mvn -q test -Dtest=AppStart): the backend replacement runs, the app points at
 * it, the manifest's launcher entry for the new splash opens, and once it has moved on, the next screen's texts are printed
 * and its picture saved to target/screen.png. A logged-in state left by an earlier step is not
 * kept: each run starts from a fresh app, as after installing it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTest {

    @Test
    public void start() throws Exception {
        Activity splash = open(SplashScreenNewActivity.class, launcherEntry(SplashScreenNewActivity.class));
        System.out.println("Backend: " + backend.url());
        System.out.println(splash.getClass().getSimpleName() + ": " + texts(splash));
        reportConnectivity();
        waitFor("the splash to move on", () -> { idleFor(500); return shadowOf(splash).peekNextStartedActivity() != null; });
        Activity next = follow(splash);
        waitFor("the next screen to draw", () -> next.getWindow().getDecorView().getWidth() > 0);
        System.out.println(next.getClass().getSimpleName() + ": " + texts(next));
        View root = next.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
