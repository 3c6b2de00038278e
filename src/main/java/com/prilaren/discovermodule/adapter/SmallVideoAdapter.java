/*
 * Binds each RecommendVideo into a small-video feed row, using the item's status codes and the
 * signed-in user to choose which badges, buttons and overlays show. The viewer's id and membership
 * come from UserSessionManager and are compared with the item's user_id, so one item renders
 * differently for its owner, for paying or member viewers, and for others. Every interactive child
 * view is registered for child clicks, and the listener on the adapter performs the actions.
 */
package com.prilaren.discovermodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilaren.discovermodule.R;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.RecommendVideo;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.IconTextView;

public class SmallVideoAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {

    public SmallVideoAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.discover_item_smallvideo);
        // Stores the passed context in the library's mContext field so that convert can use it for
        // session lookups and image loading.
        mContext = context;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.self_dec, item.getTitle());
        helper.setText(R.id.name, item.getNickname());
        // Online status values 1 to 4 each show the state badge with their own background
        // drawable; other values change nothing here.
        if(item.getOnline_status()==1){
            helper.setVisible(R.id.text_state,true);
            helper.setText(R.id.text_state, StringResolver.resolve(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_godness_state_bg);
        }else if(item.getOnline_status()==2){
            helper.setVisible(R.id.text_state,true);
            helper.setText(R.id.text_state, StringResolver.resolve(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_off_line_state);
        }else if(item.getOnline_status()==3){
            helper.setVisible(R.id.text_state,true);
            helper.setText(R.id.text_state, StringResolver.resolve(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_buzy_state);
        }else if(item.getOnline_status()==4){
            helper.setVisible(R.id.text_state,true);
            helper.setText(R.id.text_state, StringResolver.resolve(""));
            helper.setBackgroundRes(R.id.text_state, R.drawable.discover_bg_live_state);
        }
        // Runs after the status checks, so when audio, video and live status all equal 2 the badge
        // is removed from layout, even if a case above just made it visible.
        if (item.getAudio_status() == 2 && item.getVideo_status() == 2 && item.getLive_status() == 2){
            helper.getView(R.id.text_state).setVisibility(View.GONE);
        }

        IconTextView itv = helper.getView(R.id.itv_live);

        // Picks one call button by priority: live (online status 4) comes before video, and video
        // before audio. For example, online status 4 with video_status 1 still shows the live
        // button. If none match, the button is gone.
        if(item.getOnline_status()==4){
            //直播按钮
            itv.setTextMsg(StringResolver.resolve(""));
            itv.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            itv.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            itv.setVisibility(View.VISIBLE);

        } else if (item.getVideo_status() == 1) {
            //视频按钮
            itv.setTextMsg(StringResolver.resolve(""));
            itv.setIconResId(R.mipmap.uikit_icon_video);
            itv.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            itv.setVisibility(View.VISIBLE);
        }else if (item.getAudio_status() == 1) {
            //语音按钮
            itv.setTextMsg(StringResolver.resolve(""));
            itv.setIconResId(R.mipmap.uikit_icon_voice);
            itv.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            itv.setVisibility(View.VISIBLE);
        } else {
            itv.setVisibility(View.GONE);
        }

        if (item.getFollow_status()==1){
            helper.getView(R.id.avchat_video_ing_follow_yes).setSelected(true);

        }else {
            helper.getView(R.id.avchat_video_ing_follow_yes).setSelected(false);
        }

        // Compares the session's user id string with the item's user_id turned into text, so an
        // owner with id 42 matches only if getUserId2 returns exactly "42". The result drives
        // which controls appear below.
        boolean self = UserSessionManager.getInstance(mContext).getUserId2().equals(String.valueOf(item.getUser_id()));
        //自己隐藏 其他人显示
        helper.setVisible(R.id.svga_image, !self);
        helper.setVisible(R.id.talk, !self);
        helper.setVisible(R.id.avchat_video_ing_follow_yes, !self);
        helper.setGone(R.id.ll_delete, self);
        // Must stay after the call-button block, because for the owner it overrides whatever
        // visibility that block set, so no call button shows on one's own video.
        if (self) {
            helper.setGone(R.id.itv_live, false);
        }
        helper.setGone(R.id.ll_talk, !self);

        String img = item.getAvatar();
        ImageLoader.loadImage(mContext,img, (ImageView) helper.getView(R.id.avatar));

        //是否付过费
        if (item.getPay_status() != 1 && !UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip() && !UserSessionManager.getInstance(mContext).getUserId2().equals(String.valueOf(item.getUser_id()))) {
            // The row is locked when pay_status is not 1, isMiZuVip returns false and the video is
            // not the viewer's own. The player area then hides, and the lock view shows over a
            // blurred copy of the images value, with the placeholder used while loading or on
            // error.
            helper.setVisible(R.id.video_view_parent, false);
            helper.setVisible(R.id.small_videoitem_lock, true);
            helper.setVisible(R.id.video_bg_img, true);
            RequestOptions options = new RequestOptions().transform(new jp.wasabeef.glide.transformations.BlurTransformation(30))
                    .placeholder(R.mipmap.discover_icon_img_place).error(R.mipmap.discover_icon_img_place);
            String path = item.getImages();
            ImageLoader.loadImageWithOptions(mContext, path, (ImageView) helper.getView(R.id.video_bg_img),options);
        } else {
            // Paid, member or own videos show the player area and hide both the lock and the
            // blurred cover.
            helper.setVisible(R.id.video_view_parent, true);
            helper.setVisible(R.id.small_videoitem_lock, false);
            helper.setVisible(R.id.video_bg_img, false);
        }
        if (item.getIs_praise() == 1) {
            helper.getView(R.id.iv_like).setSelected(true);
        } else {
            helper.getView(R.id.iv_like).setSelected(false);
        }
        helper.setText(R.id.tv_like_num, item.getPraise_num());
        helper.setText(R.id.tv_comment_num, item.getComment_num());

        // Each registered id reports taps through the adapter's item-child click listener. Follow,
        // lock, avatar, talk, delete, call, comment and like actions all happen there, not in this
        // adapter.
        helper.addOnClickListener(R.id.avchat_video_ing_follow_yes);
        helper.addOnClickListener(R.id.small_videoitem_lock);
        helper.addOnClickListener(R.id.avatar);
        helper.addOnClickListener(R.id.talk);
        helper.addOnClickListener(R.id.ll_delete);
        helper.addOnClickListener(R.id.itv_live);
        //评论点赞
        helper.addOnClickListener(R.id.iv_comment);
        helper.addOnClickListener(R.id.iv_like);
    }
}
