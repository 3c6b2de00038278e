/*
 * Gift-request button: each tap shows SendRequestGiftDialog for the current chat account, using
 * the activity's support fragment manager and the class's simple name as the fragment tag.
 */
package com.brisavia.messagecenter.session.action;

import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.AvchatGiftData;
import com.brisavia.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftAction extends BaseAction {
    List<AvchatGiftData> mListGiftData = new ArrayList<>();
    private String balance_text;
    private int mGift_id;
    private boolean isGoddness = false;
    private boolean isshow = false;

    public ReceiveGiftAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_receivegift);
    }


    @Override
    public void onClick() {
        SendRequestGiftDialog.getInstance(getAccount()).show(getActivity().getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
    }
}
