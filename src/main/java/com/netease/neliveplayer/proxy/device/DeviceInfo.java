/*
 * Gathers device facts for the player: a cached last location, a label for the active network, a
 * carrier label derived from the subscriber id, and a device id that falls back to a number kept
 * in a file on external storage. One instance is built lazily through InstanceHolder and takes its
 * Context from NEPlayerGlobal at construction. The location methods share lastLocation and
 * locationManager. fetchLocation creates the manager and may register locationListener, and the
 * listener, a delayed worker task and getLastLocation all fill lastLocation. stopLocationUpdates
 * unregisters the listener and clears both fields. System managers are looked up on first use and
 * cached in fields.
 */
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.neliveplayer.NEPlayerGlobal;
import com.netease.neliveplayer.util.log.Logger2;
import com.netease.neliveplayer.util.thread.WorkerExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public final class DeviceInfo {
    /**
     * Most recent fix found by any of the location paths; it stays null until one succeeds, and
     * every path only ever stores non-null values into it.
     */
    Location lastLocation;
    /**
     * Created by fetchLocation and set back to null by stopLocationUpdates, so getLastLocation can
     * only query the system while a fetch has left a manager in place.
     */
    LocationManager locationManager;
    private File externalStorageDir;
    /**
     * Rebuilt on every loadOrGenerateId call by appending a resolved name to externalStorageDir.
     */
    private String idFilePath;
    private Context context;
    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;

    /**
     * Receives the updates registered by fetchLocation; the first callback with a non-null
     * location stores it, so the listener serves a single reading. stopLocationUpdates sets this
     * field to null.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
            synchronized (this) {
                if (location != null) {
                    lastLocation = location;
                }
            }
            // Runs after every location callback, even one with a null location, so the first
            // callback unregisters the listener and clears locationManager; getLastLocation cannot
            // query the system again until fetchLocation runs.
            stopLocationUpdates();
        }

        @Override
        public final void onProviderDisabled(String provider) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        @Override
        public final void onProviderEnabled(String provider) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    };

    /**
     * Returns the cached fix. The system is asked for its last known location only when nothing is
     * cached, permission is granted, a manager exists and the active network reports itself
     * available. A failure there stops updates, which also clears the manager. Returns null if no
     * fix has ever been found.
     */
    public final Location getLastLocation() {
        synchronized (this) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
            if (lastLocation == null && hasLocationPermission()) {
                if (locationManager != null) {
                    if (getConnectivityManager() != null && getConnectivityManager().getActiveNetworkInfo() != null && getConnectivityManager().getActiveNetworkInfo().isAvailable()) {
                        try {
                            lastLocation = locationManager.getLastKnownLocation(StringResolver.resolve(""));
                        } catch (Throwable localThrowable) {
                            stopLocationUpdates();
                            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    }
                }
            }
        }
        return lastLocation;
    }

    /**
     * Creates the location manager if needed, picks the best enabled provider for fine accuracy
     * with altitude at low power, and returns its last known fix. With no fix available it
     * registers locationListener and schedules a re-read one second later, but it returns at once,
     * so that call yields the older cached value or null. Without a context or permission it
     * returns null before touching the manager.
     */
    public final Location fetchLocation() {
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        if ((context == null) || (!hasLocationPermission())) {
            return null;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(StringResolver.resolve(""));
        }
        if (locationManager == null) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        //no need bearing
        criteria.setBearingRequired(false);
        //allow charges
        criteria.setCostAllowed(true);
        //low battery
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        Location location = null;
        try {
            // A failure from getBestProvider or getLastKnownLocation, for example when no provider
            // is enabled, is only logged by the outer catch, and the cached location is still
            // returned below.
            final String provider = locationManager.getBestProvider(criteria, true);
            location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                // main-thread check whose result is not used
                Thread.currentThread();
                Looper.getMainLooper().getThread();
                // Asks for updates at most every 1000 ms or every 1 metre of movement. Called this
                // way, delivery uses the calling thread's Looper; on a thread without one the call
                // throws, and the outer catch only logs the exception.
                locationManager.requestLocationUpdates(provider, 1000L, 1.0F, locationListener);

                Handler mHandler = WorkerExecutor.getInstance().getHandler(StringResolver.resolve(""));
                // After 1000 ms, reads the provider's last known fix again on the worker handler,
                // since the registered updates may have refreshed it, and stores it if it is
                // non-null. The read happens only while both manager and listener are still set,
                // that is, before stopLocationUpdates has run. Errors stop updates and are logged.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if (!hasLocationPermission()) {
                                return;
                            }
                            if ((locationManager != null) && (locationListener != null)) {
                                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                                synchronized (this) {
                                    if (lastKnownLocation != null) {
                                        lastLocation = lastKnownLocation;
                                    }
                                }
                                return;
                            }
                        } catch (Throwable localThrowable) {
                            stopLocationUpdates();
                            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
                        }
                    }
                }, 1000L);
            }
        } catch (Throwable localThrowable) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        // A fix found directly by getLastKnownLocation replaces the cache. Otherwise the previous
        // cached value, possibly null, is returned.
        synchronized (this) {
            if (location != null) {
                lastLocation = location;
            }
        }
        return lastLocation;
    }

    /**
     * Acts only while both fields are set, then nulls them, so a second call does nothing.
     * Exceptions are logged with their message and not rethrown.
     */
    public final void stopLocationUpdates() {
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            if ((locationManager != null) && (locationListener != null)) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
                locationManager = null;
            }
        } catch (Throwable localThrowable) {
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + localThrowable.getMessage());
        }
    }

    /**
     * Returns true if either of two permissions is granted to this process's pid and uid. Any
     * exception, such as one from a null context, gives false.
     */
    final boolean hasLocationPermission() {
        try {
            int firstCheck = context.checkPermission(StringResolver.resolve(""), Process.myPid(), Process.myUid());
            int secondCheck = context.checkPermission(StringResolver.resolve(""), Process.myPid(), Process.myUid());
            if ((firstCheck == PackageManager.PERMISSION_GRANTED) || (secondCheck == PackageManager.PERMISSION_GRANTED)) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Private, so instances come only from InstanceHolder. The context may be null, and the
     * getters below check for that.
     */
    private DeviceInfo() {
        context = NEPlayerGlobal.getContext();
        externalStorageDir = Environment.getExternalStorageDirectory();
    }

    /**
     * Returns a value from 0 to maxCount-1 using a fresh Random. The modulo by maxCount+1 leaves
     * that value unchanged, because it is already below the divisor. maxCount must be positive or
     * nextInt throws; randomInt(9999), for example, yields 0 to 9998.
     */
    public static int randomInt(int maxCount) {
        Random r = new Random();
        return r.nextInt(maxCount) % (maxCount + 1);
    }

    /**
     * read external storage if exist, otherwise generate a new id and write
     * in the external storage.
     *
     * @return device id string
     */
    private String loadOrGenerateId() {
        String id = null;
        idFilePath = externalStorageDir + StringResolver.resolve("");
        try {
            File file = new File(idFilePath);
            // Reads the whole file in one call and sets the buffer size from available(), then
            // decodes it with a resolved charset name. An IOException leaves id null.
            if (file.exists()) {
                int len;
                byte[] data;
                FileInputStream fis = new FileInputStream(file);
                len = fis.available();
                data = new byte[len];
                fis.read(data);
                id = new String(data, StringResolver.resolve(""));
                fis.close();
            } else {
                // With no file, id gets a resolved marker instead of a value read from storage.
                id = StringResolver.resolve("");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any id that differs from the resolved value is returned as is. A null id from a failed
        // read also differs, because equals(null) is false, so that case returns null without
        // generating an id.
        if (!StringResolver.resolve("").equals(id)) {
            return id;
        }
        // generate id
        int sepCount = 9999;
        int deviceId4 = randomInt(sepCount);
        int deviceId3 = randomInt(sepCount);
        int deviceId2 = randomInt(sepCount);
        int deviceId1 = randomInt(sepCount / 10);
        String deviceId = Integer.toString(deviceId4)
                + Integer.toString(deviceId3) + Integer.toString(deviceId2)
                + Integer.toString(deviceId1);
        try {
            File file = new File(idFilePath);
            // Overwrites any existing file. A write failure is only logged and the new id is still
            // returned, so the next call generates a different id.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(deviceId.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * @return null if ConnectivityManager unavailable
     */
    private ConnectivityManager getConnectivityManager() {
        if (context == null) {
            return null;
        }
        if (connectivityManager == null) {
            // Looked up once and cached; later calls return the same object without calling
            // getSystemService again.
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringResolver.resolve(""));
        }
        return connectivityManager;
    }

    /**
     * @return null if TelephonyManager unavailable
     */
    private TelephonyManager getTelephonyManager() {
        if (context == null) {
            return null;
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(StringResolver.resolve(""));
        }
        return telephonyManager;
    }

    /**
     * get network status.
     *
     * @return a name for the type of the active network
     */
    public final String getNetworkName() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        if (connectivityManager == null) {
            return StringResolver.resolve("");
        }
        NetworkInfo activeNet = connectivityManager
                .getActiveNetworkInfo();
        if (activeNet == null || !activeNet.isAvailable()) {
            return StringResolver.resolve("");
        }
        if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
            return StringResolver.resolve("");
        }
        if (activeNet.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = activeNet.getSubtype();
            switch (subType) {
                // One type name maps straight to a label. A second type name picks a label by
                // whether a default proxy host is set and, without a proxy, by isThirdGenNetwork.
                // Any other type name leaves name null, and null is returned.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                    String typeName = activeNet.getTypeName();
                    String name = null;
                    if (typeName.equalsIgnoreCase(StringResolver.resolve(""))) {
                        name = StringResolver.resolve("");
                    } else if (typeName.equalsIgnoreCase(StringResolver.resolve(""))) {
                        if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                            if (isThirdGenNetwork()) {
                                name = StringResolver.resolve("");
                            } else {
                                name = StringResolver.resolve("");
                            }
                        } else {
                            name = StringResolver.resolve("");
                        }
                    }
                    return name;
                }
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return StringResolver.resolve("");
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return StringResolver.resolve("");
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return StringResolver.resolve("");
                // Catches subtypes not listed above; NETWORK_TYPE_EVDO_0, for example, lands here
                // even though isThirdGenNetwork treats it as third generation. Three subtype names
                // collapse to one label, and any other name, possibly null, is returned raw.
                default: {
                    String apnType = null;
                    if (activeNet != null) {
                        apnType = activeNet.getSubtypeName();
                    }
                    if (apnType != null
                            && (apnType.equalsIgnoreCase(StringResolver.resolve(""))
                            || apnType.equalsIgnoreCase(StringResolver.resolve(""))
                            || apnType.equalsIgnoreCase(StringResolver.resolve("")))) {
                        return StringResolver.resolve("");
                    }
                    return apnType;
                }
            }
        }
        return StringResolver.resolve("");
    }

    /**
     * Classifies the telephony network type, for example LTE as true and GPRS as false; unlisted
     * types give false. Any exception while reading the type, including a null manager, gives
     * true.
     */
    private boolean isThirdGenNetwork() {
        int ntype;
        try {
            TelephonyManager telManager = getTelephonyManager();
            ntype = telManager.getNetworkType();
        } catch (Exception e) {
            return true;
        }
        switch (ntype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }

    /**
     * get carrier name
     */
    public final String getCarrierName() {
        if (getTelephonyManager() == null) {
            return StringResolver.resolve("");
        }
        String operator = null;
        try {
            operator = getTelephonyManager().getSubscriberId();
            if (operator == null || operator.equals("")) {
                return StringResolver.resolve("");
            }
            if (operator.startsWith(StringResolver.resolve("")) || operator.startsWith(StringResolver.resolve(""))) {
                return StringResolver.resolve("");
            } else if (operator.startsWith(StringResolver.resolve(""))) {
                return StringResolver.resolve("");
            } else if (operator.startsWith(StringResolver.resolve("")) || operator.startsWith(StringResolver.resolve(""))) {
                return StringResolver.resolve("");
            }
            operator = null;
        } catch (Exception e) {
            operator = StringResolver.resolve("");
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return operator;
    }

    /**
     * @return the id from {@link TelephonyManager#getDeviceId()} if usable, otherwise
     * an id read from external storage or newly generated there.
     */
    public final String getDeviceId2() {
        if (getTelephonyManager() == null) {
            return loadOrGenerateId();
        }
        String id = null;
        try {
            id = getTelephonyManager().getDeviceId();
            if (id == null || id.startsWith(StringResolver.resolve(""))) {
                id = loadOrGenerateId();
            }
        } catch (Exception e) {
            id = loadOrGenerateId();
        }
        return id;
    }

    /**
     * Initialization-on-demand holder: the instance is created on the first access to
     * InstanceHolder.instance, and class initialization runs the constructor once even with
     * concurrent callers.
     */
    public static final class InstanceHolder {
        public static final DeviceInfo instance = new DeviceInfo();
    }

}
