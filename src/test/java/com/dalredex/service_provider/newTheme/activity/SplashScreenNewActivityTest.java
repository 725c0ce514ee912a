/*
 * Tests where the splash screen leads: to login when online and not logged in, to home when logged
 * in, and nowhere while offline, where a dialog stays showing and the splash stays open. Each test
 * reports connectivity and then lets time pass, 3000 ms in the online cases and 5000 ms offline,
 * before reading the next started activity.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SplashScreenNewActivityTest extends ScreenTest {

    @Test
    public void onlineOpensTheLoginScreen() {
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        // The splash shows the app's version as "V 22".
        assertTrue(texts(splash).contains("V 22"));
        reportConnectivity();
        idleFor(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInOpensTheHomeScreen() {
        logIn();
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        reportConnectivity();
        idleFor(3000);
        assertEquals(HomePageNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStaysUnderTheNoInternetSheet() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a disconnected Wi-Fi before the screen opens, so its check
        // sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        reportConnectivity();
        // The wait is longer than in the online cases, so being offline is seen to block the move
        // to the next screen and not only delay it.
        idleFor(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!splash.isFinishing());
    }
}
