package com.quarebex.privatemodule.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liyi.grid.AutoGridView;
import com.melvodex.uikit.liyi.viewer.ImageBinder;
import com.melvodex.uikit.liyi.viewer.ImageDrawee;
import com.melvodex.uikit.liyi.viewer.listener.OnPageSelectedListener;
import com.melvodex.uikit.liyi.viewer.listener.OnViewTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's full-screen viewer: one page per image, filled by the binder; it reports page scrolls, the page
 * that settles and taps on a page. Opened from the album's thumbnail grid.
 */
public class MyImageViewer extends FrameLayout {

    public interface OnPageScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageBinder binder;
    private OnPageScrolledListener scrolledListener;
    private OnPageSelectedListener selectedListener;
    private OnViewTapListener tapListener;
    private AutoGridView gridView;
    private final List<ImageDrawee> pages = new ArrayList<>();

    public MyImageViewer(Context context) {
        this(context, null);
    }

    public MyImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (scrolledListener != null) {
                    scrolledListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (selectedListener != null) {
                    selectedListener.onPageSelected(position, position < pages.size() ? pages.get(position) : null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public MyImageViewer setShowIndicator(boolean show) {
        return this;
    }

    public MyImageViewer setShowSaveButton(boolean show) {
        return this;
    }

    public MyImageViewer setShowBar(boolean show) {
        return this;
    }

    public MyImageViewer setLoader(Object loader) {
        return this;
    }

    public MyImageViewer setImages(List<?> data) {
        images.clear();
        if (data != null) {
            images.addAll(data);
        }
        pages.clear();
        pager.setAdapter(new Adapter());
        return this;
    }

    public MyImageViewer setBinder(ImageBinder binder) {
        this.binder = binder;
        return this;
    }

    public void setGridView(AutoGridView gridView) {
        this.gridView = gridView;
    }

    public void setOnPageScrolledListener(OnPageScrolledListener listener) {
        scrolledListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    /** Shows the viewer at this image (over the grid it was opened from). */
    public void setCurrentItem(int position) {
        setVisibility(VISIBLE);
        if (gridView != null) {
            gridView.setVisibility(INVISIBLE);
        }
        pager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageDrawee drawee = new ImageDrawee(container.getContext());
            while (pages.size() <= position) {
                pages.add(null);
            }
            pages.set(position, drawee);
            if (binder != null) {
                binder.bind(images.get(position), drawee.getImageView(), new ImageBinder.Holder(position, drawee));
            }
            drawee.getImageView().setOnClickListener(v -> {
                if (tapListener != null) {
                    tapListener.onViewTap(position, drawee.getImageView());
                }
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
