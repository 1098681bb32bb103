/*
 * Sets the shared connectivity flag from NetworkUtil once at start, then registers a callback
 * whose two hooks recompute it rather than trust the single network in the event.
 */
package com.evlavan.evlavan;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.utils.NetworkUtil;

/**
 * Keeps ApplicationConstant.isConnected current: read when the app starts, before any screen, and
 * read again whenever a network comes or goes.
 */
public class EvlavanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Read before the callback is registered, so the flag is right even if no network event
        // ever arrives.
        ApplicationConstant.isConnected = NetworkUtil.isConnected(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An empty NetworkRequest matches any network, so every network that comes or goes
        // triggers a recheck.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ApplicationConstant.isConnected = NetworkUtil.isConnected(EvlavanApplication.this);
            }

            @Override
            public void onLost(Network network) {
                // On loss the flag is recomputed instead of set to false, since another network
                // may still be up.
                ApplicationConstant.isConnected = NetworkUtil.isConnected(EvlavanApplication.this);
            }
        });
    }
}
