package com.obderen.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obderen.agora.R;

/** The rules of the gift wall; closes on a tap. */
public class LiveRoomRuleDialog extends DialogFragment {

    public static LiveRoomRuleDialog newInstance() {
        return new LiveRoomRuleDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_gift_wall_rule, container, false);
        root.findViewById(R.id.iv_rule_close).setOnClickListener(v -> dismiss());
        return root;
    }
}
