/*
 * Truncates strings by GBK byte length and encodes bitmaps as PNG bytes.
 */
package com.melrevio.zaiMieApp.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class CommonUtil {

	/**
	 * 按字节（GBK，汉字两字节）截取字符串，不截断汉字
	 */
	public static String bSubstring(String s, int length) throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes("GBK");
		// A string that already fits is returned unchanged.
		if (bytes.length <= length) {
			return s;
		}
		int count = 0;
		int end = 0;
		// Adds each character's GBK size and stops before the one that would pass the limit.
		// Example: "ab中文" with a limit of 3 counts a=1 and b=2; 中 would make 4, so the result is
		// "ab".
		while (end < s.length()) {
			int size = String.valueOf(s.charAt(end)).getBytes("GBK").length;
			if (count + size > length) {
				break;
			}
			count += size;
			end++;
		}
		return s.substring(0, end);
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect. The bytes are complete before
		// recycle, but the bitmap can no longer be drawn once it has been recycled.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
