/*
 * Judges connectivity by ConnectivityManager's active network. onReceive works out that answer
 * again on each broadcast and pushes it to the ConnectivityListner singleton, and isConnected can
 * also be called directly.
 */
package com.dalredex.service_provider.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalredex.service_provider.utils.ConnectivityListner;

/**
 * Registered for connectivity changes; passes whether the device is now online to
 * ConnectivityListner.
 */
public class InternetConnection extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityListner.getInstance().changeState(isConnected(context));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
