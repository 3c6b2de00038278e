/*
 * Resolves configuration strings: a value stored through StringCodec wins, otherwise the client
 * info shared through ParamManager supplies a locale that is filled from the device channel the
 * first time it is empty. getValue serves only keys equal to one of the resolved names, and logs
 * any other key and returns an empty string. fetchValue prefers a payload path and otherwise falls
 * back to the user id, first recording a device serial when no user id is set yet.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.client.ClientInfo;
import app.client.ParamManager;
import app.device.identity.DeviceIdProvider;
import app.io.InputValidator;
import app.log.ErrorLogger;
import app.store.AppFacade;
import app.store.PayloadLookup;
import app.store.StringCodec;
import com.gardalix.StringResolver;

/**
 * 保存済みの値がなければ端末情報を参照して設定値を返す。
 */
public abstract class ConfigResolver {

    private static String resolveValue(Context ctx, String entry, String key) {
        if (!TextUtils.isEmpty(StringCodec.read(entry, key))) {
            return StringCodec.read(entry, key);
        }

        ClientInfo clientInfo = ParamManager.getInstance().getClientInfo();
        // The locale is kept on the shared client info, so the device channel is read only while
        // that locale is still empty.
        if (TextUtils.isEmpty(clientInfo.getLocale())) {
            String channel = DeviceUtils.getChannel(ctx);
            // A channel that fails the 256 length check is stored as an empty string, so the next
            // call with no stored value reads the channel again.
            if (!InputValidator.isLengthWithin(StringResolver.resolve(""), channel, 256)) {
                channel = "";
            }
            clientInfo.setLocale(channel);
        }

        return clientInfo.getLocale();

    }

    public static String getValue(Context ctx, String entry, String key) {

        if (key.equals(StringResolver.resolve(""))) {
            return resolveValue(ctx, entry, key);
        }

        if (key.equals(StringResolver.resolve(""))) {
            return resolveValue(ctx, entry, key);
        }

        if (key.equals(StringResolver.resolve(""))) {
            return resolveValue(ctx, entry, key);
        }

        if (key.equals(StringResolver.resolve(""))) {
            return resolveValue(ctx, entry, key);
        }

        // The unmatched key is appended to the logged message.
        ErrorLogger.log(StringResolver.resolve(""), StringResolver
                .resolve("")
                + key);

        return "";
    }

    public static String fetchValue(Context ctx, String entry, String field) {

        if (!TextUtils.isEmpty(PayloadLookup.getPath(entry, field))) {
            return PayloadLookup.getPath(entry, field);
        }

        ErrorLogger.logError(StringResolver.resolve(""),
                StringResolver.resolve(""));

        return loadFallback(ctx, entry, field);
    }

    private static String loadFallback(Context ctx, String entry, String field) {

        if (PayloadLookup.isPending(entry, field)) {

            // The serial is recorded only while no user id is known, but the user id from
            // AppFacade is returned in either case, possibly empty.
            if (TextUtils.isEmpty(AppFacade.getUserId())) {
                String serial = DeviceIdProvider.getSerialNumber(ctx);
                ParamManager.getInstance().getClientInfo().setSerial(serial);
            }
            return AppFacade.getUserId();

        }

        return "";
    }
}
