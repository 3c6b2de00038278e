/*
 * Presenter contract that adds no methods of its own to Presenter.
 */
package com.obderen.agora.business.wish.fillwishinfo;

import com.app.base.mvp.Presenter;

interface FillAnchorWishPresenterContract extends Presenter {

}
