// Stand-in for LayoutManagerGroup's OnViewPagerListener (com.github.DingMouRen, not served): told about the pages of a ViewPagerLayoutManager.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
