package com.pelvonex.makefriend.business.home.child.recommend.view;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvavio.usermanager.UserSessionManager;
import com.pelvonex.makefriend.R;
import com.tool.tool.ImageLoader;
import com.tool.tool.LogUtils;

/**
 * Rows of the recommend list: users (avatar, name, sign, voice intro, clan-discount entry) and the banner row.
 * One voice intro plays at a time; tapping the playing one pauses it.
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendUserItem, BaseViewHolder> {
    private final RecommendFragment fragment;
    private MediaPlayer player;
    private int playingPosition = RecyclerView.NO_POSITION;

    public RecommendAdapter(RecommendFragment fragment, RecyclerView recyclerView) {
        super(null);
        this.fragment = fragment;
        addItemType(RecommendUserItem.TYPE_USER, R.layout.makefriend_item_recommend_user);
        addItemType(RecommendUserItem.TYPE_BANNER, R.layout.makefriend_item_recommend_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserItem item) {
        if (item.getItemType() == RecommendUserItem.TYPE_BANNER) {
            fragment.setupBanner(helper.getView(R.id.banner));
            return;
        }
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_sign, item.getSign());
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setGone(R.id.iv_sound_play, !TextUtils.isEmpty(item.getVoice_url()));
        helper.setImageResource(R.id.iv_sound_play, helper.getAdapterPosition() == playingPosition
                ? R.drawable.makefriend_voice_pause : R.drawable.makefriend_voice_play);
        helper.setGone(R.id.rl_mizu_price_dialog, !UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip());
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    /** Plays the row's voice intro, or pauses it when it is the one playing. */
    public void playAudio(int position) {
        RecommendUserItem item = getItem(position);
        if (item == null || TextUtils.isEmpty(item.getVoice_url())) {
            return;
        }
        if (position == playingPosition) {
            pauseAll();
            return;
        }
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(item.getVoice_url());
            player.setOnPreparedListener(mp -> {
                if (mp == player && playingPosition == position) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(mp -> pauseAll());
            player.prepareAsync();
            playingPosition = position;
        } catch (Exception e) {
            LogUtils.logInfo(String.valueOf(e));
            release();
        }
        notifyDataSetChanged();
    }

    /** Starts the voice intro of the first user that has one. */
    public void autoPlay() {
        for (int i = 0; i < getData().size(); i++) {
            RecommendUserItem item = getData().get(i);
            if (item.getItemType() == RecommendUserItem.TYPE_USER && !TextUtils.isEmpty(item.getVoice_url())) {
                playAudio(i);
                return;
            }
        }
    }

    public void pauseAll() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (playingPosition != RecyclerView.NO_POSITION) {
            playingPosition = RecyclerView.NO_POSITION;
            notifyDataSetChanged();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPosition = RecyclerView.NO_POSITION;
    }
}
