/*
 * Binds one row of a ranked user list: a position badge and avatar styled for the red or the blue
 * side, an optional gray, desaturated look over either side, and an MVP icon that replaces the
 * badge for one chosen uid. The side is fixed at construction, while setMvpUid and setShowGray
 * change state shared by all rows and call notifyDataSetChanged so every visible row is bound
 * again. Taps on civ_portrait are reported through BaseQuickAdapter's child click listener.
 */
package com.obderen.agora.live.rank;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.shapeview.YRCircleImageView;

public class LiveRoomRankAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {
    private boolean useRedStyle = true;
    private boolean showGray = false;
    private int mvpUid = -1;

    /**
     * The RecyclerView argument is not used, and rows built this way always get the blue style.
     */
    public LiveRoomRankAdapter(RecyclerView recyclerView) {
        this(false);
    }

    public LiveRoomRankAdapter(boolean useRedStyle) {
        super(R.layout.agora_item_liveroom_rank_list);
        this.useRedStyle = useRedStyle;
    }

    /**
     * A uid of 0 is stored as -1, the field's starting value, so an item whose uid is 0 is not
     * marked MVP.
     */
    public void setMvpUid(int mvpUid) {
        if (mvpUid == 0) {
            this.mvpUid = -1;
        } else {
            this.mvpUid = mvpUid;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {
        // Rows are recycled, so the badge and MVP icon are reset here before any branch sets them
        // again.
        helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.GONE);
        helper.getView(R.id.tv_pk_rank_number).setVisibility(View.VISIBLE);
        if (useRedStyle) {//如果是红方
            // The badge shows the position counted from 1, e.g. position 0 shows "1".
            helper.setText(R.id.tv_pk_rank_number, helper.getAdapterPosition() + 1 + "");
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_red_bg);
            ImageLoader.loadImageSized(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar),
                    R.mipmap.agora_pk_ic_sofared, R.mipmap.agora_pk_ic_sofared);
            YRCircleImageView view = helper.getView(R.id.civ_pk_rank_avatar);
            view.setBorderColor(Color.parseColor(StringResolver.resolve("")));
            // Saturation 1 gives full color, which clears a gray filter left on a recycled row.
            setImageSaturation(view, 1);
        } else {//如果是蓝方
            helper.setText(R.id.tv_pk_rank_number, helper.getAdapterPosition() + 1 + "");
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_blue_bg);
            ImageLoader.loadImageSized(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar),
                    R.mipmap.agora_pk_ic_sofablue, R.mipmap.agora_pk_ic_sofablue);
            YRCircleImageView view = helper.getView(R.id.civ_pk_rank_avatar);
            view.setBorderColor(Color.parseColor(StringResolver.resolve("")));
            setImageSaturation(view, 1);
        }

        // Runs after the side style and overrides its border, saturation, badge background and
        // placeholder, so gray wins over red or blue.
        if (showGray) {
            YRCircleImageView view = helper.getView(R.id.civ_pk_rank_avatar);
            view.setBorderColor(Color.parseColor(StringResolver.resolve("")));
            setImageSaturation(view, 0);
            helper.setBackgroundRes(R.id.tv_pk_rank_number, R.drawable.agora_pk_number_gray_bg);
            ImageLoader.loadImageSized(mContext, item.getAvatar(), helper.getView(R.id.civ_pk_rank_avatar),
                    R.mipmap.agora_pk_ic_sofagray, R.mipmap.agora_pk_ic_sofagray);
        }
        // Checked last, so the MVP icon hides the badge even in gray mode.
        if (mvpUid == item.getUid()) {
            helper.getView(R.id.im_pk_mvp_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_pk_rank_number).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.civ_portrait);


    }

    /**
     * 设置图片饱和度
     */
    public void setImageSaturation(ImageView imageView, int saturation) {
        // setSaturation(0) gives grayscale and 1 leaves colors as they are; the int is widened to
        // a float.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cm);
        imageView.setColorFilter(colorMatrixFilter);
    }

    public void setShowGray(boolean showGray) {
        this.showGray = showGray;
        notifyDataSetChanged();
    }
}
