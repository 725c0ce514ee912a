package com.dalredex.service_provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalredex.service_provider.backend.Backend;
import com.dalredex.service_provider.responses.LoginResponse;
import com.dalredex.service_provider.utils.PreferenceManager;
import com.dalredex.service_provider.utils.VariableBag;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric against the in-process backend replacement. Calls run
 * on RxJava's io scheduler and come back through the main looper, so tests poll with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        VariableBag.INSTANCE.setCOMMON_URL(backend.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The preferences NewOTPActivity writes after a good OTP, for the seeded provider. */
    protected LoginResponse logIn() {
        // sp_verify's answer, with the ratings count and joined WhatsApp number the profile screen shows
        LoginResponse login = new Gson().fromJson(backend.login("1"), LoginResponse.class);
        PreferenceManager preferences = new PreferenceManager(app);
        preferences.setObject(LoginResponse.class.getSimpleName(), login);
        preferences.setKeyValueBoolean(VariableBag.INSTANCE.getIS_LOGGED_IN(), true);
        preferences.setCurrentLanguage("en");
        preferences.setKeyValueString("username", login.getServiceProviderName());
        preferences.setKeyValueString("profile", login.getServiceProviderUserImage());
        preferences.setRegisteredUserId(login.getServiceProviderUsersId());
        return login;
    }

    /** What the system does: reports the network state with its sticky broadcast. */
    protected void reportConnectivity() {
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The manifest's launcher entry (MAIN/LAUNCHER) for this screen, as a launcher starts it. */
    protected Intent launcherEntry(Class<? extends Activity> screen) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.equals(screen.getName())) return launcher.setClassName(app, screen.getName());
        }
        throw new AssertionError(screen.getSimpleName() + " has no launcher entry");
    }

    protected <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail("no screen started from " + from.getClass().getSimpleName());
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The texts the screen shows, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view of this type in the tree, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that shows this text. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Deletes the last character of the field, as one backspace does. */
    protected static void backspace(Activity screen, int id) {
        android.text.Editable text = ((TextView) screen.findViewById(id)).getEditableText();
        text.delete(text.length() - 1, text.length());
    }

    /** A pull on the screen's SwipeRefreshLayout (R.id.swipe). */
    protected static void pullToRefresh(Activity screen) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe))).onRefresh();
    }

    /** Get direction: without Maps its toast and nothing started; with Maps one navigation to the place. */
    protected void navigatesOnceWithMaps(Activity screen, View direction, String place) {
        direction.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.google_map_not_found), ShadowToast.getTextOfLatestToast());
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        direction.performClick();
        Intent navigation = shadowOf(screen).getNextStartedActivity();
        assertEquals("google.navigation:q=" + place, navigation.getDataString());
        assertEquals(maps.packageName, navigation.getPackage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * What a new process starts without and tests share: FileProvider's storage roots (each test has
     * its own), and ButterKnife's "click in progress" flag left set by a test that ended before
     * the main looper cleared it (every later @OnClick would be ignored).
     */
    @Before
    public void forgetProcessState() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }
}
