/*
 * Presenter contract for the leave-recommendation dialog: a single call that loads recommended
 * anchors for a room id.
 */
package com.obderen.agora.dialog.liveuserinfo.recommend;

import com.app.base.mvp.Presenter;

public interface LeaveRecommendPresenter extends Presenter {
    void loadRecommend(String roomId);
}
