package com.melvodex.uikit.liyi.viewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calroza.base.media.ImageSaver;
import com.melvodex.uikit.R;
import com.melvodex.uikit.dialog.ActionSheetDialog;
import com.melvodex.uikit.liyi.viewer.callback.ViewerCallback;
import com.melvodex.uikit.liyi.viewer.listener.OnImageLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Swipeable full-screen photo pager: one page per item of {@link #setImageData}, loaded by the
 * {@link ViewerImageLoader}, with an optional "n/N" indicator. This viewer has no open/close
 * animation, no drag-to-close and no loading progress, so those switches change nothing. A long press on a page
 * shows the long-press dialog when the listener asks for it; its save entry saves that page's image.
 */
public class ImageViewer extends FrameLayout {

    private final ViewPager viewPager;
    private final TextView indicator;
    private final List<Object> images = new ArrayList<>();
    private final PagerAdapter adapter = new ViewerAdapter();
    private ViewerImageLoader imageLoader;
    private ViewerCallback viewerCallback;
    private OnImageLongClickListener longClickListener;
    private boolean showIndicator = true;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (viewerCallback != null) {
                    viewerCallback.onPageSelected(position);
                }
            }
        });
    }

    public ImageViewer showIndicator(boolean show) {
        showIndicator = show;
        updateIndicator();
        return this;
    }

    public ImageViewer showProgress(boolean show) {
        return this;
    }

    public ImageViewer enableDrag(boolean enable) {
        return this;
    }

    public ImageViewer enableAnimation(boolean enable) {
        return this;
    }

    public ImageViewer setImageData(List<?> data) {
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        adapter.notifyDataSetChanged();
        updateIndicator();
        return this;
    }

    public ImageViewer setViewerCallback(ViewerCallback callback) {
        viewerCallback = callback;
        return this;
    }

    public ImageViewer setImageLoader(ViewerImageLoader loader) {
        imageLoader = loader;
        adapter.notifyDataSetChanged();
        return this;
    }

    public ImageViewer setOnImageLongClickListener(OnImageLongClickListener listener) {
        longClickListener = listener;
        return this;
    }

    public ImageViewer setStartPosition(int position) {
        viewPager.setCurrentItem(position, false);
        updateIndicator();
        return this;
    }

    private void updateIndicator() {
        indicator.setVisibility(showIndicator && images.size() > 1 ? VISIBLE : GONE);
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void showLongClickDialog(final Object image) {
        new ActionSheetDialog.Builder(getContext())
                .setItems(Collections.singletonList(getContext().getString(R.string.uikit_topbar_save)))
                .setOnItemClickListener((position, text) ->
                        ImageSaver.saveImageWithPermission((Activity) getContext(), String.valueOf(image)))
                .create().show();
    }

    private class ViewerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageDrawee drawee = new ImageDrawee(getContext());
            if (imageLoader != null) {
                imageLoader.onItemViewClick(images.get(position), drawee.getImageView(),
                        new ViewerImageLoader.ViewHolder(position, drawee));
            }
            drawee.getImageView().setOnLongClickListener(v -> {
                boolean show = longClickListener != null
                        && longClickListener.isShowLongClickDialog(position, drawee.getImageView());
                if (show) {
                    showLongClickDialog(images.get(position));
                }
                return show;
            });
            container.addView(drawee);
            return drawee;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
