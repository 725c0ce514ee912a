/*
 * A base for activities that sets up shared helpers and hides the soft keyboard when the user
 * touches outside a focused text field. onCreate inflates the layout from getContentView, binds
 * views, creates the preference, network and tool helpers, reads the stored login response and
 * tags crash reports. It then calls the noInternetConnectionAvailable hook, followed by the
 * two-argument onCreate, where subclasses run their own setup with these fields ready.
 */
package com.dalredex.service_provider.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalredex.service_provider.AppLevel;
import com.dalredex.service_provider.network.RestCall;
import com.dalredex.service_provider.network.RestClient;
import com.dalredex.service_provider.responses.LoginResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class BaseActivityClass extends AppCompatActivity {

    public Tools tools;
    public LoginResponse loginResponse;
    public PreferenceManager preferenceManager;
    public RestCall restCall;

    /**
     * A hook run during onCreate just before the subclass setup hook. It does nothing unless
     * overridden.
     */
    public void noInternetConnectionAvailable() {
    }

    protected abstract int getContentView();

    /**
     * The subclass setup point, called last in onCreate with the launching Intent, after every
     * shared field has been assigned.
     */
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // Binding must follow setContentView, because it looks up views in the layout that call
        // inflates.
        ButterKnife.bind(this);
        preferenceManager = new PreferenceManager(AppLevel.getInstence());
        restCall = RestClient.createService(RestCall.class);
        tools = new Tools(BaseActivityClass.this);
        // Login data is read from preferences under the key "LoginResponse", the simple class
        // name, so it must have been saved under that same key.
        loginResponse = preferenceManager.getObject(LoginResponse.class.getSimpleName(), LoginResponse.class);
        FirebaseCrashlytics.getInstance().setCustomKey("Base Url", "");
        FirebaseCrashlytics.getInstance().setCustomKey("App Version Code", 22);
        FirebaseCrashlytics.getInstance().setCustomKey("App Version", "22");
        FirebaseCrashlytics.getInstance().setCustomKey("User ID", preferenceManager.getRegisteredUserId());
        noInternetConnectionAvailable();
        onCreate(savedInstanceState, getIntent());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            View view = getCurrentFocus();
            // Only releases and drags are checked, and only when the focused view is an EditText
            // whose class is not in the android.webkit package.
            if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
                int scrCoords[] = new int[2];
                view.getLocationOnScreen(scrCoords);
                // This converts the screen touch point into the coordinates of the view's parent.
                // For example, with the view's screen x at 100, its left at 20 and a raw x of 50,
                // x is 50 + 20 - 100 = -30. That is left of 20, so the touch counts as outside and
                // the keyboard is hidden.
                float x = ev.getRawX() + view.getLeft() - scrCoords[0];
                float y = ev.getRawY() + view.getTop() - scrCoords[1];
                if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) {
                    hideKeyboard(this);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception is printed and the event is reported as not handled by returning
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the keyboard using the decor view's window token, so it works even when no view holds
     * focus.
     */
    private void hideKeyboard(Activity activity) {
        try {
            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().getDecorView();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the focused view's window token and does nothing when no view is focused.
     */
    protected void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("MultiBackStack", "Failed to add fragment to back stack", e);
        }
    }
}
