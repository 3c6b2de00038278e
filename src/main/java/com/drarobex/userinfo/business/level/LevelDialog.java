package com.drarobex.userinfo.business.level;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.constant.FrameResources;

import java.util.ArrayList;
import java.util.List;

/** One privilege in detail: its icon, name and texts, and the reward of each range of levels. */
public class LevelDialog extends Dialog {
    private final List<FrameResources> frames;
    private final int icon;
    private final String title;
    private final String content;
    private final String tip;

    public LevelDialog(Activity activity, List<FrameResources> frames, int icon, String title, String content,
                       String tip) {
        super(activity, R.style.pop_base_dialog);
        this.frames = new ArrayList<>(frames);
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.tip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfo_dialog_level);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_tips)).setText(tip);
        RecyclerView list = findViewById(R.id.rv_frames);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(new BaseQuickAdapter<FrameResources, BaseViewHolder>(R.layout.userinfo_item_level_frame, frames) {
            @Override
            protected void convert(BaseViewHolder helper, FrameResources item) {
                helper.setImageResource(R.id.iv_frame, item.getImage());
                helper.setText(R.id.tv_level, item.getMinLevel() + "-" + item.getMaxLevel());
            }
        });
        findViewById(R.id.tv_right_btn).setOnClickListener(v -> dismiss());
    }
}
