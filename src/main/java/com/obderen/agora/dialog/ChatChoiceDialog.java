package com.obderen.agora.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obderen.agora.R;

/** Too few coins for the call: recharge (confirm) or give up (cancel). */
public class ChatChoiceDialog extends DialogFragment {

    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }

    private OnChoiceListener listener;

    public void setOnClickListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_chat_choice, container, false);
        root.findViewById(R.id.tv_choice_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        root.findViewById(R.id.tv_choice_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        return root;
    }
}
