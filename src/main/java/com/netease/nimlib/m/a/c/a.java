package com.netease.nimlib.m.a.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Places a finished transfer's file: a() copies it to another path, b() moves it. */
public final class a {
    private a() {
    }

    public static boolean a(String from, String to) {
        if (from == null || to == null || from.equals(to)) {
            return false;
        }
        File dst = new File(to);
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean b(String from, String to) {
        if (from == null || to == null || from.equals(to)) {
            return false;
        }
        File dst = new File(to);
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new File(from).renameTo(dst) || (a(from, to) && new File(from).delete());
    }
}
