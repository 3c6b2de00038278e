/*
 * Checks connectivity, then copies each outgoing request with a fixed set of headers: a constant
 * pair, seven NetworkConfig values, a preset value, the device brand and model, and the encrypted
 * current time. Header names and constants come from StringResolver. The request is sent only
 * after every header is set, and send failures become NetworkErrorException.
 */
package com.valdania.network.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.gardalix.StringResolver;
import com.valdania.network.NetworkConfig;
import com.valdania.network.R;
import com.valdania.network.crypto.AesUtil;
import com.valdania.network.exception.NetworkErrorException;
import com.valdania.network.exception.NoNetworkException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHeaderInterceptor implements Interceptor {

    private NetworkConfig config;

    public NetworkHeaderInterceptor(NetworkConfig config) {
        this.config = config;
    }

    /**
     * Returns false when the ConnectivityManager or its active network info is missing, otherwise
     * the connected state of the active network.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(StringResolver.resolve(""));

        if (manager != null) {
            try {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Assume a connection when the state cannot be queried
                return true;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Checked before any header work, so an offline device fails fast with the net_no_network
        // message and nothing is sent.
        if (!isNetworkAvailable(config.getContext())) {
            throw new NoNetworkException(config.getContext().getString(R.string.net_no_network));
        }

        Request original = chain.request();

        Request.Builder builder = original.newBuilder();
        // Request.Builder.header replaces any existing value of the same name, so these headers
        // override ones the caller set.
        builder.header(StringResolver.resolve(""), StringResolver.resolve(""));
        // OkHttp rejects null header values, so an unset config value is sent as an empty header.
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getFirstHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getSecondHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getThirdHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getFourthHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getFifthHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getSixthHeaderValue()));
        builder.header(StringResolver.resolve(""), nullToEmpty(config.getSeventhHeaderValue()));

        String presetValue = StringResolver.resolve("");
        builder.header(StringResolver.resolve(""), presetValue);
        String deviceName = Build.BRAND + " " + android.os.Build.MODEL;
        builder.header(StringResolver.resolve(""), deviceName);

        // The current time is sent encrypted as a hex string
        String timestamp = getTimestamp();
        String encryptedTimestamp = AesUtil.encrypt(timestamp);
        builder.header(StringResolver.resolve(""), nullToEmpty(encryptedTimestamp));

        Request request = builder.build();

        try {
            return chain.proceed(request);
        } catch (IOException e) {
            throw new NetworkErrorException(config.getContext().getString(R.string.net_network_error));
        }
    }

    /**
     * Locale.US keeps the output independent of the device locale, and a new SimpleDateFormat per
     * call avoids sharing that non-thread-safe class across requests.
     */
    private String getTimestamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(StringResolver.resolve(""), Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone(StringResolver.resolve("")));
        return sdf.format(cal.getTime());
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
