/*
 * Saves images to a folder on external storage and then tells the system about the new file with a
 * broadcast. A URL is first cleared through a runtime permission request. Then it is loaded on an
 * RxJava io thread, compressed to JPEG and reported back on the main thread. An already loaded
 * Bitmap takes the same permission path but is written inside the permission callback. The class
 * also picks a cache directory, preferring the external cache and falling back to internal
 * storage.
 */
package com.calroza.base.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlavan.base.permission.rx.RxPermission;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.app.tool.loading.LoadingDialogs;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import static com.gardalix.StringResolver.resolve;

public class ImageSaver {

    /**
     * Shows a non-cancelable loading dialog, then loads and writes the image off the main thread.
     * The dialog is dismissed in both callbacks, so every path through the chain closes it.
     */
    @SuppressLint("CheckResult")
    private static void downloadImage(final Activity activity, final String url) {


        // The dialog is captured by both callbacks below, which is why it is created before the
        // chain is built.
        Dialog dialog = LoadingDialogs.showLoadingDialog(activity, resolve(""),false);

        // 在后台线程下载图片并保存文件
        io.reactivex.Observable.just(url)
                .map(new Function<String, File>() {
                    // Runs on a Schedulers.io() thread because of subscribeOn. A load failure, or
                    // a null bitmap failing at compress, throws here and is routed to the error
                    // consumer rather than crashing.
                    @Override
                    public File apply(String s) throws Exception {
                        // 使用ImageLoader实现下载
                        Bitmap bitmap = ImageLoader.loadBitmapSync(activity, url);

                        // The target directory is two resolved path segments under the external
                        // storage root, joined with the platform separator.
                        File destDir = new File(Environment.getExternalStorageDirectory(), resolve("")
                                + File.separator + resolve(""));
                        // mkdirs creates any missing parent as well. Its boolean result is not
                        // checked, so a failure only shows up when the FileOutputStream below is
                        // opened.
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        // 生成唯一文件名
                        File destFile = new File(destDir, System.currentTimeMillis() + resolve(""));
                        // Quality 100 is the highest JPEG setting. Each file name is the current
                        // time in milliseconds plus a resolved suffix, so two saves in the same
                        // millisecond would pick the same name.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(destFile));
                        // The saved File is passed downstream to the success consumer on the main
                        // thread.
                        return destFile;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        // 成功回调
                        new Consumer<File>() {
                            // Delivered on the Android main thread via observeOn, so the dialog
                            // and toast can be touched directly.
                            @Override
                            public void accept(File file) throws Exception {
                                dialog.dismiss();
                                Uri uri = Uri.fromFile(file);
                                activity.sendBroadcast(new Intent(resolve(""), uri));
                                // The toast appends the absolute path to a resolved message, for
                                // example a message plus /storage/emulated/0/a/b/1700000000000 and
                                // the suffix.
                                ToastUtils.showToast(activity, resolve("") + file.getAbsolutePath());
                            }
                        },
                        // 失败回调
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any exception thrown in the map step ends here, so the user sees
                                // one generic message whatever the cause.
                                dialog.dismiss();
                                ToastUtils.showToast(activity, resolve("") );
                            }
                        }
                );



    }



    /**
     * Public entry for saving by URL. It requests a single permission, named by a resolved string,
     * and only calls downloadImage when the result is granted. A denial shows a toast and saves
     * nothing.
     */
    @SuppressLint("CheckResult")
    public static void saveImageWithPermission(Activity activity, final String url) {




        new RxPermission(activity)
                .request(new String[]{resolve("")})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The permission result arrives as a Boolean, and the download starts only
                        // on true.
                        if (granted) {
                            downloadImage(activity, url);
                        } else {
                            showToast(activity,resolve(""));
                        }
                    }
                });
    }



    /** 直接保存已加载的Bitmap，带权限检查 */
    @SuppressLint("CheckResult")
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        // A null bitmap returns at once, with no permission prompt and no toast.
        if ( bitmap == null  ) {

            return ;
        }

        // Same permission request as saveImageWithPermission. Here the file write happens inside
        // the callback itself, not on a scheduler chosen in this class.
        new RxPermission(activity)
                .request(new String[]{resolve("")})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            try {
                                // Same directory layout as downloadImage, so both entry points
                                // save into one folder.
                                File destDir = new File(Environment.getExternalStorageDirectory(), resolve("")
                                        + File.separator + resolve(""));
                                if (!destDir.exists()) {
                                    destDir.mkdirs();
                                }

                                // The name is built from the current time in milliseconds plus a
                                // resolved suffix, matching downloadImage.
                                File destFile = new File(destDir, System.currentTimeMillis() + resolve(""));
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(destFile));


                                // The broadcast is sent only after compress returns. Any earlier
                                // exception skips it and falls to the catch below.
                                Uri uri = Uri.fromFile(destFile);
                                activity.sendBroadcast(new Intent(resolve(""), uri));



                                // Uses the local showToast, which posts to the main looper, so
                                // this works whichever thread delivers the permission result.
                                showToast(activity,resolve("") + destFile.getAbsolutePath());
                            } catch (Exception e) {
                                // Any failure, such as a missing directory or a stream error, is
                                // logged and reported with a generic toast. It is not rethrown.
                                e.printStackTrace();
                                showToast(activity,resolve(""));
                            }
                        } else {
                            showToast(activity,resolve(""));

                        }
                    }
                });
    }

        /**
         * App-private internal cache directory, used by getCachePath as the fallback.
         */
        private static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    private static boolean  isExternalStorageAvailable(){
        String state = Environment.getExternalStorageState();
        // True when the storage state equals a resolved state string, or when the primary external
        // storage is not removable.
        return resolve("").equals(state) || !Environment.isExternalStorageRemovable();
    }

    /**
     * Posts a long toast to the main looper, so callers on background threads can use it safely.
     */
    private static void showToast(Context context , String message){
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        };
            handler.post(runnable);
    }


    /**
     * Prefers the external cache directory. If isExternalStorageAvailable is false, or
     * getExternalCacheDir returns null, the internal cache path is used, so the result is never
     * null as far as this method goes.
     */
    public static String getCachePath(Context context){
        String cachePath = null ;
        if(isExternalStorageAvailable()){
            File externalCacheDir = context.getExternalCacheDir();
            if(externalCacheDir != null ){
                cachePath = externalCacheDir.getAbsolutePath();
            }
        }
        if( cachePath == null){
            cachePath = getInternalCachePath(context);
        }
        return cachePath;
    }





}
