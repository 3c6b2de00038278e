/*
 * Runs a one-shot network diagnostic in the background and writes the outcome to the log. start
 * checks that a network is available and that no probe is running, then launches a ProbeTask. The
 * task gathers hosts from the address cache and from the configured or default NOS addresses, runs
 * an external command against each host, and parses the command's text into a JSON object per
 * host. These objects are combined with the network type and the availability and connection flags
 * into one JSON result that is logged. The static probing flag is shared by every instance, and
 * start refuses to launch while it is set.
 */
package com.netease.nimlib.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.storage.lbs.LbsAddressCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkProbe {

    private NetworkProbe() {

    }

    /**
     * Builds one log line from resolved text pieces placed around the network type name and the
     * availability and connection flags. Any exception is printed rather than thrown, so callers
     * never see a failure.
     */
    public static void logNetworkInfo() {
        try {
            String textBeforeType = StringResolver.resolve("");
            String networkType = getNetworkTypeName();
            String textAfterType = StringResolver.resolve("");
            String textBeforeAvailable = StringResolver.resolve("");
            boolean networkAvailable = NetworkUtils.isAvailable(NimContext.getContext());
            String textAfterAvailable = StringResolver.resolve("");
            String textBeforeConnected = StringResolver.resolve("");
            boolean networkConnected = NetworkUtils.isConnected(NimContext.getContext());

            NimLog.info(StringResolver.resolve(""), new StringBuilder().append(StringResolver.resolve(""))
                    .append(textBeforeType + networkType + textAfterType + textBeforeAvailable + networkAvailable
                            + textAfterAvailable + textBeforeConnected + networkConnected).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background task whose doInBackground delegates to runProbes. It produces no progress or
     * result value, and its pre- and post-execute hooks only call through to the base class.
     */
    private static class ProbeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runProbes(params);
        }

        /**
         * Probes the hosts one after another. Each command output is parsed, and a successful
         * parse gets the host added to it before joining the array. A host whose output cannot be
         * parsed is logged as null and left out of the array. Returns early, logging nothing, when
         * there are no hosts.
         */
        protected Void runProbes(Void... params) {
            List<String> addresses = collectAddresses();
            if (addresses == null || addresses.size() == 0) {
                return null;
            }
            NimLog.info(StringResolver.resolve(""), StringResolver.resolve("") + addresses.size() + StringResolver.resolve(""));
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();
            for (String address : addresses) {
                NimLog.info(StringResolver.resolve(""), StringResolver.resolve("") + address);
                // Blocks this background thread until the external command for this host has
                // finished.
                String output = probeAddress(address);
                JSONObject ret = parseProbeOutput(output);
                if (ret != null) {
                    try {
                        ret.put(StringResolver.resolve(""), address);
                        array.put(ret);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Logged for every host, so a host that could not be parsed shows null here.
                NimLog.info(StringResolver.resolve(""), StringResolver.resolve("") + ret);
            }
            // The network type and both flags are read here, after every probe has finished, so
            // they reflect the state at the end of the run rather than at its start.
            try {
                result.put(StringResolver.resolve(""), NetworkProbe.getNetworkTypeName());
                boolean networkAvailable = NetworkUtils.isAvailable(NimContext.getContext());
                result.put(StringResolver.resolve(""), networkAvailable ? StringResolver.resolve("") : StringResolver.resolve(""));
                boolean networkConnected = NetworkUtils.isConnected(NimContext.getContext());
                result.put(StringResolver.resolve(""), networkConnected ? StringResolver.resolve("") : StringResolver.resolve(""));
                result.put(StringResolver.resolve(""), array);
                NimLog.info(StringResolver.resolve(""), StringResolver.resolve("") + result.toString() + StringResolver.resolve(""));
            } catch (Exception e) {
                e.printStackTrace();
                NimLog.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
            }
            // Clears the shared flag so start can launch another probe. This line is reached
            // whether or not the JSON step failed, because that block catches Exception.
            probing.set(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs an external command built from a resolved prefix and the host, and returns text
     * describing the outcome. With exit status 0, the output lines are copied after a header
     * naming the host. With any other status, it falls back to a TCP connect test and records only
     * whether that succeeded. An InterruptedException or IOException returns whatever was
     * collected, which may be an empty string.
     */
    private static String probeAddress(String address) {
        StringBuilder sb = new StringBuilder();
        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(StringResolver.resolve("") + address);
            // The exit status is awaited first, and standard output is read only after the process
            // has ended.
            int state = process.waitFor();
            if (state == 0) {
                sb.append(StringResolver.resolve("") + address + StringResolver.resolve(""));
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
            } else {
                // command failed: fall back to a plain socket connection test
                NimLog.info(StringResolver.resolve(""), StringResolver.resolve(""));
                // Port 0 makes checkConnection use port 80.
                boolean connected = checkConnection(address, 0);
                sb.append(StringResolver.resolve("") + (connected ? StringResolver.resolve("") : StringResolver.resolve("")) + "\n");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Classifies the probe text by which resolved marker it contains. The markers are tested in a
     * fixed order, so the first match wins. The first and third branches cut the text between two
     * markers, split it, require exactly four fields and store them as doubles. The first branch
     * then stores 0 in one more key, while the third reads an integer from the cut text. The
     * second branch stores only 100, and the last two store a fixed string. Text matching no
     * marker gives an empty object; null comes only from a missing marker or a wrong field count.
     */
    private static JSONObject parseProbeOutput(String output) {
        JSONObject result = new JSONObject();
        try {
            if (output.contains(StringResolver.resolve(""))) {
                int index1 = output.indexOf(StringResolver.resolve(""));
                if (index1 == -1) {
                    return null;
                }
                int index2 = output.indexOf(StringResolver.resolve(""), index1);
                if (index2 == -1) {
                    return null;
                }
                // The cut starts 8 characters after the start of the first marker and ends just
                // before the second marker.
                String values = output.substring(index1 + 8, index2);
                String[] arrValues = values.split(StringResolver.resolve(""));
                // Any count other than four, whether more or fewer, rejects the output with null.
                if (arrValues.length != 4) {
                    return null;
                }
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[0]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[1]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[2]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[3]));
                result.put(StringResolver.resolve(""), 0);
            } else if (output.contains(StringResolver.resolve(""))) {
                result.put(StringResolver.resolve(""), 100);
            } else if (output.contains(StringResolver.resolve(""))) {
                int index1 = output.indexOf(StringResolver.resolve(""));
                if (index1 == -1) {
                    return null;
                }
                int index2 = output.indexOf(StringResolver.resolve(""), index1);
                if (index2 == -1) {
                    return null;
                }
                String values = output.substring(index1 + 8, index2);
                String[] arrValues = values.split(StringResolver.resolve(""));
                if (arrValues.length != 4) {
                    return null;
                }
                index1 = values.indexOf(StringResolver.resolve(""));
                int index3 = values.indexOf(StringResolver.resolve(""));
                if (index1 == -1 || index3 == -1) {
                    return null;
                }
                // The integer text runs from 10 characters past the second inner marker up to the
                // first one. It is trimmed and then parsed with Integer.valueOf, so non-digit text
                // ends up in the catch block.
                String numberText = values.substring(index3 + 10, index1).trim();
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[0]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[1]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[2]));
                result.put(StringResolver.resolve(""), Double.valueOf(arrValues[3]));
                result.put(StringResolver.resolve(""), Integer.valueOf(numberText));
            } else if (output.contains(StringResolver.resolve("")) && output.contains(StringResolver.resolve(""))) {
                result.put(StringResolver.resolve(""), StringResolver.resolve(""));
            } else if (output.contains(StringResolver.resolve(""))) {
                result.put(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        } catch (Exception e) {
            // A failure such as a non-numeric field is logged, and the object filled in so far is
            // still returned rather than null.
            e.printStackTrace();
            NimLog.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return result;
    }

    /**
     * Maps the code from NetworkUtils.getNetworkTypeCode to a resolved label. Codes 1, 2, 3 and 10
     * each have their own branch, and every other code, including 0, falls into the last one.
     */
    private static String getNetworkTypeName() {
        String networkTypeName = "";
        int networkTypeCode = NetworkUtils.getNetworkTypeCode(NimContext.getContext());
        if (networkTypeCode == 1) {
            networkTypeName = StringResolver.resolve("");
        } else if (networkTypeCode == 2) {
            networkTypeName = StringResolver.resolve("");
        } else if (networkTypeCode == 3) {
            networkTypeName = StringResolver.resolve("");
        } else if (networkTypeCode == 10) {
            networkTypeName = StringResolver.resolve("");
        } else {
            networkTypeName = StringResolver.resolve("");
        }
        return networkTypeName;
    }

    /**
     * Builds the host list. Cached server addresses come first, with ports stripped and duplicates
     * removed. The NOS upload and download hosts follow without that duplicate check, so a NOS
     * host equal to a cached one is probed twice.
     */
    private static List<String> collectAddresses() {
        List<String> list = new ArrayList<>();

        String[] cachedAddresses = LbsAddressCache.getInstance().getServerAddresses();

        for (String ca : cachedAddresses) {
            ca = stripPort(ca);
            if (!list.contains(ca)) {
                list.add(ca);
            }
        }

        // nos
        ServerAddresses configServerAddresses = NimContext.getServerAddresses();
        // 客户端未配置时使用默认地址
        if (configServerAddresses == null) {
            // The default branch adds one more resolved host besides the helper's upload and
            // download hosts. The configured branch adds only the fields that are non-empty.
            list.add(stripPort(ServerAddressHelper.getNosUpload()));
            list.add(stripPort(ServerAddressHelper.getNosDownload()));
            list.add(stripPort(StringResolver.resolve("")));
        } else {
            if (!TextUtils.isEmpty(configServerAddresses.nosUpload)) {
                list.add(stripPort(configServerAddresses.nosUpload));
            }
            if (!TextUtils.isEmpty(configServerAddresses.nosDownload)) {
                list.add(stripPort(configServerAddresses.nosDownload));
            }
        }
        return list;
    }

    /**
     * Per instance, so one NetworkProbe launches at most one task in its lifetime; probing again
     * needs a new instance from newInstance.
     */
    private ProbeTask task = null;
    /**
     * Static and shared by all instances. start sets it after launching a task, and runProbes
     * clears it at the end of a run.
     */
    private static AtomicBoolean probing = new AtomicBoolean(false);

    public static NetworkProbe newInstance() {
        return new NetworkProbe();
    }

    /**
     * Does nothing when no network is available, when a probe is already marked as running, or
     * when this instance has already started a task. AsyncTask.execute is meant to be called on
     * the main thread.
     */
    public void start() {
        if (!NetworkUtils.isAvailable(NimContext.getContext())) {
            NimLog.info(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (probing.get()) {
            NimLog.info(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (task != null) {
            return;
        }
        task = new ProbeTask();
        task.execute();
        probing.set(true);
    }

    private static boolean checkConnection(String ip, int port) {
        if (port == 0) {
            port = 80;
        }
        boolean isConnected = false;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 15 * 1000); // connect timeout
            isConnected = socket.isConnected();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        NimLog.info(StringResolver.resolve(""), StringResolver.resolve("") + ip + (isConnected ? StringResolver.resolve("") : StringResolver.resolve("")));
        return isConnected;
    }

    /**
     * Drops everything from the last colon onward, so "host:8080" becomes "host". A string with no
     * colon, or whose only colon is at index 0, is returned unchanged.
     */
    private static String stripPort(String address) {
        int index = address.lastIndexOf(':');
        return index > 0 ? address.substring(0, index) : address;
    }
}
