package com.brivevia.lease101;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the manifest for connectivity changes; tells the one listener that
 * ConnectionTest.setConnectionListener set whether the device is now connected.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            connectivityListener.onNetworkConnectionChanged(new HelperClass().isConnected(context));
        }
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
