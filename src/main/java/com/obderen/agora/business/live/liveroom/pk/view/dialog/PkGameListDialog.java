/*
 * Shows a bottom dialog with a four-column grid of games fetched from the server, and sizes the
 * grid and a background view by row count. initView sets up the grid and click routing, then
 * loadGames fetches the list, stores it in games and hands it to the adapter. Each tap becomes one
 * of three calls on the GameListListener given to setListener: more, rank, or opening a web game
 * with its URL and scale.
 */
package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveGameBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.DeviceUtils;

import java.util.List;

public class PkGameListDialog extends BaseMvpDialog {

    private RecyclerView gameRecycler;
    private GameListAdapter gameAdapter;
    private List<LiveGameBean> games;
    private GameListListener listener;
    private View bgView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_game_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        gameRecycler = (RecyclerView) mRootView.findViewById(R.id.rv_games);
        bgView = mRootView.findViewById(R.id.v_bg);
        // A span count of 4 matches the four-per-row width GameListAdapter gives each cell.
        gameRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        gameAdapter = new GameListAdapter();
        gameRecycler.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(
                (adapter, view, position) -> {

                    // games is null until the first response arrives, so taps before then do
                    // nothing. After that it is the same list given to the adapter, so tap
                    // positions line up with it.
                    if (games != null) {
                        // The type is compared against two resolved values in order. A match on
                        // the first calls onMoreClick, a match on the second calls onRankClick,
                        // and any other type is treated as a web game.
                        if (games.get(position).getType().equals(StringResolver.resolve(""))) {
                            if (listener != null) {
                                listener.onMoreClick();
                            }
                        } else if (games.get(position).getType().equals(StringResolver.resolve(""))) {
                            if (listener != null) {
                                listener.onRankClick();
                            }
                        } else {
                            if (listener != null) {
                                listener.onWebGameOpen(games.get(position).getUrl(), games.get(position).getScale());
                            }
                        }
                    }
                });

        loadGames();
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    private void loadGames() {
        BannerApi.token()
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<List<LiveGameBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveGameBean> result) {
                        hideLoadingView();

                        games = result;
                        if (null != result && result.size() > 0) {
                            // 算出RecyclerView的高度及背景框高度
                            int height;
                            // Height is capped at three rows of 82 dp. 1 to 4 games give one row,
                            // 5 to 8 give two, and more than 8 give three.
                            if (result.size() > 8) {
                                height = DeviceUtils.dp2px(mActivity, 82) * 3;
                            } else if (result.size() <= 4) {
                                height = DeviceUtils.dp2px(mActivity, 82);
                            } else {
                                height = DeviceUtils.dp2px(mActivity, 82) * 2;
                            }
                            // Example: with 6 games the grid is 164 dp and the background 164 - 93
                            // = 71 dp. With 3 games, 82 - 93 is negative and is clamped to 0, so
                            // the background is only the 20 dp padding.
                            int bgHeight = (height - DeviceUtils.dp2px(mActivity, 93));
                            if (bgHeight < 0) {
                                bgHeight = 0;
                            }

                            int padding = DeviceUtils.dp2px(mActivity, 20);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                            params.height = bgHeight + padding;
                            bgView.setLayoutParams(params);

                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) gameRecycler.getLayoutParams();
                            params1.height = height + padding;
                            gameRecycler.setLayoutParams(params1);
                        }

                        // This runs even for a null or empty result; in that case the layout
                        // heights stay as they were.
                        gameAdapter.setNewData(games);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }
                });
    }

    /**
     * Nothing extra is saved, because the game list is fetched again whenever initEventAndData
     * runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface GameListListener {
        void onMoreClick();

        void onRankClick();

        void onWebGameOpen(String url, String scale);
    }

    /**
     * The listener may be set before or after the dialog shows. Each tap reads the current value,
     * and the tap is ignored while it is null.
     */
    public void setListener(GameListListener listener) {
        this.listener = listener;
    }
}
