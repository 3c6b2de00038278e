/*
 * Extracts a zip archive into a target directory. Each file entry is written beneath the target,
 * and entries whose canonical path falls outside the target are skipped. If the first file entry's
 * leading name component gives a folder path that differs from the target, that folder's contents
 * are copied up into the target and the folder is then deleted. extract runs this once and reports
 * success when at least one byte was written. The zip file is deleted afterwards, including after
 * a ZipException or IOException.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {

	/**
	 * Used both as the size of the copy array and as the buffer size of the buffered stream
	 * wrappers.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;
	private final File zipFile;
	private final File targetDir;
	/**
	 * The target's absolute path, compared after extraction with the folder path built from
	 * commDir.
	 */
	private String targetDirPath;

	public ZipExtractor(String zipFilePath, String targetDirPath) {
		zipFile = new File(zipFilePath);
		targetDir = new File(targetDirPath);
		this.targetDirPath = targetDir.getAbsolutePath();
		DebugLogger.i(StringResolver.resolve(""),
				StringResolver.resolve("") + zipFile.toString());
		DebugLogger.i(StringResolver.resolve(""),
				StringResolver.resolve("") + targetDir.toString());
	}

	private void deleteZipFile() {
		if (zipFile != null && zipFile.exists()) {
			if (zipFile.delete()) {
				DebugLogger.i(StringResolver.resolve(""),
						StringResolver.resolve("") + zipFile.toString() + StringResolver.resolve(""));
			} else {
				DebugLogger.i(StringResolver.resolve(""),
						StringResolver.resolve("") + zipFile.toString() + StringResolver.resolve(""));
			}
		}
	}

	/**
	 * Returns the number of bytes copied. An IOException is logged and the partial count is
	 * returned. Closing the buffered wrappers in finally also closes the streams passed in.
	 */
	private int copyStream(InputStream inputStream, OutputStream outputStream) {
		byte[] buffer = new byte[BUFFER_SIZE];

		int total = 0;
		BufferedInputStream in = new BufferedInputStream(inputStream, BUFFER_SIZE);
		BufferedOutputStream out = new BufferedOutputStream(outputStream, BUFFER_SIZE);

		try {
			try {
				int length;
				while ((length = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
					out.write(buffer, 0, length);
					total += length;
				}
				out.flush();
			} catch (IOException e) {
				DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
			}
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
			}
			try {
				in.close();
			} catch (IOException e) {
				DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
			}
		}
		return total;
	}

	private long extractZip() {
		// Measures the CPU time of this thread, not wall-clock time; the difference is logged
		// after extraction.
		long begin = SystemClock.currentThreadTimeMillis();
		ZipFile zip = null;
		long count = 0;
		boolean needCopyFile = false;
		String commDir = null;
		try {
			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			// The trailing separator keeps the prefix check below from accepting a sibling
			// directory, such as "/data/out2" when the target is "/data/out".
			String targetCanonicalPath = targetDir.getCanonicalPath();
			if (!targetCanonicalPath.endsWith(File.separator)) {
				targetCanonicalPath = targetCanonicalPath + File.separator;
			}

			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.isDirectory()) {
					String entryName = entry.getName();
					// commDir is set only once, from the first non-directory entry, and is reused
					// for the copy-up and the deletion.
					if (commDir == null) {
						if (entryName != null) {
							commDir = entryName.split(StringResolver.resolve(""))[0];
							DebugLogger.i(StringResolver.resolve(""),
									StringResolver.resolve("") + targetDir + StringResolver.resolve("") + commDir);

						}

					}
					File outFile = new File(targetDir, entryName);
					// Entries that resolve outside the target, for example through ".." segments,
					// are skipped and add nothing to the count.
					if (!outFile.getCanonicalPath().startsWith(targetCanonicalPath)) {
						continue;
					}
					// Parent directories are created because an archive may omit directory
					// entries. A failed mkdirs is only logged; the FileOutputStream then throws an
					// IOException, which the outer catch handles.
					if (!outFile.getParentFile().exists()) {
						if (outFile.getParentFile().mkdirs()) {
							DebugLogger.i(StringResolver.resolve(""),
									StringResolver.resolve("") + outFile.getParentFile().getAbsolutePath());
						} else {
							DebugLogger.i(StringResolver.resolve(""),
									StringResolver.resolve("") + outFile.getParentFile().getAbsolutePath());

						}
					}
					FileOutputStream outputStream = new FileOutputStream(outFile);

					InputStream inputStream = zip.getInputStream(entry);
					// The bytes are summed over all entries, so an archive with no file entries,
					// or only empty ones, yields 0.
					count += copyStream(inputStream, outputStream);
					outputStream.close();
				}
			}
			String dirPath = targetDir + StringResolver.resolve("") + commDir;
			// needCopyFile records that the copy-up ran, so the source folder is removed only
			// after the zip has been closed.
			if (!targetDirPath.equals(dirPath)) {
				FileUtils.copyDirectory(dirPath, targetDirPath);
				needCopyFile = true;
			}
		} catch (ZipException e) {
			DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
		} catch (IOException e) {
			DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
				}
			}
		}
		long end = SystemClock.currentThreadTimeMillis();
		DebugLogger.i(StringResolver.resolve(""),
				StringResolver.resolve("") + zipFile + StringResolver.resolve("") + String.valueOf((end - begin)));
		if(needCopyFile){
			FileUtils.deleteDirectory(targetDir + StringResolver.resolve("") + commDir);
		}
		deleteZipFile();
		return count;

	}

	/**
	 * True only when extractZip wrote at least one byte.
	 */
	public boolean extract() {
		return extractZip() > 0;
	}
}
