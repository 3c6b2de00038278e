/*
 * Contract for loading one page of pictures, with the page number passed as a long.
 */
package com.quarebex.privatemodule.business.child.photo;

import com.app.base.mvp.Presenter;

public interface PicturePresenter extends Presenter {

    void loadPictures(long pageIndex);
}
