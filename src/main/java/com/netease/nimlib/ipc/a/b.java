/*
 * Hands out increasing sequence numbers for outgoing push packets and clears them as
 * acknowledgements arrive, with a special awaiting mode for one sync exchange. A lazily created
 * singleton holds all state, and one lock guards every change to it. b() sends a sync request and
 * starts awaiting. The next 4/4 packet numbered while awaiting becomes the target, and when its
 * ack arrives, every pending number up to it is dropped at once. The static check only runs when a
 * preference flag is on; it picks out 4/4 packets, and 4/1 packets whose wrapped inner packet is
 * 8/3 or 8/4.
 */
package com.netease.nimlib.ipc.a;

import com.gardalix.StringResolver;
import com.netease.nimlib.biz.constant.sync.SyncFieldKey;
import com.netease.nimlib.config.PrefSwitchConfig;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.protocol.request.PacketRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class b {

    /**
     * Holder class: the JVM initialises it on the first call to c(), so exactly one instance is
     * built, lazily.
     */
    private static class a {
        private static final b a = new b();
    }

    public static b c() {
        return a.a;
    }

    private final Object a_4 = new Object();

    /**
     * The counter starts at 1, so the first number handed out is 2.
     */
    private AtomicInteger b_3 = new AtomicInteger(1);

    /**
     * Pending numbers in the order they were assigned; since each is taken from the counter under
     * the lock, the list stays ascending.
     */
    private List<Integer> c_3 = new LinkedList<>();

    /**
     * Awaiting flag: set by b(), cleared only when the target ack is handled in b(int).
     */
    private boolean d = false;

    private long f_3;

    /**
     * Target sequence number while awaiting; 0 means no target yet.
     */
    private int e;

    /**
     * Returns false when the flag is off, the buffer is null, the inner packet cannot be parsed,
     * or the major and minor match none of the listed pairs.
     */
    public static boolean a(PushPacket packet, PacketBuffer buffer) {
        if (!PrefSwitchConfig.getInstance().isFlagA()) {
            return false;
        }
        if (packet.getMajor() == 4) {
            if (packet.getMinor() == 4) {
                return true;
            } else {
                if (packet.getMinor() == 1 && buffer != null) {
                    try {
                        // parse the wrapped inner packet from a copy of the buffer
                        PacketBuffer wrapped = new PacketBuffer(buffer.getBody().duplicate());
                        wrapped.readInt(); // the wrapped packet's length
                        PushPacket innerPacket = new PushPacket();
                        innerPacket.read(wrapped);
                        if (innerPacket.getMajor() == 8) {
                            return innerPacket.getMinor() == 3 || innerPacket.getMinor() == 4;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger2.info(StringResolver.resolve("") + packet + StringResolver.resolve("") + e.getMessage());
                    }
                }
            }
        }
        return false;
    }

    public void b() {
        synchronized (a_4) {

            Logger2.info(StringResolver.resolve(""));
            // The flag and timestamp are set before the send, so numbering that happens
            // afterwards, on this thread or under the reentrant lock, already sees the awaiting
            // state.
            d = true;
            f_3 = System.currentTimeMillis();
            SequenceRequestPacket requestPacket = new SequenceRequestPacket();
            // The request carries a single field, set to 0.
            requestPacket.put(SyncFieldKey.PLACEHOLDER_Z.getKey(), 0);
            PacketRequest request = new PacketRequest();
            request.setPayload(requestPacket);
            PushManager.getInstance().send(request);
            Logger2.info(StringResolver.resolve(""));
        }
    }

    /**
     * Example: with the counter at 1, this returns 2 and records 2 as pending. While awaiting,
     * each 4/4 packet overwrites the target, so the last one numbered before the ack wins.
     */
    public int a(PushPacket packet) {
        synchronized (a_4) {
            int next = b_3.incrementAndGet();
            c_3.add(next);
            if (d && packet.getMajor() == 4 && packet.getMinor() == 4) {
                e = next;
                Logger2.info(StringResolver.resolve("") + next);
            }
            Logger2.info(StringResolver.resolve("") + next);
            return next;
        }
    }

    /**
     * Returns true when the ack is accepted. Non-positive acks are accepted without any change.
     * Example: pending [3,5] and ack 5 gives false, because 5 exceeds the oldest pending number 3.
     * Ack 3 removes 3 and returns true. Ack 2 returns true and leaves the list unchanged.
     */
    public boolean a(int ack) {
        if (ack <= 0) {
            return true;
        }
        synchronized (a_4) {
            if (b(ack)) {
                return true;
            }
            Integer ackSeq = null;
            for (Integer seq : c_3) {
                if (ack > seq) {
                    Logger2.info(StringResolver.resolve("") + ack + StringResolver.resolve("") + seq);
                    return false;
                }
                if (ack == seq) {
                    ackSeq = seq;
                }
            }
            if (ackSeq != null) {
                // ackSeq is an Integer, so this calls remove(Object) and removes the value, not
                // the element at that index.
                c_3.remove(ackSeq);
                Logger2.info(StringResolver.resolve("") + ackSeq);
            }
            return true;
        }
    }

    // drops every pending sequence up to the awaited one; caller holds the lock
    private boolean b(int ack) {
        // Example: pending [2,3,4,6] with target 4 leaves [6]. Resetting the flag and the target
        // sends later acks back through the normal scan.
        if (d) {
            if (ack == e) {
                Logger2.info(StringResolver.resolve("") + ack + StringResolver.resolve("") + c_3.size());
                for (Iterator<Integer> iterator = c_3.iterator(); iterator.hasNext();) {
                    int seq = iterator.next();
                    if (seq <= ack) {
                        iterator.remove();
                        Logger2.info(StringResolver.resolve("") + seq);
                    }
                }
                d = false;
                e = 0;
                Logger2.info(StringResolver.resolve("") + c_3.size());
                return true;
            }
        }
        return false;
    }

    public boolean a() {
        synchronized (a_4) {
            // The flag stays set after 30,000 ms, but this still returns false once the window has
            // passed.
            return d && System.currentTimeMillis() - f_3 <= 30 * 1000;
        }
    }

}
