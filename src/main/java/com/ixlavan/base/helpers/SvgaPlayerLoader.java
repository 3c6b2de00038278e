/*
 * Plays a queue of SVGA animations, fetched from URLs, one at a time in a single SVGAImageView.
 * setupCallbacks must run first, because it creates the parser and the URL list and installs the
 * view callback. addUrl then appends a URL and starts loading only when the list was empty. The
 * head of the list is the item loading or playing: when it finishes it is removed and the next one
 * loaded, and a decode error drops it and tries the next. When the list empties, finish notifies
 * the OnStopListener.
 */
package com.ixlavan.base.helpers;

import android.content.Context;
import android.util.Log;

import com.gardalix.StringResolver;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;

public class SvgaPlayerLoader {
    private OnStopListener listener;
    private SVGAParser parser;
    private SVGAImageView imageView;
    private Context context;
    private ArrayList<String> urls;

    public SvgaPlayerLoader(Context context, SVGAImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void setOnSvgaParseListener(OnStopListener listener) {
        this.listener = listener;
    }

    private void loadFirstUrl() {
        if (urls.size() > 0) {
            try {
                // Decoding is asynchronous, and the head stays in the list until its animation
                // finishes or fails, which stops addUrl from starting a second load meanwhile.
                parser.decodeFromURL(new URL(urls.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoEntity) {
                        SVGADrawable d = new SVGADrawable(videoEntity);
                        imageView.setImageDrawable(d);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // The failed head URL is removed and the next one tried; if none remain,
                        // loadFirstUrl ends in finish.
                        if (urls.size() > 0) {
                            urls.remove(0);
                            loadFirstUrl();
                        } else {
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            finish();
        }
    }

    /**
     * 停止播放并通知监听器
     */
    private void finish() {
        // The animation is stopped only while it runs and no URL remains, but the listener is
        // notified in either case.
        if (imageView.isAnimating() && urls.size() == 0) {
            imageView.stopAnimation();
        }

        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * 设置回调
     */
    public void setupCallbacks() {
        parser = new SVGAParser(context);
        urls = new ArrayList<>();
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onRepeat() {
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + urls.size());
                // A repeat is treated as the end of playback: the listener is called without
                // removing the head, and the animation keeps running while URLs remain.
                finish();
            }

            @Override
            public void onFinished() {
                if (urls != null && urls.size() > 0) {
                    // The finished head is removed; if another URL follows it is loaded next,
                    // otherwise finish reports the end.
                    urls.remove(0);
                    if (urls != null && urls.size() > 0) {
                        try {
                            loadFirstUrl();
                        } catch (Exception e) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onPause() {
                Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }


    public interface OnStopListener {
        void onStop();
    }
    public void addUrl(String url) {
        // Appending at index size equals a plain add. On an empty list the size becomes 1 and
        // loading starts; while one item plays the size becomes 2 and this URL waits for
        // onFinished.
        urls.add( urls.size(),url);
        if (urls.size() == 1) {
            loadFirstUrl();
        }
    }
}
