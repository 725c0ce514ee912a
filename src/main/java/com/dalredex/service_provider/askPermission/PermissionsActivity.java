/*
 * Asks for the missing permissions passed in the intent. First it shows the rationale in a dialog,
 * if one was given and the system reports an earlier refusal. The answer, either all granted or
 * the list of refused permissions, goes to the handler stored in Permissions.pendingHandler.
 */
package com.dalredex.service_provider.askPermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * An invisible screen that asks the user for the permissions Permissions.check found missing and
 * hands the answer to the waiting PermissionHandler.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    private static final int REQUEST_CODE = 6739;

    private ArrayList<String> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        // permissions is read before this return, so onRequestPermissionsResult still has the list
        // after a recreation.
        if (savedInstanceState != null) {
            return;
        }
        boolean refusedBefore = false;
        for (String permission : permissions) {
            refusedBefore |= shouldShowRequestPermissionRationale(permission);
        }
        // Cancelling the rationale reports every missing permission as denied without asking.
        if (rationale != null && refusedBefore) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(permissions))
                    .show();
        } else {
            ask();
        }
    }

    private void ask() {
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        // An interrupted request comes back empty: nothing was granted.
        ArrayList<String> denied = new ArrayList<>();
        if (asked.length == 0) {
            denied.addAll(permissions);
        }
        for (int i = 0; i < asked.length; i++) {
            // A missing grant entry counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        answer(denied);
    }

    private void answer(ArrayList<String> denied) {
        // The handler is read and cleared before anything else, so a second answer finds nothing
        // and it is told only once. The activity finishes before the handler runs.
        PermissionHandler handler = Permissions.pendingHandler;
        Permissions.pendingHandler = null;
        finish();
        if (handler == null) {
            return;
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(this, denied);
        }
    }
}
