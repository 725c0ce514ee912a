/*
 * Drives the home screen under Robolectric against the backend that ScreenTest provides. Each test
 * logs in, opens or builds the activity, waits for the asynchronous loads to reach the views, and
 * then checks views, started intents, toasts, dialogs and the backend's stored state. Some tests
 * change the backend inside synchronized (backend) blocks while the screen is live, then pause and
 * resume the same ActivityController so the screen shows the new values. The next started activity
 * is read from the activity's shadow: peekNextStartedActivity leaves the intent queued, while
 * getNextStartedActivity takes it off the queue.
 */
package com.dalredex.service_provider.newTheme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalredex.fincasysapp.loopingviewpager.LoopingViewPager;
import com.dalredex.service_provider.R;
import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.LoginActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J3 and J21: the home's header, banners and counts, its update and exit dialogs, logging out. */
public class HomePageNewActivityTest extends ScreenTest {

    /**
     * The seeded provider has a company logo, so the header logo turning visible marks the profile
     * as loaded before a test acts on the screen.
     */
    private static void waitForTheProfile(HomePageNewActivity home) {
        waitFor("the logo in the header", () -> home.findViewById(R.id.imageCompanyLogo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheHeaderBannersAndTheBackendsCountsAgainOnEachResume() {
        logIn();
        // The activity is built through a controller rather than open() so that the test can later
        // pause and resume this same instance.
        ActivityController<HomePageNewActivity> screen = Robolectric.buildActivity(HomePageNewActivity.class).setup();
        HomePageNewActivity home = screen.get();
        TextView notifications = home.findViewById(R.id.notificationCount);
        waitFor("the counts", () -> notifications.getVisibility() == View.VISIBLE);
        waitForTheProfile(home);
        // The seeded backend answers 4 notifications and 2 for each menu badge, and the pager gets
        // 3 banners; the name view stays hidden while a logo is shown.
        assertEquals("4", notifications.getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.menuCount)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.menuCountReports)).getText().toString());
        assertEquals(3, ((LoopingViewPager) home.findViewById(R.id.viewPager)).getIndicatorCount());
        assertEquals(View.GONE, home.findViewById(R.id.tv_name).getVisibility());

        // The lock is held because the backend is read from another thread while the screen is
        // live. Removing one notification should take the badge from 4 to 3, and blanking the logo
        // should make the header show the name in its place.
        synchronized (backend) {
            backend.state().getAsJsonArray("notifications").remove(0);
            backend.provider("1").addProperty("company_logo", "");
            backend.provider("1").addProperty("service_provider_name", "Shree Plumbing and Sanitary");
        }
        // The same instance is paused and resumed, and the new count and the name are then
        // expected on screen.
        screen.pause().resume();
        waitFor("the new count", () -> notifications.getText().toString().equals("3"));
        waitFor("the name in the header", () -> home.findViewById(R.id.tv_name).getVisibility() == View.VISIBLE);
        assertEquals("Shree Plumbing and Sanitary", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.imageCompanyLogo).getVisibility());
    }

    @Test
    public void logoutForgetsTheSessionAndOpensTheLoginScreen() {
        logIn();
        // A non-empty push token is stored first, so that logging out can be seen to blank it on
        // the backend.
        backend.provider("1").addProperty("fcm_token", "token-1");
        HomePageNewActivity home = open(HomePageNewActivity.class);
        waitForTheProfile(home);
        home.findViewById(R.id.llLogOut).performClick();
        idle();
        // The confirmation is a DialogFragment tagged "dialog_Logout_tag"; idle() runs first so
        // the fragment exists and has a view, which requireView needs or it throws.
        View dialog = home.getSupportFragmentManager().findFragmentByTag("dialog_Logout_tag").requireView();
        assertTrue(texts(dialog).contains("Are you sure you want to logout?"));
        dialog.findViewById(R.id.tvLogout).performClick();
        // peek rather than get, so the intent is still queued for the checks that follow.
        waitFor("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen starts on a cleared task, so back cannot lead to the old home.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        // Logging out blanks the provider's push token on the backend to "" and sets the stored
        // login flag to false.
        assertEquals("", backend.provider("1").get("fcm_token").getAsString());
        assertFalse(new PreferenceManager(app).getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));

        // A fresh splash screen, run through the same connectivity report and 3000 ms wait as the
        // splash tests, now routes to login rather than home, so the cleared flag holds for the
        // next start.
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        reportConnectivity();
        idleFor(3000);
        assertEquals(LoginActivity.class, follow(splash).getClass());
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsEndsOnTheLoginScreen() {
        logIn();
        synchronized (backend) {
            // The provider is removed before the home opens, so the stored session names a
            // provider that the backend no longer has.
            backend.state().getAsJsonArray("providers").remove(backend.provider("1"));
        }
        HomePageNewActivity home = open(HomePageNewActivity.class);
        waitFor("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home finishes itself, toasts the backend's reason, clears the login flag and blanks
        // the stored user id to "".
        assertTrue(home.isFinishing());
        assertEquals("Unknown service provider", ShadowToast.getTextOfLatestToast());
        PreferenceManager preferences = new PreferenceManager(app);
        assertFalse(preferences.getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
        assertEquals("", preferences.getRegisteredUserId());
    }

    @Test
    public void aNewerVersionFromTheBackendAsksForTheUpdate() {
        logIn();
        // 23 is above the version the app itself shows (the splash reads "V 22"), so the home
        // offers an update.
        backend.provider("1").addProperty("version_code", "23");
        HomePageNewActivity home = open(HomePageNewActivity.class);
        // The wait checks for "23" in the latest dialog, because at first there may be no dialog
        // yet.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("23"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("Update available"));
        // Back leaves the update dialog open. Only its update button closes it, and that button
        // starts a market: link for the app's package.
        update.onBackPressed();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btnUpdate).performClick();
        assertFalse(update.isShowing());
        assertEquals("market://details?id=com.dalredex.service_provider", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeClosing() {
        logIn();
        HomePageNewActivity home = open(HomePageNewActivity.class);
        waitForTheProfile(home);
        // Nothing was started while the home loaded, so the exit prompt is the first effect of
        // back.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Do you want to exit the app?"));
        // The negative answer closes the prompt and keeps the home running; the positive answer on
        // the second back finishes it.
        ask.findViewById(R.id.awesomedialog_negative).performClick();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.awesomedialog_positive).performClick();
        assertTrue(home.isFinishing());
    }
}
