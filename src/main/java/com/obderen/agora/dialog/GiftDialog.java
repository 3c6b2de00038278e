package com.obderen.agora.dialog;

import android.content.Context;

import com.obderen.agora.bean.GiftInfo;

import java.util.List;

/** The gifts a treasure box gave: the prize result under the name the treasure box uses. */
public class GiftDialog extends PrizeResultDialog {

    public GiftDialog(Context context, List<GiftInfo> gifts) {
        super(context, gifts);
    }
}
