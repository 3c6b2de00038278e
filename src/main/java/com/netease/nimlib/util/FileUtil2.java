/*
 * Path, extension, MIME type and UUID string helpers, plus a small append-to-file writer.
 * getMimeType relies on getExtension. writeBytes relies on toFile to create missing parent
 * directories and on closeQuietly to release the stream.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.gardalix.StringResolver;

import java.util.UUID;

public class FileUtil2
{

	/**
	 * 生成一个UUID
	 * @return uuid
	 */
	public static String randomUuid()
	{
		return UUID.randomUUID().toString();
	}

	/**
	 * 生成一个UUID，去掉其中匹配的字符
	 * @return uuid
	 */
	public static String randomUuidStripped()
	{
		String uuid = FileUtil2.randomUuid();
		// replaceAll treats the resolved string as a regular expression and removes every match.
		uuid = uuid.replaceAll(StringResolver.resolve(""), "");
		return uuid;
	}

	/**
	 * 通过文件路径名获取文件mime types
	 */
	public static String getMimeType(String path)
	{
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		// The path is lowercased before lookup so that an extension like JPG maps the same as jpg.
		String extension = getExtension(path.toLowerCase());
		String mimeType = "";
		if(!TextUtils.isEmpty(extension))
		{
			// MimeTypeMap gives null for an unmapped extension, so callers can get null as well as
			// the empty string.
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return mimeType;
	}

	/**
	 * 通过文件路径名获取文件File Name
	 */
	public static String getFileName(String path)
	{
		// Keeps only the part after the last slash: a/b/c.txt gives c.txt, a trailing slash gives
		// an empty name, and a path with no slash is returned whole.
		int idx = path.lastIndexOf('/');
		if (idx != -1)
		{
			path = path.substring(idx + 1, path.length());
		}
		return path;
	}

	/**
	 * 通过文件路径名获取扩展名，没有扩展名返回空
	 */
	public static String getExtension(String path)
	{
		int index   = 0;
		char ch     = 0;
		int idx = 0;
		idx = path.lastIndexOf('.');
		if(idx != -1)
		{
			index = idx + 1;
			// Every character after the last dot must be an ASCII letter or digit; dir.v1/file
			// fails on the slash and yields empty, while a.tar.gz yields gz.
			for(int i = index; i < path.length(); ++i)
			{
				ch = path.charAt(i);
				if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9'))
				{
					continue;
				}
				else
				{
					return "";
				}
			}
		}
		// A trailing dot gives an empty extension because the substring starts at the end of the
		// string.
		return idx != -1? path.substring(index, path.length()) : "";
	}

	public static String randomUuidNoDash()
	{
		return randomUuidStripped();
	}

	/** The file of the path, its parent directories created; null for an empty path. */
	public static java.io.File toFile(String path)
	{
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		java.io.File file = new java.io.File(path);
		java.io.File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// Directory creation is a side effect of toFile and its result is not checked, so a
			// failure shows up later when the file is opened.
			parent.mkdirs();
		}
		return file;
	}

	/** Appends the bytes to the file; returns whether they were written. */
	public static boolean writeBytes(byte[] data, String path)
	{
		java.io.File file = toFile(path);
		if (file == null || data == null) {
			return false;
		}
		java.io.FileOutputStream out = null;
		try {
			// The true flag appends rather than truncates, so repeated calls grow the file.
			out = new java.io.FileOutputStream(file, true);
			out.write(data);
			// The finally block still closes the stream after this return; a failing close does
			// not change the true result.
			return true;
		} catch (java.io.IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	public static void closeQuietly(java.io.Closeable c)
	{
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (java.io.IOException ignored) {
			// nothing to do
		}
	}
}
