package com.tencent.open.report;

import com.tencent.open.utils.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports that could not be sent, kept by kind in a file of the app's cache folder until they are sent
 * ({@link #clearReports}).
 */
public class ReportCache {

    private static final String FOLDER = "qq_open_reports";
    private static final ReportCache INSTANCE = new ReportCache();

    public static ReportCache getInstance() {
        return INSTANCE;
    }

    private File file(String kind) {
        if (AppContext.getContext() == null) {
            return null;
        }
        File folder = new File(AppContext.getContext().getCacheDir(), FOLDER);
        return new File(folder, "report_" + Integer.toHexString(kind == null ? 0 : kind.hashCode()));
    }

    /** The saved reports of a kind, or null when there are none. */
    @SuppressWarnings("unchecked")
    public synchronized List<Serializable> loadReports(String kind) {
        File file = file(kind);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<Serializable>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void saveReports(String kind, List<Serializable> reports) {
        File file = file(kind);
        if (file == null || reports == null) {
            return;
        }
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(reports));
        } catch (Exception ignored) {
        }
    }

    public synchronized void clearReports(String kind) {
        File file = file(kind);
        if (file != null) {
            file.delete();
        }
    }
}
