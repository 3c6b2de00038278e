/*
 * Builds one zip archive from the plain files in a directory and returns its path, reusing an
 * archive of the requested name when one already exists there. setDirectory must be called before
 * getFilePath; until then, or while the directory is empty, getFilePath returns null.
 */
package com.netease.nrtc.utility.cache;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nrtc.utility.ZipUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

class FileCache {

    private String directory;

    /**
     * Collects the absolute paths of regular files whose names contain the resolved filter text,
     * skipping subdirectories; a null or empty directory gives null rather than an empty list.
     */
    private List<String> listMatchingFiles(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return null;
        }
        List<String> fileList = new LinkedList<>();
        File folder = new File(directory);
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles.length > 0) {
            for (File file : listOfFiles) {
                if (!file.isDirectory()) {
                    if (file.getName().contains(StringResolver.resolve(""))) {
                        fileList.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return fileList;
    }

    synchronized String getFilePath(String filename) throws Exception {
        if (TextUtils.isEmpty(directory)) {
            return null;
        }
        // An archive that already exists is returned as it is, so files added after it was built
        // are not packed into it.
        File zipFile = new File(directory, filename);
        if (zipFile.exists()) {
            return zipFile.getAbsolutePath();
        } else {
            List<String> fileList = listMatchingFiles(directory);
            zipFiles(fileList, zipFile.getAbsolutePath());
            return zipFile.getAbsolutePath();
        }
    }

    void setDirectory(String directory) {
        this.directory = directory;
    }


    /**
     * Any stale archive at the target path is removed first, so the zip is written from the given
     * list alone.
     */
    private void zipFiles(List<String> fileList, String zipFile) throws Exception {
        File file = new File(zipFile);
        if (file.exists()) {
            file.delete();
        }
        ZipUtils.zip(fileList, zipFile);
    }

    String getDirectory() {
        return directory;
    }
}
