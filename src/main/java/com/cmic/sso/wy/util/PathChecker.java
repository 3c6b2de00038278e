/*
 * Looks for the first existing file among six resolved candidate paths, each extended by a
 * resolved suffix, runs a resolved command on it through ProcessBuilder, and reports whether a
 * resolved marker appears at least twice in the command's output.
 */
package com.cmic.sso.wy.util;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class PathChecker {

	/**
	 * 对首个存在的候选路径执行指令，输出中标记出现不止一次时返回true
	 */
	public static boolean checkPaths() {
		String[] pathArr = {
				StringResolver.resolve(""),
				StringResolver.resolve(""),
				StringResolver.resolve(""),
				StringResolver.resolve(""),
				StringResolver.resolve(""),
				StringResolver.resolve("")
		};
		for (String path : pathArr) {
			try {
				path += StringResolver.resolve("");
				if (new File(path).exists()) {
					String result = runCommand(new String[]{StringResolver.resolve(""),
							StringResolver.resolve(""), path});
					Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("")+result);
					// Differing first and last indexes mean two or more occurrences; none gives -1
					// twice and one gives equal indexes, both false.
					return !TextUtils.isEmpty(result) && result.indexOf(StringResolver.resolve("")) != result.lastIndexOf(StringResolver.resolve(""));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception ends the scan with false instead of trying later paths.
				break;
			}
		}
		return false;
	}

	/**
	 * 执行shell指令
	 */
	private static String runCommand(String[] command) {
		StringBuilder builder = new StringBuilder();
		ProcessBuilder processBuilder = new ProcessBuilder(command);
		Process process;
		try {
			process = processBuilder.start();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream())
			);
			String s;
			while ((s = bufferedReader.readLine()) != null) {
				// Lines are joined without separators; only standard output is read.
				builder.append(s);
			}
			process.getInputStream().close();
			process.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();
	}
}
