package com.obderen.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MedalInfo;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** All gift medals of an anchor's gift wall, lit (received) or not: icon, name, price and what lights it. */
public class LiveRoomMedalDialog extends DialogFragment {

    private static final String ARG_MEDALS = LiveRoomMedalDialog.class.getName();

    @SuppressWarnings("unchecked")
    public static LiveRoomMedalDialog newInstance(List<MedalInfo> medals, boolean unreceived, String userId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDALS, (Serializable) new ArrayList<>(medals));
        LiveRoomMedalDialog dialog = new LiveRoomMedalDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_medal_list, container, false);
        List<MedalInfo> medals = getArguments() == null ? null : (List<MedalInfo>) getArguments().getSerializable(ARG_MEDALS);
        RecyclerView list = root.findViewById(R.id.rv_medal_list);
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        list.setAdapter(new BaseQuickAdapter<MedalInfo, BaseViewHolder>(R.layout.agora_item_medal, medals) {
            @Override
            protected void convert(BaseViewHolder helper, MedalInfo item) {
                helper.setText(R.id.tv_medal_name, item.getGift_name());
                helper.setText(R.id.tv_medal_price, item.getGift_price());
                helper.setText(R.id.tv_medal_require, item.getSend_require_content());
                ImageLoader.loadImage(mContext, item.getGift_icon(), helper.getView(R.id.iv_medal_icon));
            }
        });
        root.findViewById(R.id.iv_medal_close).setOnClickListener(v -> dismiss());
        return root;
    }
}
