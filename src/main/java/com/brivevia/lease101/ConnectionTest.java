/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then; setConnectionListener stores the listener in ConnectionReceiver's static field.
 */
package com.brivevia.lease101;

import android.app.Application;

public class ConnectionTest extends Application {

    private static ConnectionTest mInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
    }
    public static synchronized ConnectionTest getInstance() {

        return mInstance;
    }
    public void setConnectionListener(ConnectionReceiver.ConnectivityListener listener) {

        ConnectionReceiver.connectivityListener = listener;
    }
}
