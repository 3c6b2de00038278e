/*
 * View callback through which the presenter delivers the loaded wish record.
 */
package com.obderen.agora.business.wish;

import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.app.base.mvp.MvpView;

interface AnchorWishSettingView extends MvpView {

    void showRecord(AnchorWishRecordInfo bean);

}
