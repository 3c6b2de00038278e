/*
 * Opens an HttpURLConnection bound to a cellular network with internet capability. The first
 * construction, or one after needsReconnect is set, asks ConnectivityManager for such a network
 * and opens the connection later, when onAvailable fires. Later constructions reuse the static
 * currentNetwork and open the connection at once. getConnection then waits for the connection
 * field to be set, so it must be called after the constructor on the same instance.
 */
package com.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.util.CheckUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class NetworkConnector {
    public static final String TAG;
    public static Boolean debugEnabled;
    public static Network currentNetwork;
    public static boolean needsReconnect;
    public static ConnectivityManager.NetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;
    public HttpURLConnection connection;

    public NetworkConnector() {
    }

    static {
        TAG = StringResolver.resolve("");
        debugEnabled = SdkFlags.debugEnabled;
    }

    public NetworkConnector(Context context, final URL url) {
        connectivityManager = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
        try {
            if (currentNetwork == null || needsReconnect) {
                // Cleared before the request so that one reset leads to exactly one new network
                // request.
                needsReconnect = false;
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    @Override
                    public void onAvailable(Network network) {
                        NetworkConnector.currentNetwork = network;

                        try {
                            // This runs on a system callback thread and sets the field later,
                            // which is why getConnection keeps checking instead of reading once.
                            // An IOException leaves the field null, and getConnection then returns
                            // null after its wait.
                            connection = (HttpURLConnection) network.openConnection(url);
                        } catch (IOException e) {
                        }
                    }

                };
                // Each new request replaces the static callback reference with the one just
                // created.
                requestCellularNetwork(networkCallback);
            } else {
                try {
                    connection = (HttpURLConnection) currentNetwork.openConnection(url);
                } catch (IOException e) {
                }
            }

        } catch (Exception e) {
            CheckUtils.logError(TAG, e.toString(), debugEnabled);
        }

    }

    // Requests a network with internet capability (12) over cellular transport (0).
    public void requestCellularNetwork(ConnectivityManager.NetworkCallback networkCallback) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(12);
        builder.addTransportType(0);
        NetworkRequest request = builder.build();
        // Without a ConnectivityManager nothing is requested, and getConnection returns null after
        // two seconds.
        if (connectivityManager != null) {
            connectivityManager.requestNetwork(request, networkCallback);
        }

    }

    // Waits up to two seconds for the connection to be opened, then gives up.
    public HttpURLConnection getConnection() {
        // Checks continuously with no pause. It returns the connection as soon as it is set, or
        // null once more than 2000 ms have passed.
        long timestamp = System.currentTimeMillis();
        do {
            if (System.currentTimeMillis() - timestamp > 2 * 1000)
                return null;
            else if (connection != null)
                return connection;
        } while (true);
    }

}
