/*
 * Shows each young-mode video entry as a row with a cover image and a title, and plays that
 * entry's video inside the row when its start button is tapped. One player, created in the
 * constructor and set to loop, serves every row. Each tap hands the tapped row's container and URL
 * to that player. The two public methods call the player's destroy and resume.
 */
package com.drarobex.userinfo.business.youngpeople;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravidex.player.controller.VideoPlayerManager;
import com.tool.tool.ImageLoader;
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.bean.GetYoungVideoListRespBean;

public class VideoListAdapter  extends BaseQuickAdapter<GetYoungVideoListRespBean.VideoList, BaseViewHolder> {

    /**
     * Shared by every row; each row's click listener captures this same instance, so one video
     * plays at a time.
     */
    private VideoPlayerManager videoPlayer;
    public VideoListAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.userinfo_item_youngpeople_video);
        // mContext is the inherited adapter field; convert later uses it for image loading.
        this.mContext=mContext;
        this.videoPlayer = new VideoPlayerManager(mContext);
        this.videoPlayer.getVodPlayer().setLoop(true);//设置为循环播放
        this.videoPlayer.setRenderMode(0);
    }

    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }

    /**
     * 开启视频播放
     */
    public void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GetYoungVideoListRespBean.VideoList item) {
        ImageView imageView = helper.getView(R.id.riv_image1);
        ImageView  mRoundImageView = helper.getView(R.id.start_btn);
        RelativeLayout mRelativeLayout = helper.getView(R.id.video_bg);
        String picUrl = item.getPic_url();
        // The cover loads only when the entry has a URL.
        if (picUrl!=null){
            ImageLoader.loadImage(mContext, picUrl, imageView);
        }
        helper.setText(R.id.tv_title,item.getVideo_name());
        // The listener captures this row's container and item, so a tap plays the video it was
        // bound to.
        mRoundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the row's layout moves playback into whichever row was tapped last.
                videoPlayer.playInto(mRelativeLayout,item.getVideo_url());
            }
        });
    }

}
