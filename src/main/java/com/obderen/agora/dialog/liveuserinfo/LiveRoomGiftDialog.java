/*
 * Shows a bottom dialog with a user's gift-medal progress in a live room. newInstance packs the
 * room and user ids into the arguments, and initEventAndData reads them back, with non-null extras
 * taking precedence. It then builds views and click handlers in initView, and initData fetches the
 * room's gift info through BannerApi. The result is stored in giftInfo and rendered by
 * bindGiftInfo as avatar, nickname, grade badge, a colored received/total count and two horizontal
 * medal lists. The two list buttons read the same giftInfo to open LiveRoomMedalDialog, so they do
 * nothing until a fetch has succeeded.
 */
package com.obderen.agora.dialog.liveuserinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GiftInfoResult;
import com.obderen.agora.bean.LiveRoomUserInfo;
import com.obderen.agora.bean.MedalInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class LiveRoomGiftDialog extends BaseMvpDialog {
    /**
     * Bundle keys shared by newInstance, onSaveInstanceState and initEventAndData; a value only
     * round-trips because all three use the same constants.
     */
    private static final String roomIdKey = StringResolver.resolve("");
    private static final String userIdKey = StringResolver.resolve("");

    private String roomId;
    private String userId;
    /**
     * Null until onNext delivers data, and it may still be null afterwards if the response carried
     * none; bindGiftInfo and both list buttons check it before use.
     */
    private GiftInfoResult giftInfo;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView giftNumView;
    private TextView levelView;
    private RelativeLayout levelLayout;
    private RecyclerView receivedList;
    private RecyclerView unreceivedList;

    /**
     * Requests gift info for roomId and passes the result to bindGiftInfo. On any error the stack
     * trace is printed and the dialog closes instead of staying open empty. onComplete and
     * onSubscribe have no work to do.
     */
    private void initData() {
        BannerApi.getGiftInfo(roomId)
                .subscribe(new Observer<BaseNewRespBean<GiftInfoResult>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<GiftInfoResult> tBaseRespBean) {
                        // getData may return null; bindGiftInfo handles that case by closing the
                        // dialog.
                        giftInfo = tBaseRespBean.getData();
                        bindGiftInfo();
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        throwable.printStackTrace();
                        closeCurrPage();
                    }

                    @Override
                    public void onComplete() { }

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) { }
                });
    }

    /**
     * Looks up every view that bindGiftInfo writes to, so it must run before initData, whose
     * callback dereferences these fields. It also wires the received and unreceived list buttons,
     * the close button and the rule button.
     */
    private void initView() {
        avatarView = (ImageView) mRootView.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) mRootView.findViewById(R.id.tv_nickname);
        giftNumView = (TextView) mRootView.findViewById(R.id.tv_gift_num);
        levelView = (TextView) mRootView.findViewById(R.id.tv_level);
        levelLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_level);
        receivedList = (RecyclerView) mRootView.findViewById(R.id.rcv_receive);
        unreceivedList = (RecyclerView) mRootView.findViewById(R.id.rcv_un_receive);

        mRootView.findViewById(R.id.rl_btn_bright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until gift info has loaded and while the received list is null or
                // empty, so LiveRoomMedalDialog is never opened without medals.
                if (giftInfo == null) {
                    return;
                }
                List<MedalInfo> medalInfoList = giftInfo.getReceived();
                if (medalInfoList == null || medalInfoList.size() == 0) {
                    return;
                }
                // Passes false here and true for the unreceived button, the same split as the
                // shadow flag given to the two GiftMedalAdapters. The cast requires the host
                // activity to be a FragmentActivity; any other activity type throws
                // ClassCastException.
                LiveRoomMedalDialog.newInstance(medalInfoList, false, userId)
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                                LiveRoomMedalDialog.class.getSimpleName());
            }
        });
        mRootView.findViewById(R.id.rl_btn_nu_bright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (giftInfo == null) {
                    return;
                }
                // Applies the same guards as the received button, but to the no_received list.
                List<MedalInfo> medalInfoList = giftInfo.getNo_received();
                if (medalInfoList == null || medalInfoList.size() == 0) {
                    return;
                }
                LiveRoomMedalDialog.newInstance(medalInfoList, true, userId)
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                                LiveRoomMedalDialog.class.getSimpleName());
            }
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrPage();
            }
        });

        mRootView.findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown through the activity's fragment manager like the medal dialogs, tagged
                // with the class's simple name.
                LiveRoomRuleDialog.newInstance().show(((FragmentActivity) mActivity)
                        .getSupportFragmentManager(), LiveRoomRuleDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Renders giftInfo into the views found by initView. A null result or missing user info closes
     * the dialog rather than leaving it half filled; otherwise every section is bound in one pass.
     */
    private void bindGiftInfo() {
        if (giftInfo == null) {
            closeCurrPage();
            return;
        }
        LiveRoomUserInfo userInfo = giftInfo.getUser_info();
        if (userInfo == null) {
            closeCurrPage();
            return;
        }

        // The grade selects the badge background through RankBackgroundUtils and is also shown as
        // text.
        levelLayout.setBackgroundResource(RankBackgroundUtils.getRankBackground(userInfo.getUser_grade(),
                true));
        // Concatenating with an empty string makes the grade a CharSequence. If the grade is an
        // int, this stops setText from treating it as a resource id.
        levelView.setText(userInfo.getUser_grade() + "");
        // The avatar is loaded only when present; with a null avatar the image view is left as it
        // was.
        if (userInfo.getAvatar() != null) {
            ImageLoader.loadImage(mActivity, userInfo.getAvatar(), avatarView);
        }
        nicknameView.setText(userInfo.getNickname());
        // The count line is built as s1, then the received count, then s3, which is a resolved
        // prefix followed by the total; only the middle part gets colored.
        String s1 = StringResolver.resolve("");
        String s2 = giftInfo.getReceived_num() + "";
        String s3 = StringResolver.resolve("") + giftInfo.getAll_num();

        SpannableString spannableString = new SpannableString(s1 + s2 + s3);
        // The span runs from s1.length() to s1.length() + s2.length(), so it covers exactly s2.
        // With received_num 12 and all_num 30, s2 is "12", so the two characters right after s1
        // are colored, while the 30 inside s3 keeps the default color.
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor(StringResolver.resolve(""))),
                s1.length(), s1.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftNumView.setText(spannableString);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two lists at once. Both lists scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        receivedList.setLayoutManager(linearLayoutManager);
        // Received medals are drawn without the shadow overlay (false); the unreceived adapter
        // below uses true.
        BaseQuickAdapter<MedalInfo, BaseViewHolder> adapter =
                new GiftMedalAdapter(false);
        adapter.setNewData(giftInfo.getReceived());
        receivedList.setAdapter(adapter);


        LinearLayoutManager unreceiveLayoutManager = new LinearLayoutManager(mActivity);
        unreceiveLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        unreceivedList.setLayoutManager(unreceiveLayoutManager);
        GiftMedalAdapter unreceiveAdapter = new GiftMedalAdapter(true);
        unreceiveAdapter.setNewData(giftInfo.getNo_received());
        unreceivedList.setAdapter(unreceiveAdapter);

        // Empty views are plain TextViews built in code, with 15dp top padding and horizontally
        // centered text. Each adapter shows its own empty view when its list has no items.
        TextView receiveEmptyView = new TextView(mActivity);
        receiveEmptyView.setPadding(0, DeviceUtils.dpToPx(mActivity, 15.0F), 0, 0);
        receiveEmptyView.setTextColor(Color.parseColor(StringResolver.resolve("")));
        receiveEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        receiveEmptyView.setText(StringResolver.resolve(""));
        adapter.setEmptyView(receiveEmptyView);
        TextView unReceiveEmptyView = new TextView(mActivity);
        unReceiveEmptyView.setPadding(0, DeviceUtils.dpToPx(mActivity, 15.0F), 0, 0);
        unReceiveEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        unReceiveEmptyView.setTextColor(Color.parseColor(StringResolver.resolve("")));
        unReceiveEmptyView.setText(StringResolver.resolve(""));
        unreceiveAdapter.setEmptyView(unReceiveEmptyView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift;
    }

    @Override
    protected void initEventAndData(Bundle extras) {
        // Arguments from newInstance are read first. Non-null extras then override both ids, and a
        // key missing from extras yields null, which replaces the argument value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString(roomIdKey);
            userId = bundle.getString(userIdKey);
        }
        if (extras != null) {
            roomId = extras.getString(roomIdKey);
            userId = extras.getString(userIdKey);
        }

        // initView must come before initData, because the fetch result is written into views that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the ids under the same keys that initEventAndData reads, so a restored Bundle can
        // be read back without translation.
        outState.putString(roomIdKey, roomId);
        outState.putString(userIdKey, userId);
    }

    /**
     * Stores roomId and userId in the arguments Bundle that initEventAndData reads; creating the
     * dialog any other way leaves both ids null.
     */
    public static LiveRoomGiftDialog newInstance(String roomId, String userId) {
        Bundle args = new Bundle();
        args.putString(roomIdKey, roomId);
        args.putString(userIdKey, userId);
        LiveRoomGiftDialog fragment = new LiveRoomGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Layout hooks for BaseMvpDialog: a dim amount of 0, a width value of 1.0f and bottom gravity.
     */
    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * No presenter is used; the dialog calls BannerApi itself.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
