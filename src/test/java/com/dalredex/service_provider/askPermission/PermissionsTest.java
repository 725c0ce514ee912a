/*
 * Tests of the permission helper: an anonymous handler records every callback as a string, so a
 * test can compare the sequence of answers.
 */
package com.dalredex.service_provider.askPermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Answers arrive in callback order; denials include the list of denied permissions.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionHandler handler = new PermissionHandler() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            answers.add("denied " + deniedPermissions);
        }
    };

    @Test
    public void grantedPermissionsRunTheHandlerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Camera is already granted, so onGranted runs during the call, with no activity started.
        Permissions.check(app, Manifest.permission.CAMERA, null, handler);
        assertEquals(List.of("granted"), answers);
    }

    @Test
    public void missingPermissionsAreAskedForAndTheAnswerReported() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        Permissions.check(app, asked, null, null, handler);
        // Storage is missing, so no answer has been given yet and an activity has been started
        // instead.
        assertTrue(answers.isEmpty());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the missing permission is requested; the granted camera permission is left out.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(request.requestedPermissions));

        // A denial is fed back directly, as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied [" + Manifest.permission.READ_EXTERNAL_STORAGE + "]"), answers);
        // After reporting the denial, the permission activity finishes.
        assertTrue(activity.isFinishing());
    }
}
