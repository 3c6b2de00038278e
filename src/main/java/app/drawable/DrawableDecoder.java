/*
 * Turns an encoded string into a Drawable: ByteDecoder yields the bytes, BitmapFactory decodes
 * them and scales from a stated source density to the screen's density, and the bitmap is wrapped
 * with the context's resources. Any failure returns null.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.lib.app.lib.ByteDecoder;

import com.gardalix.StringResolver;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

/**
 * Decodes an encoded string into a Drawable.
 *
 */
public class DrawableDecoder{

	// Class initialiser calls; their results are not used.
	static {
		StringResolver.resolve("");
		StringResolver.resolve("");
		StringResolver.resolve("");
	}
	
	public static Drawable decode(String base64Encoded, Context context) {
		// Treats the image as drawn for 480 dpi.
		return decode(base64Encoded, context, 480);
	}
	
	public static Drawable decode(String base64Encoded, Context context, int defaultDensityDpi) {

		ByteArrayInputStream inputStream = null;

		try {
			inputStream = new ByteArrayInputStream(ByteDecoder.decode(base64Encoded));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Scale is inDensity over inTargetDensity, so a 480 dpi source on a 240 dpi screen
			// halves each side; zero or negative falls back to 240.
			options.inDensity = (defaultDensityDpi > 0) ? defaultDensityDpi : 240;
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			Drawable d = new BitmapDrawable(context.getResources(), bitmap);
			return d;
		} catch (Throwable e) {
			
		} finally {
			// Runs on both success and failure, so the stream is always closed.
			closeQuietly(inputStream);
		}

		return null;
	}
	
	/**
	 * Close an object quietly.
	 *
	 * @param object
	 *        The object to close.
	 */
	private static void closeQuietly(Closeable object) {
		// Null when ByteDecoder threw before the stream was created.
		if (object != null) {
			try {
				object.close();
			} catch (Throwable e) { } 
		}
	}

}
