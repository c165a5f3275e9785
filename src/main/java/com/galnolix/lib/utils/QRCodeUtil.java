/*
 * Turns a string into a black-and-white QR bitmap with ZXing, optionally draws a logo in its
 * centre, and writes the result as a PNG to a file path. The two generateQrCodeBitmap overloads
 * URL-decode the input and build a path under the app's files directory. They then call
 * createQRImage at 800x800 and read the file back with BitmapFactory. Empty input, an encoding
 * error, an I/O error or running out of memory all end in false or null rather than an exception.
 */
package com.galnolix.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {
	/**
	 * 生成二维码
	 * @param content 二维码内容
	 * @param widthPix 二维码宽度
	 * @param heightPix 二维码高度
	 * @param logoBitmap 二维码中图标
	 * @param filePath 保存文件地址
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBitmap, String filePath) {
		FileOutputStream foutput = null;
		try {
			// Returning here, before the stream is opened, means empty content never creates a
			// file.
			if (content == null || "".equals(content)) {
				return false;
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// 设置字符集编码类型
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 设置容错级别和二维码边的空度
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Level H is QR's strongest error correction, so modules hidden under the centred logo
            // can still be recovered; margin 0 drops the quiet zone.
            hints.put(EncodeHintType.MARGIN, 0);
			BitMatrix matrix = null;

			try {
				QRCodeWriter qrCodeWriter = new QRCodeWriter();
				// The matrix comes back at the requested width and height, so every pixel read in
				// the loop below has a value.
				matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			} catch (WriterException e) {
				e.printStackTrace();
				return false;
			}

			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[widthPix * heightPix];

			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with widthPix 800, the module at x=3, y=2 lands at
						// 2*800+3 = 1603.
						pixels[y * widthPix + x] = Color.BLACK;
					} else {
						pixels[y * widthPix + x] = Color.WHITE;
					}
				}
			}

			// RGB_565 has no alpha, which is enough for pure black and white.
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.RGB_565);
			// 通过像素数组生成bitmap,具体参考api
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logoBitmap != null) {
				bitmap = addLogo(bitmap, logoBitmap);
			}
			boolean result = false;
			foutput = new FileOutputStream(filePath);
			if (bitmap != null) {
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutput)) {
					result = true;
				}
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (OutOfMemoryError error) {
			Log91.d("生成二维码异常！");
			return false;
		} finally {
			if (foutput != null) {
				try {
					foutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logoBitmap) {
		if (srcBitmap == null) {
			return null;
		}
		if (logoBitmap == null) {
			return srcBitmap;
		}
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();
		int logoWidth = logoBitmap.getWidth();
		int logoHeight = logoBitmap.getHeight();
		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return srcBitmap;
		}

		// 缩放
		float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		// Example: an 800-wide code and a 200-wide logo give 800/5/200 = 0.8, so the logo ends up
		// 160 px wide, a fifth of the code.
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			// The logo is placed as if unscaled and centred; because scaling pivots on the centre
			// (400,400), its left edge 300 maps to 400+(300-400)*0.8 = 320, keeping it centred.
			canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
			canvas.save();
			canvas.restore();
		} catch (Throwable e) {
			bitmap = null;
			e.getStackTrace();
		}
		// Any failure while compositing falls back to the plain QR bitmap without the logo.
		if (bitmap == null) {
			return srcBitmap;
		} else {
			return bitmap;
		}
	}	
	
	
	
	public static Bitmap generateQrCodeBitmap(final Context context, String qrCodeUrl, Bitmap qrLogo) {
		if (TextUtils.isEmpty(qrCodeUrl)) {
			return null;
		}
		// Undoes URL encoding first, so "%2F" becomes "/" and "+" becomes a space, before the text
		// is encoded.
		qrCodeUrl = URLDecoder.decode(qrCodeUrl);
		// The timestamp gives each call a new file name.
		String savePath = context.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
		boolean result = QRCodeUtil.createQRImage(qrCodeUrl, 800, 800, qrLogo, savePath);
		if (result) {
			Log91.d("filePath：" + savePath);
            return BitmapFactory.decodeFile(savePath);
		}
		return null;
	}	
	
	public static Bitmap generateQrCodeBitmap(final Context context, String qrCodeUrl, Bitmap qrLogo, String qrCodeTag) {
		if (TextUtils.isEmpty(qrCodeUrl)) {
            Log91.d("qrCodeUrl为空！");
			return null;
		}
		qrCodeUrl = URLDecoder.decode(qrCodeUrl);
        Log91.e("Launcher", qrCodeUrl);
		// A fixed name per tag, so repeated calls with the same tag overwrite one file.
		String savePath = context.getFilesDir() + File.separator + "qr_" + qrCodeTag + ".jpg";
		boolean result = QRCodeUtil.createQRImage(qrCodeUrl, 800, 800, qrLogo, savePath);
		if (result) {
			Log91.d("filePath：" + savePath);
            return BitmapFactory.decodeFile(savePath);
		}
		return null;
	}	
		
	
}
