package com.obderen.agora.dialog.reward;

import android.content.Context;

import com.obderen.agora.bean.MagicCardBean;
import com.obderen.agora.welfare.dialog.WelfareRewardDialog;

import java.util.List;

/** The rewards a magic card gave (the welfare reward list); its OK button confirms. */
public class Entry extends WelfareRewardDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public Entry(Context context, List<MagicCardBean> rewards) {
        super(context, rewards);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        setCloseListener(listener::onConfirm);
    }
}
