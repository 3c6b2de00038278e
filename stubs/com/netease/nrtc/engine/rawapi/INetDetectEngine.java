// Stand-in for the NRTC native network-detect engine (com.netease.nrtc.engine.rawapi.INetDetectEngine):
// probes each detect address ("host:port") by a timed TCP connect, once per probe type, on its own thread,
// and hands each result to the handler (200 reached, 408 not reached in time, 400 not an address).
package com.netease.nrtc.engine.rawapi;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class INetDetectEngine {

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private INetDetectEngine() {
    }

    public static void startNetDetect(Context context, String sessionId, final IRtcNetDetectHandler handler,
                                      Set<String> addresses, Set<Integer> skippedTypes, Set<Integer> detectTypes,
                                      int flags, final int rounds) {
        final List<String> targets = new ArrayList<>(addresses);
        final List<Integer> types = new ArrayList<>(detectTypes);
        types.removeAll(skippedTypes);
        new Thread(() -> {
            for (String address : targets) {
                for (int type : types) {
                    probe(handler, address, type, Math.max(1, rounds));
                }
            }
        }, "net-detect-" + sessionId).start();
    }

    private static void probe(IRtcNetDetectHandler handler, String address, int type, int rounds) {
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            handler.onDetectResult(400, new RtcNetDetectResult(address, type, -1));
            return;
        }
        String host = address.substring(0, colon);
        int port;
        try {
            port = Integer.parseInt(address.substring(colon + 1));
        } catch (NumberFormatException e) {
            handler.onDetectResult(400, new RtcNetDetectResult(address, type, -1));
            return;
        }
        long total = 0;
        for (int i = 0; i < rounds; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            } catch (Exception e) {
                handler.onDetectResult(408, new RtcNetDetectResult(address, type, -1));
                return;
            }
            total += (System.nanoTime() - start) / 1000000L;
        }
        handler.onDetectResult(200, new RtcNetDetectResult(address, type, total / rounds));
    }
}
