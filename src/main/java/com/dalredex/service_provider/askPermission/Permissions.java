package com.dalredex.service_provider.askPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Runs the handler's onGranted at once when every permission is already granted; otherwise asks
 * the user through PermissionsActivity and reports the answer to the handler.
 */
public class Permissions {

    /**
     * The handler waiting for PermissionsActivity's answer.
     */
    static PermissionHandler pendingHandler;

    /**
     * Settings for a request; callers pass null for the defaults.
     */
    public static class Options {
    }

    public static void check(Context context, String permission, String rationale, PermissionHandler handler) {
        check(context, new String[]{permission}, rationale, null, handler);
    }

    /**
     * rationale, when not null, is shown before asking again for a permission the user refused
     * earlier.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putStringArrayListExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
