/*
 * Encodes a bitmap as PNG bytes; it is recycled only after compressing, so the returned bytes are
 * already complete.
 */
package com.alvivio.fangdd.wxpayutil;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 图片转 PNG 字节（微信分享缩略图）
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
