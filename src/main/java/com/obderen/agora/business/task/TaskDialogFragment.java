package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.obderen.agora.R;

/** Explains how the anchor earns the coins to use (shown while there is nothing to use); closes on a tap. */
public class TaskDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_use_des, container, false);
        root.findViewById(R.id.iv_btn_back).setOnClickListener(v -> dismiss());
        return root;
    }
}
