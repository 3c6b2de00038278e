/*
 * Shows a callee's avatar and name after a busy or rejected call, with wording and an action icon
 * chosen by an int type. initEventAndData reads the four values from the intent, then lets saved
 * state override them, then runs initView to find views and initData to fill them. That order
 * matters because initData uses both the fields and the views. The action button routes to another
 * page with the user id and finishes this screen. Back only finishes it. onSaveInstanceState
 * writes the same four values under the same keys so a recreated activity restores them.
 */
package com.obderen.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.tool.tool.ImageLoader;

public class GoddessBusyOrRejectActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * These keys serve both as intent extra names and as saved-state keys.
     */
    public static final String EXTRA_AVATAR = StringResolver.resolve("");
    public static final String EXTRA_NICKNAME = StringResolver.resolve("");
    public static final String EXTRA_USER_ID = StringResolver.resolve("");
    public static final String EXTRA_TYPE = StringResolver.resolve("");
    private String avatar, nickname, userId;
    private int type;
    private ImageView avatarView;
    private TextView nameView;
    private TextView backView;
    private ImageView sendGiftView;
    private TextView busyRejectView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_supper_girl_busy_or_reject;
    }

    public void initData() {
        ImageLoader.loadImage(mContext, avatar, avatarView);
        nameView.setText(nickname);
        // Type 0 selects the gift icon; any other value selects the chat icon.
        if (type == 0) {
            busyRejectView.setText(StringResolver.resolve(""));
            sendGiftView.setImageResource(R.mipmap.agora_call_wjt_gift);
        }else {
            busyRejectView.setText(StringResolver.resolve(""));
            sendGiftView.setImageResource(R.mipmap.agora_call_wjt_chat);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        avatar = intent.getStringExtra(EXTRA_AVATAR);
        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        // A missing type extra defaults to 0, the gift variant.
        type = intent.getIntExtra(EXTRA_TYPE, 0);

        // After recreation the saved values replace whatever the intent carried.
        if (savedInstanceState != null) {
            avatar = savedInstanceState.getString(EXTRA_AVATAR);
            nickname = savedInstanceState.getString(EXTRA_NICKNAME);
            userId = savedInstanceState.getString(EXTRA_USER_ID);
            type = savedInstanceState.getInt(EXTRA_TYPE);
        }

        initView();
        initData();
    }

    public void initView() {
        avatarView = findViewById(R.id.avatar_header);
        nameView = findViewById(R.id.name_text);
        backView = findViewById(R.id.back);
        sendGiftView = findViewById(R.id.send_gift_ll);
        busyRejectView = findViewById(R.id.busy_reject_text);
        sendGiftView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter; all logic lives in this activity.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_gift_ll) {
            // Only type 0 records PreferenceHelper.setShown(true) before navigating.
            if (type == 0) {
                PreferenceHelper.setShown(mContext, true);
            }
            RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
            request.withString(StringResolver.resolve(""), userId);
            request.navigate(this);
            // Finishing right after navigate keeps this screen out of the back stack.
            finish();
        } else if (id == R.id.back) {
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_AVATAR, avatar);
        outState.putString(EXTRA_NICKNAME, nickname);
        outState.putString(EXTRA_USER_ID, userId);
        outState.putInt(EXTRA_TYPE, type);
    }
}
