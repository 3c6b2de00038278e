package com.gardalix.home.view;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.brisavia.messagecenter.business.liveinvited.LiveInviteTaskManager;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.RecommendAnchorRespBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.gardalix.module.api.ApiCalls;
import com.garvavio.usermanager.model.AppInitDataBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.AppVersionApi;
import com.ixlavan.base.BaseApp;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.LogUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Asks the server for the main screen's setting (/v1/init/index): while it loads the screen shows its
 * loading view; the setting is kept in {@link AppConfig}, its recommended anchors start the live invitation
 * ({@link LiveInviteTaskManager}) and its bottom tabs go to the screen, which then gets its pop-ups (hello-goddess
 * list, recommended videos, a newer version); a failure shows the failed view, whose retry asks again.
 */
public class MainIndexPresenter extends BasePresenter<HomeView> implements HomeTabView {

    public MainIndexPresenter(Context context, HomeView view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showInitLoadingView();
        ApiCalls.getIndex().compose(ApiParams.process())
                .subscribeWith(new ApiCallback<MainIndexBottomTabSettingBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable error, String errCode, String errMsg) {
                        MainIndexPresenter.this.mView.showInitFailedView(errMsg);
                    }

                    @Override
                    public void handleResult(MainIndexBottomTabSettingBean data) {
                        keepSetting(data, AppConfig.getInstance().getConfig());
                        // the recommended anchors are offered one after another once the index has named them
                        LiveInviteTaskManager.getInstance(mContext).startTask();
                        MainIndexPresenter.this.mView.hideInitLoadingView();
                        MainIndexPresenter.this.mView.onTabSettingLoaded(data.getApp_tabs());
                        loadPopups();
                    }
                });
    }

    /** Once the index has loaded, the main screen's pop-ups are asked for; each reply goes to the screen's pop-up queue. */
    private void loadPopups() {
        ApiCalls.getHelloGoddess().subscribeWith(new HelloGoddessCallback());
        ApiCalls.getFocusList().subscribeWith(new RecommendCallback());
        AppVersionApi.getInstance().getLatestVersion(ApiParams.process()).subscribeWith(new UpdateCallback());
    }

    public class HelloGoddessCallback extends ApiCallback<BaseNewRespBean<HelloGoddessRespBean>> {
        public HelloGoddessCallback() {
            super(mView, mCompositeDisposable);
        }

        @Override
        public void handleResult(BaseNewRespBean<HelloGoddessRespBean> reply) {
            HelloGoddessRespBean data = reply.getData();
            if (data != null && data.getHello_goddess() != null && !data.getHello_goddess().isEmpty()) {
                mView.showHelloGoddess(data.getHello_goddess());
            }
        }
    }

    public class RecommendCallback extends ApiCallback<List<WonderfulRecommendBean>> {
        public RecommendCallback() {
            super(mView, mCompositeDisposable);
        }

        @Override
        public void handleResult(List<WonderfulRecommendBean> data) {
            if (data != null && !data.isEmpty()) {
                mView.showWonderfulRecommend(data);
            }
        }
    }

    /** The newest version, as the settings' update check reads it: a newer one is offered through the queue. */
    public class UpdateCallback extends ApiCallback<UpdateAppInfoRespBean> {
        public UpdateCallback() {
            super(mView, mCompositeDisposable);
        }

        @Override
        public void handleResult(UpdateAppInfoRespBean data) {
            if (data != null && data.isHaveNewVersion()) {
                mView.showUpdateDialog(data);
            }
        }
    }

    /** The index setting's switches and pages are what the other screens read through AppConfig. */
    private static void keepSetting(MainIndexBottomTabSettingBean data, AppInitDataBean config) {
        config.setShow_theme(data.getShow_theme());
        config.setPick(data.getPick());
        config.setSweet_url(data.getSweet_url());
        config.setTurntable_url(data.getTurntable_url());
        config.setTurntableStatus(data.getTurntable_status());
        config.setYunXinChatRoomId(data.getYunxin_chatroom_id());
        config.setFilter(data.getFilter());
        config.setFansclub_config(data.getFansclub_config());
        config.setH5web(data.getH5web());
        config.setPetConfig(data.getPet_config());
        config.setOpen_rank_hour(data.getRank_config_hour());
        config.setOpen_rank_wstar(data.getRank_config_wstar());
        config.setOpen_rank_anchor(data.getRank_config_anchor());
        config.setRecharge_package_discount(data.getRecharge_package_discount());
        if (data.getContact() != null) {
            config.setContactInfoQQ(data.getContact().getQq());
        }
        if (data.getUser_daily_recharge() != null) {
            config.setOpen_recharge(data.getUser_daily_recharge().getOpen_recharge());
            config.setOpen_live_recharge(data.getUser_daily_recharge().getOpen_live_recharge());
        }
        if (data.getUser_level_prop() != null) {
            config.setOpen_level(data.getUser_level_prop().getOpen_level());
        }
        MainIndexBottomTabSettingBean.SignInfo sign = data.getSign();
        if (sign != null) {
            config.setOpenSign(sign.getOpen_sign());
            config.setOpenTask(sign.getOpen_task());
            config.setOpenFriendsTask(sign.getOpen_friends_task());
            config.setOpenLiveTask(sign.getOpen_live_task());
            config.setOpen_anchor_task(sign.getOpen_anchor_task());
            config.setOpenLiveSign(sign.getLive_tab_sign());
        }
        RecommendAnchorRespBean anchors = data.getAnchor_recommend();
        if (anchors != null && anchors.getDatalist() != null) {
            BaseApp.ConfigData live = BaseApp.getInstance().getConfigData();
            live.getRecommendAnchorDataList().clear();
            live.getRecommendAnchorDataList().addAll(anchors.getDatalist());
            live.setDelayStartLiveInvitedTime(anchors.getInterval_time());
        }
    }

    @Override
    public void reportLocation(String location) {
        mCompositeDisposable.add(ApiCalls.updateCurLocation(location).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                LogUtils.logInfo(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                LogUtils.logInfo(String.valueOf(error.getMessage()));
            }
        }));
    }
}
