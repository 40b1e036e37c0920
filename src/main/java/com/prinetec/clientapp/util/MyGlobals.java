/*
 * Wraps a context so that callers can ask whether an active network is connected, which it reads
 * from the connectivity service.
 */
package com.prinetec.clientapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyGlobals {

    Context mContext;

    public MyGlobals(Context context) {
        this.mContext = context;
    }

    //Check network connection
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When no network is active the result is null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
