package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calroza.base.policy.MsgNotificationSwitch;
import com.gardalix.StringResolver;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;

/**
 * The session screen: hosts the session's {@link MessageFragment}; a message of its own session shows no banner.
 */
public class P2PMessageActivity extends FragmentActivity implements MsgNotificationSwitch {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_SESSION_TYPE = "type";

    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        messageFragment = MessageFragment.newInstance(account, sessionType == null ? SessionTypeEnum.P2P : sessionType);
        getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, messageFragment).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        messageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> info) {
        return !getIntent().getStringExtra(EXTRA_ACCOUNT).equals(info.get(StringResolver.resolve("")));
    }
}
