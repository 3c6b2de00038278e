package com.obderen.agora.business.p2p.game.MagicCard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MagicCardBean;
import com.obderen.agora.bean.MagicCardMainResp;
import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The magic-card game (from a live room or a call): the cards of this round, draw / next round / unlock, and
 * turning a card for its reward. Extras: the other side's IM account and the scene (3 = live room).
 */
public class GameMagicCardActivity extends YRBaseActivity<MagicCardPresenter> implements MagicCardView, View.OnClickListener {

    private final List<MagicCardBean> cards = new ArrayList<>();
    private BaseQuickAdapter<MagicCardBean, BaseViewHolder> cardAdapter;
    private TextView tipText;
    private TextView bottomText;
    private String targetAccid;
    private int scene;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_magic_card;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        targetAccid = getIntent().getStringExtra(StringResolver.resolve(""));
        scene = getIntent().getIntExtra(StringResolver.resolve(""), 3);
        tipText = findViewById(R.id.tv_magic_tip);
        bottomText = findViewById(R.id.tv_magic_bottom);
        RecyclerView cardList = findViewById(R.id.rv_magic_cards);
        cardList.setLayoutManager(new GridLayoutManager(mContext, 3));
        cardAdapter = new BaseQuickAdapter<MagicCardBean, BaseViewHolder>(R.layout.agora_item_magic_card, cards) {
            @Override
            protected void convert(BaseViewHolder helper, MagicCardBean item) {
                helper.setText(R.id.tv_card_title, item.getTitle());
                ImageLoader.loadImage(mContext, item.getImage(), helper.getView(R.id.iv_card_image));
            }
        };
        cardAdapter.setOnItemClickListener((adapter, view, position) ->
                mPresenter.receiveReward(scene, targetAccid, cards.get(position).getId(), position));
        cardList.setAdapter(cardAdapter);
        findViewById(R.id.tv_magic_draw).setOnClickListener(this);
        findViewById(R.id.tv_magic_next).setOnClickListener(this);
        findViewById(R.id.tv_magic_unlock).setOnClickListener(this);
        showLoadingView();
        mPresenter.loadCardList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_magic_draw) {
            mPresenter.drawCard(scene, targetAccid);
        } else if (id == R.id.tv_magic_next) {
            mPresenter.drawNextCard(scene, targetAccid);
        } else if (id == R.id.tv_magic_unlock) {
            mPresenter.unlockCard(scene, targetAccid);
        }
    }

    @Override
    protected MagicCardPresenter initPresenter() {
        return new MagicCardPresenter(this, this);
    }

    @Override
    public void showCardResult(MagicCardMainResp baseResp, int position) {
        showCardList(baseResp);
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showNoCardsTip() {
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBottomInfo(MagicCardMainResp baseResp) {
        bottomText.setText(String.valueOf(baseResp.getCard_list() == null ? 0 : baseResp.getCard_list().size()));
    }

    @Override
    public void showCardList(MagicCardMainResp baseResp) {
        hideLoadingView();
        cards.clear();
        if (baseResp.getCard_list() != null) {
            cards.addAll(baseResp.getCard_list());
        }
        tipText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        cardAdapter.setNewData(cards);
    }

    @Override
    public void updateCardState(int position) {
        cardAdapter.notifyItemChanged(position);
    }

    @Override
    public void showError(String msg) {
        hideLoadingView();
        toastMessage(msg);
    }
}
