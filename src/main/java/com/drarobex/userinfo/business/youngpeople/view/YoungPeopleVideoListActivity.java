/*
 * Teen-mode video screen. It loads the video list into VideoListAdapter and shows a duration
 * reminder every 40 minutes through a static timer. On every resume it shows a night reminder if
 * local time falls between 22:00 and 06:00. Every one of the four switch queries returns false,
 * whatever map is passed. The system back key is ignored, so back_btn, which opens the password
 * page, is the way out.
 */
package com.drarobex.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.LogUtils;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetYoungVideoListRespBean;
import com.drarobex.userinfo.business.youngpeople.VideoListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class YoungPeopleVideoListActivity extends YRBaseActivity implements MsgNotificationSwitch,VideoChatSwitch,VoiceCallSwitch,LiveInviteSwitch {

    private RecyclerView videoRecyclerView;
    private VideoListAdapter videoListAdapter;
    /**
     * The timer subscription is static so that disposeTimer can be called without an instance. It
     * is assigned in the timer's onSubscribe.
     */
    private static Disposable timerDisposable = null;

    /**
     * Does nothing when no timer was started or it is already disposed, so it can be called from
     * several places.
     */
    public static void disposeTimer(){
        if (timerDisposable != null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_youngpeople_video_list;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        videoRecyclerView = findViewById(R.id.rv_user_list);
        videoListAdapter = new VideoListAdapter(this,videoRecyclerView);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置Adapter
        videoRecyclerView.setAdapter(videoListAdapter);
        // handleResult replaces the adapter's data with the returned list. On failure the error is
        // only logged and the list stays as it was.
        UserInfoApi2.getInstance().getYoungVideoList(ApiParams.process())
                .subscribeWith(new ApiCallback<List<GetYoungVideoListRespBean.VideoList>>(this,mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        LogUtils.logInfo(e.getMessage());
                    }

                    @Override
                    public void handleResult(List<GetYoungVideoListRespBean.VideoList> videoLists) {
                        videoListAdapter.setNewData(videoLists);
                    }
                });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before the password page opens, so playback stops on
                // leaving.
                if(videoListAdapter != null){
                    videoListAdapter.releasePlayer();
                }
                // Index 4 is the same value the night reminder passes on.
                ActivityNavigator.openYoungPeoplePassword(mContext, 4, "");
            }
        });
        startRefreshTimer();
    }

    //每40分钟弹出一次时长提示
    public void startRefreshTimer(){
        // interval first emits after a full 40 minutes, then every 40 minutes. Each tick is moved
        // to the main thread because showTipDialog works with the fragment manager. Type 1 with
        // index 3 selects the duration reminder.
        Observable.interval(40, TimeUnit.MINUTES)
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        showTipDialog(1, 3);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error and completion both go through disposeTimer, the same path
                        // onDestroy uses.
                        disposeTimer();
                    }

                    @Override
                    public void onComplete() {
                        disposeTimer();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }
                });
    }

    /**
     * The empty override swallows the system back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timer is disposed before the base teardown, so no reminder fires for a destroyed
        // screen.
        disposeTimer();
        super.onDestroy();
        if (videoListAdapter != null)
            videoListAdapter.pausePlayer();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (videoListAdapter != null)
            videoListAdapter.releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume. Each return to this screen inside the window shows
        // another night reminder, for example after coming back from the password page.
        if(isInTimeRange(22, 0, 6, 0)){
            showTipDialog(2, 4);
        }
    }

    private void showTipDialog(int type, int index){
        YoungPeopleTipDialog dialog = YoungPeopleTipDialog.newInstance(type, index);
        dialog.show(getSupportFragmentManager(), YoungPeopleTipDialog.class.getSimpleName());
    }
    //判断当前时间是否在开始时间和结束时间之间（可跨天）
    public static boolean isInTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        long currentTime = System.currentTimeMillis();
        Time current = new Time();
        current.set(currentTime);
        Time startTime = new Time();
        startTime.set(currentTime);
        startTime.hour = startHour;
        startTime.minute = startMinute;
        Time endTime = new Time();
        endTime.set(currentTime);
        endTime.hour = endHour;
        endTime.minute = endMinute;
        boolean flag = false;
        if (!startTime.before(endTime)) {
            // 24 * 3600 * 1000 is 86,400,000 ms, one day, which fits in an int.
            startTime.set(startTime.toMillis(true) - 24 * 3600 * 1000);  //如果开始时间大于结束时间则时间设置为当天开始时间的前一天时间
            if (!current.before(startTime) && !current.after(endTime)) {
                flag = true;
            }
            Time startTimeNextDay = new Time();
            startTimeNextDay.set(startTime.toMillis(true) + 24 * 3600 * 1000);
            //当前时间不早于当天的开始时间时也在时间区间内
            if (!current.before(startTimeNextDay)) {
                flag = true;
            }
        } else {
            if (!current.before(startTime) && !current.after(endTime)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The map is ignored here, so the answer is false for every request.
     */
    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }
}
