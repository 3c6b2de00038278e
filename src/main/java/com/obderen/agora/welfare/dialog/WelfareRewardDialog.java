/*
 * Shows the prizes from one gift-bag result as a vertical list built with MagicCardAdapter.
 * Touches outside the dialog are ignored, and an OK button closes it. The list is kept from
 * construction and bound in onCreate, and an optional OnCloseListener runs when OK is pressed,
 * before the dialog dismisses itself.
 */
package com.obderen.agora.welfare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MagicCardBean;

import java.util.List;

public class WelfareRewardDialog extends Dialog {


    private Context context;

    private List<MagicCardBean> rewardList;

    private MagicCardAdapter adapter;

    private OnCloseListener closeListener;

    public WelfareRewardDialog(Context context, List<MagicCardBean> rewardList) {
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.rewardList = rewardList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.agora_dialog_welfare_reward);
        RecyclerView rvMagicCardRewards = findViewById(R.id.rv_magic_card_reward);
        View okButton = findViewById(R.id.iv_button_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it any time before the tap works;
                // with none set, OK only dismisses.
                if (closeListener != null){
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMagicCardRewards.setLayoutManager(linearLayoutManager);
        // The adapter is built here, on first show, from the list given to the constructor.
        adapter = new MagicCardAdapter(rewardList);
        rvMagicCardRewards.setAdapter(adapter);


    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener{
        void onClose();
    }
}
