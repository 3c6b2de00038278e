package app.channel;

import android.graphics.Bitmap;

/** Scales a notification icon to the size the notification uses. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
