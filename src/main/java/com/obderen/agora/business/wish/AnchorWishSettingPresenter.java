/*
 * Declares the presenter calls the settings screen makes: load the record, then submit it.
 */
package com.obderen.agora.business.wish;

import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.app.base.mvp.Presenter;

interface AnchorWishSettingPresenter extends Presenter {

    void init();

    void submit(AnchorWishRecordInfo wishInfo);

}
