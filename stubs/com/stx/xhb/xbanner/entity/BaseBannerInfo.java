// Stand-in for XBanner 1.8.x (com.github.xiaohaibin, not served): one banner entry's picture and title.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
