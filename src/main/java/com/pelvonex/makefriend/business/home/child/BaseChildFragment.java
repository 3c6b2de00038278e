package com.pelvonex.makefriend.business.home.child;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.calroza.base.policy.ResultListener;

/**
 * A child page of the make-friends tab. The tab tells it when it is shown (onAllowed) and when it is
 * left (onDenied): a page that is left stops its voice playback; a destroyed page releases its player.
 */
public abstract class BaseChildFragment<P extends Presenter> extends BaseMvpFragment<P> implements ResultListener {

    @Override
    public void onAllowed() {
    }

    @Override
    public void onDenied() {
        pauseAllAudio();
    }

    public void pauseAllAudio() {
    }

    public void releaseAudio() {
    }

    @Override
    public void onDestroy() {
        releaseAudio();
        super.onDestroy();
    }
}
