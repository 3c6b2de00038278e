package com.prilaren.discovermodule.discover.child.smallvideo;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.model.RecommendVideo;

import java.util.ArrayList;

public interface SmallVideoView extends MvpView {

    void showLoadMoreComplete();

    void playVideo(int position);

    void appendVideos(ArrayList<RecommendVideo> videos);

    void updatePraise(int position, boolean isAddPraise);

    void updateFollow(int position, boolean isFollow);
}
