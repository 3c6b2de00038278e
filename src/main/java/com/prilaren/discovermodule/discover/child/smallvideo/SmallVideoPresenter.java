package com.prilaren.discovermodule.discover.child.smallvideo;

import com.app.base.mvp.Presenter;

public interface SmallVideoPresenter extends Presenter {

    void loadPage(int page);

    void follow(int userId, int position);

    void unfollow(int userId, int position);

    void praise(int videoId, int position);

    void cancelPraise(int videoId, int position);

    void pay(int videoId, int position);

    void deleteVideo(int videoId, int position);
}
