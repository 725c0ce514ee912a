package com.dalredex.service_provider.askPermission;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Told by Permissions.check whether every permission asked for was granted.
 */
public abstract class PermissionHandler {

    /**
     * Every permission asked for is granted.
     */
    public abstract void onGranted();

    /**
     * The user refused at least one of the permissions; deniedPermissions lists them. By default
     * a toast says so.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }
}
