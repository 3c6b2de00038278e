/*
 * View callback the presenter uses to reveal the floating button with a cover image.
 */
package com.quarebex.privatemodule.business;

import com.app.base.mvp.MvpView;

/**
 * Mvp 中的 View
 *
 */
public interface PrivateIndexView extends MvpView {

    void showFloatingCover(String cover);
}
