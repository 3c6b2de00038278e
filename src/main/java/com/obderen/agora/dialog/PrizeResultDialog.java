package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.GiftInfo;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** The gifts a draw won (image, name, count); OK closes it. */
public class PrizeResultDialog extends Dialog {

    private final List<GiftInfo> prizes;

    public PrizeResultDialog(Context context, List<GiftInfo> prizes) {
        super(context, R.style.pop_base_dialog);
        this.prizes = prizes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agora_dialog_prize_result);
        RecyclerView list = findViewById(R.id.rv_prize_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(new BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.agora_item_prize, prizes) {
            @Override
            protected void convert(BaseViewHolder helper, GiftInfo item) {
                helper.setText(R.id.tv_prize_title, item.getTitle());
                helper.setText(R.id.tv_prize_num, item.getNum());
                ImageLoader.loadImage(mContext, item.getImage(), helper.getView(R.id.iv_prize_image));
            }
        });
        findViewById(R.id.tv_prize_ok).setOnClickListener(v -> dismiss());
    }
}
