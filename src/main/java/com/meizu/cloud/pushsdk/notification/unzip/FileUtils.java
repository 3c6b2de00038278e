/*
 * Static file helpers for the notification unzip step: recursive directory deletion, recursive
 * directory copy, single-file deletion, and listing files whose names carry a time older than a
 * given timestamp. deleteDirectory and deleteFile work together, with children removed before
 * their parent directory. copyDirectory recurses into subdirectories. ZipExtractor uses
 * copyDirectory and deleteDirectory to lift extracted content out of a top-level folder into the
 * target directory.
 */
package com.meizu.cloud.pushsdk.notification.unzip;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
	/**
	 * 删除文件夹
	 */
	public static boolean deleteDirectory(String path) {
        // Ensures the path ends in a separator, so "a/b" and "a/b/" are handled the same way.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag holds the result of the last child deletion; the loop stops at the first failure,
        // and the method then returns false with this directory and any remaining children left in
        // place.
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // Reached only when every child is gone, because File.delete does not remove a non-empty
        // directory.
        return dirFile.delete();
    }

	/**
	 * @param fileRootPath 本地文件目录
	 * @param timestamp 小于此时间的的List File
	 */
	public static File[] listOlderFiles(String fileRootPath, final String timestamp) {
		File fileDir = new File(fileRootPath);
		// Returned unchanged, as an empty array, when the root is not a directory.
		File[] validFiles = new File[]{};
		if (fileDir.isDirectory()) {
			validFiles = fileDir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					boolean isValidFile = true;
					// The second part of the split name is read as the file's time, and only
					// strictly older files are kept: with a timestamp of "2000", a name time of
					// 1000 is kept, while a name time of 2000 or 3000 is excluded.
					String[] fileNames = pathname.getName().split(StringResolver.resolve(""));
					String updateTime = fileNames[1];

					try {
						if (Long.valueOf(timestamp) <= Long.valueOf(updateTime)) {
							isValidFile = false;
						}
					} catch (Exception e) {
						DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
					}
					return isValidFile;
				}
			});
		}
		return validFiles;
	}

	/**
	 * Creates targetDir first, copies each plain file through a 5 KB buffer, and recurses for
	 * subdirectories; any exception is printed and ends the whole copy, so a partial copy can
	 * remain.
	 */
	public static void copyDirectory(String sourceDir, String targetDir) {
	    try {
	      (new File(targetDir)).mkdirs();
	      String[] fileNames = (new File(sourceDir)).list();
	      for (int i = 0; i < fileNames.length; i++) {
	        File file;
	        if (sourceDir.endsWith(File.separator)) {
	          file = new File(sourceDir + fileNames[i]);
	        } else {
	          file = new File(sourceDir + File.separator + fileNames[i]);
	        }
	        if (file.isFile()) {
	          FileInputStream input = new FileInputStream(file);
	          FileOutputStream output = new FileOutputStream(targetDir + StringResolver.resolve("") +
	              (file.getName()).toString());
	          byte[] b = new byte[1024 * 5];
	          int len;
	          while ((len = input.read(b)) != -1) {
	            output.write(b, 0, len);
	          }
	          output.flush();
	          output.close();
	          input.close();
	        } else if (file.isDirectory()) {
	          copyDirectory(sourceDir + StringResolver.resolve("") + fileNames[i], targetDir + StringResolver.resolve("") + fileNames[i]);
	        }
	      }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	/**
	 * 删除文件
	 * */
	public static boolean deleteFile(String filePath) {
		// Returns false for directories and missing paths, without deleting anything.
		boolean flag = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}
}
