/*
 * Supplies device and carrier identifiers, plus thin wrappers over lookup, encoding and
 * configuration helpers, through one lazily created shared instance. A context must be handed in
 * through setContext before resolveDeviceId, createQuery, loadOrCreateIds, readValue or storeValue
 * are called, since each passes the stored context on. A device id comes first from AppFacade,
 * then from preferences, and otherwise a new random UUID is made and saved. Carrier codes are
 * cached in ParamManager's client info after being looked up through DeviceIdProvider.
 */
package app.device.identity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.client.ParamManager;
import app.config.ConfigResolver;
import app.prefs.PrefsHelper;
import app.store.AppFacade;
import app.store.PayloadLookup;
import com.gardalix.StringResolver;
import sdk.security.core.internal.util.crypto.CipherFactory;
import app.device.query.NetworkTask;

import java.util.UUID;

public class DeviceIdHelper {
    private Context context;
    private static DeviceIdHelper instance;

    public static DeviceIdHelper getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // calls share a single instance.
        synchronized (DeviceIdHelper.class) {
            if (instance == null) {
                instance = new DeviceIdHelper();
            }
            return instance;
        }
    }

    public void setContext(Context context) {
        // The first non-null context sticks and later calls do nothing, so the context should be
        // one that outlives this object.
        if (this.context == null) {
            this.context = context;
        }
    }

    public String resolveDeviceId(boolean enabled) {
        // Disabled callers get an empty string without any source being read.
        if (!enabled) {
            return "";
        }
        String id = AppFacade.getSdkVersion();
        if (TextUtils.isEmpty(id)) {
            id = PrefsHelper.getString(context, StringResolver.resolve(""), StringResolver.resolve(""), "");
            // A new UUID is written back so later calls read the same id from preferences.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID()
                        .toString()
                        .replace(StringResolver.resolve(""), "");
                PrefsHelper.putString(context, StringResolver.resolve(""), StringResolver.resolve(""), id);
            }
            // The chosen id is passed to AppFacade.removeKey only when AppFacade itself supplied
            // none.
            AppFacade.removeKey(id);
        }
        return id;
    }

    /**
     * Answers the IdSource hooks for one name and key pair with PayloadLookup queries, and
     * encrypts written values with CipherFactory.
     */
    private static class IdQueryTask extends IdSource {
        String name;
        String key;

        public IdQueryTask(String name, String key) {
            this.name = name;
            this.key = key;
        }

        // Bit flags: 4, 2 and 1 for the three lookup checks
        @Override
        public int getSourceFlags() {
            // For a pair that is enabled and visible but not allowed, the result is 4 | 1 = 5; all
            // three checks give 7 and none give 0.
            return 0 | (!PayloadLookup.isEnabled(this.name, this.key) ? 0 : 4) 
                    | (!PayloadLookup.isAllowed(this.name, this.key) ? 0 : 2) 
                    | (!PayloadLookup.isVisible(this.name, this.key) ? 0 : 1);
        }

        @Override
        public String readPrimary() {
            return PayloadLookup.getLabel(this.name, this.key);
        }

        @Override
        public String readFallback() {
            return PayloadLookup.getValue(this.name, this.key);
        }

        @Override
        public String writeValue(String value) {
            return CipherFactory.getInstance().encrypt(value);
        }

        @Override
        public String readStored() {
            return PayloadLookup.getPath(this.name, this.key);
        }
    }

    public NetworkTask createQuery(String name, String key) {
        // A fresh task is built on each call and run with the stored context.
        return new IdQueryTask(name, key).execute(context);
    }

    public Pair<String, String> loadOrCreateIds(String name, String key) {
        // When this flag is off, empty codes are returned and neither the cache nor the telephony
        // service is read.
        if (PayloadLookup.getFlag(name, key)) {
            String mcc = ParamManager.getInstance().getClientInfo().getMcc();
            String mnc = ParamManager.getInstance().getClientInfo().getMnc();
            // Cached codes are reused only when both are present, so a half-filled pair triggers a
            // new lookup.
            if (!TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mnc)) {
                return new Pair<>(mcc, mnc);
            } else {
                Pair<String, String> carrierIds = DeviceIdProvider.getCarrierIds(context);
                // The looked-up pair is cached even when empty, and empty codes fail the check
                // above, so they are looked up again next time.
                ParamManager.getInstance().getClientInfo().setMcc((String) carrierIds.first);
                ParamManager.getInstance().getClientInfo().setMnc((String) carrierIds.second);
                return carrierIds;
            }
        } else {
            return new Pair<>("", "");
        }
    }

    public String unmapValue(String value, String key) {
        return StringCodec.decode(value, key);
    }

    public String mapValue(String value, String key) {
        return StringCodec.encode(value, key);
    }

    public String readValue(String name, String key) {
        return ConfigResolver.fetchValue(context, name, key);
    }

    public String storeValue(String name, String key) {
        return ConfigResolver.getValue(context, name, key);
    }
}
