/*
 * Presenter contract for fetching the banners of one room by its id.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import com.app.base.mvp.Presenter;

public interface BannerPresenter extends Presenter {
    void loadBanners(String roomId);
}
