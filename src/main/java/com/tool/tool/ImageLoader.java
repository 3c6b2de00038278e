/*
 * Wraps Glide to load images into views, preload them, fetch them synchronously, and turn
 * downloaded nine-patch files into view backgrounds. Most ImageView loaders skip work when the
 * context is a finishing Activity, turn a null URL into an empty string, and hand it to
 * buildGlideModel, which wraps URLs containing a resolved marker in a GlideUrl carrying one extra
 * header. The two nine-patch loaders tag the view with a caller-supplied number before downloading
 * and apply the result only if the tag still holds that number, so a view reused for a newer
 * request keeps the newer frame.
 */
package com.tool.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * Resolved once when the class loads and reused as the header value for every GlideUrl that
     * buildGlideModel creates.
     */
    private static final String headerValue = StringResolver.resolve("");


    /**
     * 加载 指定尺寸 图片
     */
    public static void loadImageSized(Context context, String imageUrl, ImageView imageView, int width, int height) {
        // Leaves the view untouched when its Activity is finishing, so no load is started for a
        // screen that is going away.
        if (isActivityFinishing(context)) return;

        if (imageUrl == null) imageUrl = "";
        // override makes Glide decode to roughly the given size instead of the full source
        // resolution, saving memory; loadImageSquare(ctx, url, view, 120) arrives here as
        // override(120, 120).
        Glide.with(context)
               .load(buildGlideModel(imageUrl))
                .override(width, height) // 关键：设置降采样尺寸
                .placeholder(R.drawable.tools_bg_pic_loading_place)
                .error(R.drawable.tools_bg_pic_loading_error)
                .into(imageView);
    }


    /**
     * 普通图片加载
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (isActivityFinishing(context)) return;

        if (imageUrl == null) {
            imageUrl = "";
        }
        Glide.with(context)
                .load(buildGlideModel(imageUrl))
                .placeholder(R.drawable.tools_bg_pic_loading_place)
                .error(R.drawable.tools_bg_pic_loading_error)
                .into(imageView);
    }

    /**
     * Alias of loadImage with identical behaviour.
     */
    public static void load(Context context, String imageUrl, ImageView imageView) {
        loadImage(context, imageUrl, imageView);
    }

    /**
     * 加载 正方形 图片
     * */
    public static void loadImageSquare(Context context, String imageUrl, ImageView imageView, int size) {
        loadImageSized(context, imageUrl, imageView, size, size);
    }


    /**
     * 预加载图片 不 显示
     * */
    public static void preloadImage(Context context, String imageUrl) {
        // Unlike the display loaders, this has no finishing check and passes null straight
        // through; DATA keeps the downloaded source bytes on disk so a later load of the same URL
        // can skip the network.
        Glide.with(context)
                .load(buildGlideModel(imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload();
    }

    /**
     * 加载 资源 图片
     */
    public static void loadResourceImage(Context context,int id,ImageView imageView) {
        if (isActivityFinishing(context)) return;
        // Loads a drawable resource id with no placeholder, no error image and no URL handling.
        Glide.with(context).load(id).into(imageView);
    }

    /**
     * 图片加载 带默认占位
     */
    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int placeholderDrawable) {
        if (isActivityFinishing(context)) return;

        if (imageUrl == null) {
            imageUrl = "";
        }
        // The same drawable serves as placeholder and error image, and DATA caching matches
        // preloadImage, so a preloaded URL can be read from disk here.
        Glide.with(context)
                .load(buildGlideModel(imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(imageView);
    }


    /**
     * 图片加载 带错误占位符
     */
    public static void loadImageWithPlaceholders(Context context, String imageUrl, ImageView imageView, int placeholderResId, int errorResId) {
        if (isActivityFinishing(context)) return;

        if (imageUrl == null) {
            imageUrl = "";
        }
        Glide.with(context)
                .load(buildGlideModel(imageUrl))
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    /**
     * Activity  是否销毁
     * */
    private static boolean isActivityFinishing(Context context){
        // Only an Activity can report finishing; any other context returns false and the load goes
        // ahead.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /**
     * 图片加载 带自定义配置
     */
    public static void loadImageWithOptions(Context context, String imageUrl, ImageView imageView,  RequestOptions options) {
        if (isActivityFinishing(context)) return;

        if (imageUrl == null) {
            imageUrl = "";
        }
        // The caller's options are applied on top of the model, so placeholder, size and cache
        // settings come wholly from them.
        Glide.with(context)
                .load(buildGlideModel(imageUrl))
                .apply(options)
                .into(imageView);
    }


    /**
     * 自定义.9图 加载
     * */
    @SuppressLint("CheckResult")
    public static void loadNinePatchWithError(Context context, String imageUrl, final View imageView, int errorResId,final int proceed) {
        // The tag is written before the download starts; if the same view is passed again with,
        // say, 6 while a request for 5 is in flight, the earlier callback sees 6 and does not
        // apply its frame.
        imageView.setTag(R.id.chat_frame,proceed);
        // Loads the raw URL rather than buildGlideModel's result, so no extra header is sent, and
        // downloadOnly yields the cached file instead of a decoded image.
        Glide.with(context)
                .asFile()
                .load(imageUrl)
                .error(errorResId)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The plain rounded background shows while the file downloads.
                        imageView.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Marks the decoded bitmap as 320 dpi without rescaling it, so
                            // NinePatchDrawable scales it to the screen density when drawing, for
                            // example 1.5 times on a 480 dpi screen.
                            options.inDensity = 320;
                            Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath(), options);
                            // The chunk is present only if the file holds compiled nine-patch
                            // data; a null chunk makes isNinePatchChunk false, and a null bitmap
                            // from a failed decode throws here and lands in the catch.
                            byte[] chunk = bitmap.getNinePatchChunk();
                            boolean result = NinePatch.isNinePatchChunk(chunk);
                            if (result) {
                                Rect rect = new Rect();
                                // Content padding inside the frame, in pixels: left 10, top 14,
                                // right 40, bottom 14.
                                rect.set(10, 14, 40, 14);
                                NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);
                                // Applies the frame only if no newer call has retagged the view;
                                // otherwise the plain background is restored.
                                if(imageView.getTag(R.id.chat_frame) != null && proceed == (int)imageView.getTag(R.id.chat_frame)){
                                    imageView.setBackground(drawable);
                                } else {
                                    imageView.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                                }

                            } else {
                                imageView.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                            }
                        } catch (Exception e) {
                            // Any failure, such as an unreadable file, leaves the plain background
                            // in place.
                            imageView.setBackgroundResource(R.drawable.tools_corner_16_alpha_bg);
                            LogUtils.logDebug(StringResolver.resolve(""));
                        }

                    }

                    // Left empty, so clearing the request does not reset the view's background.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
        });
    }

    /**
     * 自定义.9图 加载
     * */
    @SuppressLint("CheckResult")
    public static void loadNinePatch(Context context, String imageUrl,final View imageView,final int proceed) {
        // Same tagging scheme as loadNinePatchWithError, but with no placeholder or fallback: when
        // the file is not a nine-patch, fails to decode, or the tag has moved on, the view's
        // background is left as it was.
        imageView.setTag(R.id.chat_frame,proceed);
        Glide.with(context)
                .asFile()
                .load(imageUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inDensity = 320;
                            Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath(), options);
                            byte[] chunk = bitmap.getNinePatchChunk();
                            boolean result = NinePatch.isNinePatchChunk(chunk);
                            if (result) {
                                Rect rect = new Rect();
                                // One pixel of content padding on every side.
                                rect.set(1, 1, 1, 1);
                                NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, rect, null);
                               if(imageView.getTag(R.id.chat_frame) != null && proceed == (int)imageView.getTag(R.id.chat_frame)){
                                   imageView.setBackground(drawable);
                               }
                            }
                        } catch (Exception e) {
                            LogUtils.logDebug(StringResolver.resolve(""));
                        }

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * 构建Glide加载模型，支持需附加请求头的URL
     * @param imageUrl 图片URL
     * @return 加载模型（String或GlideUrl）
     */
    public static Object buildGlideModel(String imageUrl) {
        // Null and empty URLs are returned unchanged, so callers that skip the null replacement
        // hand null to Glide.
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        // 检查URL是否包含特定标记，包含则附加请求头
        if (imageUrl.contains(StringResolver.resolve(""))) {
            // GlideUrl sends the header with the network request, while Glide keys its disk cache
            // on the URL string, so the header does not split the cache.
            return new GlideUrl(imageUrl, new LazyHeaders.Builder()
                    .addHeader(StringResolver.resolve(""), headerValue)
                    .build());
        }
        // 普通URL直接返回String模型
        return imageUrl;
    }

    /**
     * 同步加载 bitmap
     * */
    public static Bitmap loadBitmapSync(Context context, String imageUrl) {
        // Blocks until Glide delivers the bitmap at its original size, so it must run off the main
        // thread, where Glide rejects get(); returns null if the load fails or the wait is
        // interrupted, and uses the raw URL without the extra header.
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get(); // 同步执行
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
