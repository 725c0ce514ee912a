/*
 * Robolectric tests for the push-message service. `receive` clears all notifications, builds a
 * data-only message and hands it to `onMessageReceived`. `tap` sends the single notification's
 * content intent and opens the activity it started, requiring the clear-task flag. The tests check
 * how `menuClick` values route to screens, a chat message while that chat is open, the raw sound
 * resources, and logout in the foreground and in the background.
 */
package com.dalredex.service_provider.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalredex.service_provider.ScreenTest;
import com.dalredex.service_provider.activity.CallbackDialogActivity;
import com.dalredex.service_provider.activity.DashboardActivity;
import com.dalredex.service_provider.activity.LoginActivity;
import com.dalredex.service_provider.activity.SplashScreenActivity;
import com.dalredex.service_provider.fireChat.FireChatViewActivity;
import com.dalredex.service_provider.newTheme.activity.HomePageNewActivity;
import com.dalredex.service_provider.newTheme.activity.ReportsAndComplainsActivity;
import com.dalredex.service_provider.newTheme.activity.SplashScreenNewActivity;
import com.dalredex.service_provider.timeline.TimeLineActivity;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFireBaseMessagingServiceTest extends ScreenTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own created service.
     */
    private final MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();

    private void receive(String... keysAndValues) {
        // Clears earlier notifications first, so `latest()`'s check for exactly one sees only this
        // message's notification.
        notifications().cancelAll();
        Map<String, String> data = new HashMap<>();
        // Keys and values alternate; an odd count throws `ArrayIndexOutOfBoundsException`.
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        // The message carries only a data map, so the service builds every notification itself.
        service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
        idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification the last message posted. */
    private Notification latest() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        // Exactly one notification must be showing, which `receive` arranges by cancelling all
        // notifications first.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the latest notification and opens the screen it starts. */
    private Activity tap() throws Exception {
        // Sending the pending intent records the started activity on the app's shadow, where the
        // next line reads it.
        latest().contentIntent.send();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The clear-task flag replaces whatever task is open; on failure, the message shows the
        // actual flags.
        assertTrue(next.getFlags() + "", (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    @Test
    public void eachMessageOpensItsScreen() throws Exception {
        logIn();
        // A "complain" click value leads to the complaints screen.
        receive("title", "New complaint", "body", "Neha Joshi reported a leaking fitting", "menuClick", "complain");
        Notification complain = latest();
        assertEquals("New complaint", complain.extras.getString(Notification.EXTRA_TITLE));
        // Notifications are posted on channel "111".
        assertEquals("111", complain.getChannelId());
        // The content intent must be an immutable pending intent.
        assertTrue(shadowOf(complain.contentIntent).isImmutable());
        Activity complaints = tap();
        assertEquals(ReportsAndComplainsActivity.class, complaints.getClass());
        waitFor("the complaints", () -> texts(complaints).contains("Neha Joshi"));

        // `click_action` "2" picks which request the opened dialog shows.
        receive("title", "Callback request", "body", "Kavita Mehta asked you to call back", "menuClick", "call_request", "click_action", "2");
        Activity request = tap();
        assertEquals(CallbackDialogActivity.class, request.getClass());
        waitFor("the request the push names", () -> texts(request).contains("Kavita Mehta"));

        // Up from a rating push's screen goes to the profile.
        receive("title", "New rating", "body", "Neha Joshi rated you", "menuClick", "rating");
        Activity ratings = tap();
        // `android.R.id.home` is the toolbar's Up button.
        shadowOf(ratings).clickMenuItem(android.R.id.home);
        assertEquals(DashboardActivity.class.getName(), shadowOf(ratings).getNextStartedActivity().getComponent().getClassName());

        // Pairs of click value and expected screen; any value not handled falls back to
        // `DashboardActivity`.
        Object[][] others = {{"view_timeline", TimeLineActivity.class}, {"anything", DashboardActivity.class}};
        for (Object[] o : others) {
            receive("title", "t", "body", "b", "menuClick", (String) o[0]);
            // Only the target class is checked, so the screen is not opened.
            latest().contentIntent.send();
            assertEquals(((Class<?>) o[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        String chat = "\"recentId\":\"r1\",\"societyId\":\"1\"";
        // The chat push carries the recent chat and the sending user as JSON strings.
        receive("title", "Amit sent you message", "body", "Hello", "menuClick", "FireChat",
                "jsonDataRecent", "{" + chat + "}", "jsonDataMyUser", "{\"userChatId\":\"u9\",\"userName\":\"Amit\",\"userType\":\"0\"}");
        Activity chatScreen = tap();
        assertEquals(FireChatViewActivity.class, chatScreen.getClass());
        // With the chat open, another chat message is still shown, and its tap opens nothing.
        receive("title", "Amit sent you message", "body", "Are you there?", "menuClick", "FireChat");
        assertEquals("Are you there?", latest().extras.getString(Notification.EXTRA_TEXT));
        // The notification still shows the text but has no content intent.
        assertNull(latest().contentIntent);
    }

    @Test
    public void bothPushSoundsAreTheAppsRawResources() throws Exception {
        for (String sound : new String[] {"notification", "notification_normal"}) {
            try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + sound))) {
                // Both files must start with the four ASCII bytes "RIFF", the header of a RIFF
                // container; the sound name is the failure message.
                assertEquals(sound, "RIFF", new String(in.readNBytes(4), StandardCharsets.US_ASCII));
            }
        }
    }

    @Test
    public void logoutInFrontClearsTheLoginAndGoesThroughTheSplashToLogin() {
        logIn();
        HomePageNewActivity home = open(HomePageNewActivity.class);
        // A data message whose title and body are "logout" ends the session.
        receive("title", "logout", "body", "logout");
        assertFalse(new PreferenceManager(app).getKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN()));
        // Logout posts no notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // `peek` leaves the intent in place for `follow` to open.
        assertTrue((shadowOf(home).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity splash = follow(home);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        // The splash waits before moving on; with the login cleared, it goes to login.
        idleFor(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutInTheBackgroundOpensNothingAndTheNextStartShowsLogin() {
        logIn();
        // A process entry with cached importance makes the app look as if it is in the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
        // The body here is uppercase "LOGOUT", and it still clears the login, as the next start
        // shows.
        receive("title", "Session ended", "body", "LOGOUT");
        // In the background, logout opens no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        SplashScreenNewActivity splash = open(SplashScreenNewActivity.class);
        // The splash continues only after connectivity is reported.
        reportConnectivity();
        idleFor(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
