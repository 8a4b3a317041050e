/*
 * File helpers: a local file name derived from a URL, a buffered byte copy, and random
 * lowercase-letter-and-digit strings.
 */
package com.melrevio.zaiMieApp.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class FileUtil {

	/**
	 * 由URL得到本地文件名：路径最后一段，去掉查询串
	 */
	public static String getFileFullNameByUrl(String url) {
		// A null URL gives an empty name.
		if (url == null) {
			return "";
		}
		String name = url;
		int query = name.indexOf('?');
		if (query != -1) {
			name = name.substring(0, query);
		}
		// The query is cut first so a slash inside it cannot pick the name: "a/b.jpg?x=1/2" gives
		// "b.jpg". A string with no slash is returned whole.
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean copyFile(File src, File dest) {
		if (src == null || !src.exists()) {
			return false;
		}
		// Creates missing parent folders so FileOutputStream can open dest.
		dest.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Returns true only after every byte is written. Both streams are closed in finally
			// either way, and a failure while closing is only logged.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getRandomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		// Each character is drawn from 36 letters and digits; a length of 0 gives an empty string.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
