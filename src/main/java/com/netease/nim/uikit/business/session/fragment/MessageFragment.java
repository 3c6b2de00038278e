package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

/**
 * A session: its message list (history, then what arrives, less what is revoked), the input-panel actions and a text input.
 */
public class MessageFragment extends Fragment {

    public static final String ARG_ACCOUNT = "account";
    public static final String ARG_SESSION_TYPE = "type";

    /** The session shown now. */
    public static String sessionId;
    /** Remote extension of the last message that could not be sent (read once by the send-fail action). */
    public static Map<String, Object> extMap;

    private String account;
    private SessionTypeEnum sessionType;
    private SessionCustomization customization;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageListView;
    private EditText messageEditText;

    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        for (IMMessage message : messages) {
            if (message.getSessionId() != null && message.getSessionId().equals(account)) {
                adapter.add(message);
                // the open chat reads what arrives in it
                NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);
            }
        }
        messageListView.scrollToPosition(adapter.getItemCount() - 1);
    };

    /** A revoked message leaves the list, unless the revoke filter skips it. */
    private final Observer<IMMessage> revokeMessageObserver = message -> {
        if (!NimUIKit.getMsgRevokeFilter().shouldIgnore(message)) {
            adapter.remove(message);
        }
    };

    public static MessageFragment newInstance(String account, SessionTypeEnum sessionType) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT, account);
        args.putSerializable(ARG_SESSION_TYPE, sessionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nim_message_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        account = getArguments().getString(ARG_ACCOUNT);
        sessionId = account;
        sessionType = (SessionTypeEnum) getArguments().getSerializable(ARG_SESSION_TYPE);
        customization = sessionType == SessionTypeEnum.P2P ? NimUIKit.getCommonP2PSessionCustomization() : null;

        adapter = new BaseMultiItemFetchLoadAdapter(getContext());
        messageListView = view.findViewById(R.id.messageListView);
        messageListView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageListView.setAdapter(adapter);
        adapter.setNewData(NIMClient.getService(MsgService.class).queryMessageListBlock(account));
        NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionType);

        LinearLayout actionsLayout = view.findViewById(R.id.actionsLayout);
        if (customization != null && customization.actions != null) {
            for (int i = 0; i < customization.actions.size(); i++) {
                BaseAction action = customization.actions.get(i);
                action.setContainer(this, i);
                Button button = new Button(getContext());
                button.setText(action.getTitleId());
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                button.setOnClickListener(v -> action.onClick());
                actionsLayout.addView(button);
            }
        }

        messageEditText = view.findViewById(R.id.editTextMessage);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> {
            String text = messageEditText.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                sendMessage(MessageBuilder.createTextMessage(account, sessionType, text));
                messageEditText.setText(null);
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        sessionId = account;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, false);
        super.onDestroyView();
    }

    public String getSessionId() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    /** Sends a message of this session unless the customisation refuses it; a refused one stays as failed. */
    public void sendMessage(IMMessage message) {
        if (customization != null && !customization.isAllowSendMessage(message)) {
            message.setStatus(MsgStatusEnum.fail);
            extMap = message.getRemoteExtension();
            NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
            adapter.add(message);
            return;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                adapter.add(message);
            }

            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                extMap = message.getRemoteExtension();
                adapter.add(message);
            }

            @Override
            public void onException(Throwable exception) {
                onFailed(-1);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization == null) {
            return;
        }
        if (customization.actions != null) {
            for (BaseAction action : customization.actions) {
                if (action.ownsRequestCode(requestCode)) {
                    action.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        }
        customization.onActivityResult(getActivity(), requestCode, resultCode, data);
    }
}
