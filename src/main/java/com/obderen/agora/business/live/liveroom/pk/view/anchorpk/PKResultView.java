package com.obderen.agora.business.live.liveroom.pk.view.anchorpk;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.app.base.mvp.BaseView;
import com.tool.tool.ImageLoader;

/** The PK arena's "invited" panel: both anchors' avatars, the opponent's name and the score; closes the arena. */
public class PKResultView extends BaseView<PKArenaActivity> {

    private ImageView srcAvatar;
    private ImageView dstAvatar;
    private TextView nameText;
    private TextView scoreText;
    private int pkId;

    public PKResultView(PKArenaActivity activity, ViewGroup parent, String srcUrl, String name, int score) {
        super(activity, parent);
        nameText.setText(name);
        setResult(srcUrl, null, 0, score);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_result;
    }

    @Override
    protected void initView() {
        srcAvatar = rootView.findViewById(R.id.iv_pk_result_src);
        dstAvatar = rootView.findViewById(R.id.iv_pk_result_dst);
        nameText = rootView.findViewById(R.id.tv_pk_result_name);
        scoreText = rootView.findViewById(R.id.tv_pk_result_score);
        rootView.findViewById(R.id.iv_pk_result_close).setOnClickListener(v -> activity.closeCurrPage());
    }

    public void setResult(String srcUrl, String dstUrl, int pkId, int score) {
        this.pkId = pkId;
        ImageLoader.loadImage(activity, srcUrl, srcAvatar);
        ImageLoader.loadImage(activity, dstUrl, dstAvatar);
        scoreText.setText(String.valueOf(score));
    }

    public int getPkId() {
        return pkId;
    }
}
