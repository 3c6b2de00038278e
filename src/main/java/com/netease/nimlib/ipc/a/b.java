package com.netease.nimlib.ipc.a;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.b_2;
import com.netease.nimlib.push.a.b.g;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.c.f;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class b {

    private static class a {
        private static final b a = new b();
    }

    public static b c() {
        return a.a;
    }

    private final Object a_4 = new Object();

    private AtomicInteger b_3 = new AtomicInteger(1);

    private List<Integer> c_3 = new LinkedList<>();

    private boolean d = false;

    private long f_3;

    private int e;

    public static boolean a(a_2 packet, f buffer) {
        if (!com.netease.nimlib.f.c.f().a()) {
            return false;
        }
        if (packet.i() == 4) {
            if (packet.j() == 4) {
                return true;
            } else {
                if (packet.j() == 1 && buffer != null) {
                    try {
                        // parse the wrapped inner packet from a copy of the buffer
                        f wrapped = new f(buffer.b().duplicate());
                        wrapped.h();
                        a_2 innerPacket = new a_2();
                        innerPacket.a(wrapped);
                        if (innerPacket.i() == 8) {
                            return innerPacket.j() == 3 || innerPacket.j() == 4;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        b_2.s(StringResolver.resolve("") + packet + StringResolver.resolve("") + e.getMessage());
                    }
                }
            }
        }
        return false;
    }

    public void b() {
        synchronized (a_4) {

            b_2.s(StringResolver.resolve(""));
            d = true;
            f_3 = System.currentTimeMillis();
            com.netease.nimlib.push.packet.b.c requestPacket = new com.netease.nimlib.push.packet.b.c();
            requestPacket.a(com.netease.nimlib.d.a.a.a_2.b.a(), 0);
            g request = new g();
            request.a(requestPacket);
            com.netease.nimlib.push.f.k().a(request);
            b_2.s(StringResolver.resolve(""));
        }
    }

    public int a(a_2 packet) {
        synchronized (a_4) {
            int next = b_3.incrementAndGet();
            c_3.add(next);
            if (d && packet.i() == 4 && packet.j() == 4) {
                e = next;
                b_2.s(StringResolver.resolve("") + next);
            }
            b_2.s(StringResolver.resolve("") + next);
            return next;
        }
    }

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
                    b_2.s(StringResolver.resolve("") + ack + StringResolver.resolve("") + seq);
                    return false;
                }
                if (ack == seq) {
                    ackSeq = seq;
                }
            }
            if (ackSeq != null) {
                c_3.remove(ackSeq);
                b_2.s(StringResolver.resolve("") + ackSeq);
            }
            return true;
        }
    }

    // drops every pending sequence up to the awaited one; caller holds the lock
    private boolean b(int ack) {
        if (d) {
            if (ack == e) {
                b_2.s(StringResolver.resolve("") + ack + StringResolver.resolve("") + c_3.size());
                for (Iterator<Integer> iterator = c_3.iterator(); iterator.hasNext();) {
                    int seq = iterator.next();
                    if (seq <= ack) {
                        iterator.remove();
                        b_2.s(StringResolver.resolve("") + seq);
                    }
                }
                d = false;
                e = 0;
                b_2.s(StringResolver.resolve("") + c_3.size());
                return true;
            }
        }
        return false;
    }

    public boolean a() {
        synchronized (a_4) {
            return d && System.currentTimeMillis() - f_3 <= 30 * 1000;
        }
    }

}
