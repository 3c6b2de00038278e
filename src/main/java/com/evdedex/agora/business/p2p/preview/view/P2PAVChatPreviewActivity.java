/*
 * Activity without a layout that reads the call parameters from its intent and asks
 * AvChatPreviewPresenter whether the call may start. The presenter can answer through the
 * AvChatPreviewView methods: showChatChoiceDialog offers a route elsewhere, and
 * showNoAvailableDialog lists other GoddessInfo entries. In both dialogs any choice finishes this
 * activity without an exit animation. A missing user id ends the activity before the presenter is
 * asked.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.content.Intent;
import android.os.Bundle;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.evdedex.agora.business.p2p.presenter.AvChatPreviewPresenter;
import com.evdedex.agora.business.p2p.presenter.AvChatPreviewPresenterImpl;
import com.evdedex.agora.business.p2p.presenter.AvChatPreviewView;
import com.obderen.agora.dialog.ChatChoiceDialog;
import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.constant.DynamicType;

import java.util.ArrayList;

public class P2PAVChatPreviewActivity extends YRBaseActivity<AvChatPreviewPresenter> implements AvChatPreviewView {

    public static final String KEY_CHAT_TYPE = StringResolver.resolve("");
    public static final String KEY_USER_ID = StringResolver.resolve("");
    public static final String KEY_SOURCE = StringResolver.resolve("");
    private int chatType;
    private int userId;
    private int fromType;
    public static final String KEY_NICKNAME = StringResolver.resolve("");
    public static final String KEY_FROM_TYPE = StringResolver.resolve("");
    public static final String KEY_AVATAR = StringResolver.resolve("");
    private int callType;
    private String nickname = "";
    private String avatar;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // KEY_CHAT_TYPE fills callType while KEY_SOURCE fills chatType; both default to 1 when the
        // extra is absent.
        callType = intent.getIntExtra(KEY_CHAT_TYPE, 1);
        // -1 marks a missing user id and is checked below.
        userId = intent.getIntExtra(KEY_USER_ID, -1);
        chatType = intent.getIntExtra(KEY_SOURCE, 1);
        nickname = intent.getStringExtra(KEY_NICKNAME);
        avatar = intent.getStringExtra(KEY_AVATAR);
        // A missing from type defaults to 0.
        fromType = intent.getIntExtra(KEY_FROM_TYPE, 0);
        // Without a user id no check can be made, so a toast is shown and the activity finishes
        // without calling mPresenter.
        if (-1 == userId) {
            toastMessage(StringResolver.resolve(""));
            finish();
            return;
        }
        // Arguments go in the order call type, user id, source, from type, nickname, avatar;
        // nickname and avatar are null if their extras were absent.
        mPresenter.checkCanAvChat(callType, userId, chatType, fromType, nickname, avatar);
    }

    @Override
    protected AvChatPreviewPresenter initPresenter() {
        return new AvChatPreviewPresenterImpl(this, this);
    }

    /**
     * On confirm, the DynamicType's type and the given int are passed to
     * ActivityNavigator.routeWithIntPair before finishing; on cancel, the activity only finishes.
     */
    @Override
    public void showChatChoiceDialog(DynamicType dynamicType, int type) {
        ChatChoiceDialog dialog = new ChatChoiceDialog();
        dialog.setOnClickListener(new ChatChoiceDialog.OnChoiceListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.routeWithIntPair(mContext, dynamicType.getType(), type);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), ChatChoiceDialog.class.getSimpleName());
    }

    /**
     * The dialog's single onAction callback covers both cancel and avatar taps, so either one ends
     * this activity.
     */
    @Override
    public void showNoAvailableDialog(String tips, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList) {
        GoddessTipsDialog dialog = GoddessTipsDialog.newInstance(tips, goddessList);
        dialog.setOnClickListener(new GoddessTipsDialog.OnActionListener() {
            @Override
            public void onAction() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), GoddessTipsDialog.class.getSimpleName());

    }


}
