package com.tool.tool;

/** Another name of {@link ImageLoader} that some callers use. */
public class BitmapUtils extends ImageLoader {
}
