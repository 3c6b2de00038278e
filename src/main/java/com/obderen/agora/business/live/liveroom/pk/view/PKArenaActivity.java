/*
 * Hosts the PK screens of a live room inside one FrameLayout and lets PKArenaPresenterImpl pick
 * which screen to show. On start it reads state, id, type, side and message from the launching
 * intent, or from the saved bundle after recreation, then builds the container and passes the
 * state to the presenter. The presenter calls back through the PkView methods, and each of those
 * clears the container or shows a screen there. Each screen view is built once on first use and
 * kept in a field for reuse. onNewIntent refreshes the fields and sends the state to the presenter
 * again only when the state has changed.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveMatchUserInfo;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.business.live.liveroom.pk.view.anchorpk.PKEndView;
import com.obderen.agora.business.live.liveroom.pk.view.anchorpk.PKInviteView;
import com.obderen.agora.business.live.liveroom.pk.view.anchorpk.PKResultView;
import com.obderen.agora.business.live.liveroom.pk.view.anchorpk.PkMatchDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.melvodex.uikit.dialog.Dialogs;

public class PKArenaActivity extends YRBaseActivity<PKArenaPresenter> implements PkView {

    /**
     * These five keys serve both as intent extra names and as saved-state bundle keys, so
     * onSaveInstanceState writes exactly what initEventAndData reads back.
     */
    public static final String EXTRA_PK_STATE = StringResolver.resolve("");
    public static final String EXTRA_PK_ID = StringResolver.resolve("");
    public static final String EXTRA_PK_MESSAGE = StringResolver.resolve("");
    public static final String EXTRA_PK_TYPE = StringResolver.resolve("");
    public static final String EXTRA_PK_SIDE = StringResolver.resolve("");
    /**
     * Set at launch, replaced by showMatchState when the presenter receives a PK id event, and
     * passed to the result view in showPkResult.
     */
    int pkId;
    int pkType;
    int pkSide;
    private int pkState;
    PKMessageBean pkMessage;
    private FrameLayout pkContainer;
    private PkMatchDialog pkMatchView;
    private PkSendView pkProgressView;
    private PkAcceptView pkRankView;
    private PKResultView pkResultView;
    private PKInviteView pkInviteView;
    private PKEndView pkEndView;
    /**
     * When false, the close button does nothing.
     */
    private boolean moveToBackEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_acitvity_pk_arena;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Defaults when an extra is absent: state 0, id 0, type 1, side 0. The message is null if
        // it was not sent.
        pkState = getIntent().getIntExtra(EXTRA_PK_STATE, 0);
        pkId = getIntent().getIntExtra(EXTRA_PK_ID, 0);
        pkType = getIntent().getIntExtra(EXTRA_PK_TYPE, 1);
        pkSide = getIntent().getIntExtra(EXTRA_PK_SIDE, 0);
        pkMessage = (PKMessageBean) getIntent().getSerializableExtra(EXTRA_PK_MESSAGE);
        // After recreation the saved values replace the intent values. getInt gives 0 for a
        // missing key, so type falls to 0 here instead of 1.
        if (savedInstanceState != null) {
            pkState = savedInstanceState.getInt(EXTRA_PK_STATE);
            pkId = savedInstanceState.getInt(EXTRA_PK_ID);
            pkType = savedInstanceState.getInt(EXTRA_PK_TYPE);
            pkSide = savedInstanceState.getInt(EXTRA_PK_SIDE);
            pkMessage = (PKMessageBean) savedInstanceState.getSerializable(EXTRA_PK_MESSAGE);
        }
        // initView must run first because every presenter callback uses pkContainer.
        initView();

        mPresenter.onPkStateChanged(pkState);
    }

    private void initView() {
        pkContainer = (FrameLayout) findViewById(R.id.fl_content);
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moveToBackEnabled) {
                    // Sends the whole task to the background instead of finishing, so this
                    // activity and its fields stay alive.
                    moveTaskToBack(true);
                }
            }
        });
    }

    @Override
    protected PKArenaPresenter initPresenter() {
        // The activity serves as both the context and the view, and the presenter registers itself
        // on EventBus in its constructor.
        return new PKArenaPresenterImpl(this, this);
    }

    @Override
    public void showLoading() {
        // Does nothing until hideLoading has built the send view at least once.
        if (pkProgressView != null) {
            pkProgressView.resumePending();
        }
    }

    @Override
    public void hideLoading() {
        if (pkProgressView == null) {
            // pkSide is captured only here, so a side that a later onNewIntent changes does not
            // reach an existing view.
            pkProgressView = new PkSendView(this, pkContainer, pkSide);
        }
        // Only type 2 selects refuse. For example, the default type 1 leaves it unselected.
        pkProgressView.setRefuseSelected(pkType == 2);
        pkProgressView.show();
    }

    public void showMatchView(int pkMatchmode) {
        if (pkMatchView == null) {
            pkMatchView = new PkMatchDialog(this, pkContainer, pkMatchmode);
            // The listener is attached only on first creation. Later calls only change the mode
            // and reset the match.
            pkMatchView.setMatchListener(new PkMatchDialog.MatchListener() {
                @Override
                public void onMatched(LiveMatchUserInfo matchUserInfo, int score) {
                    // Clears the match view from the container before the result view is added.
                    dismissAllDialogs();
                    String headPic = matchUserInfo.getAvatar();
                    showPkResult(headPic, matchUserInfo.getNickname(), StringResolver.resolve(""), score);
                }
            });
        }
        pkMatchView.setMatchMode(pkMatchmode);
        pkMatchView.reset();
    }

    @Override
    public void showMatchState(int pkid) {
        this.pkId = pkid;
    }

    public void showPkResult(String srcUrl, String name, String dstUrl, int score) {
        if (pkResultView == null) {
            // Constructor arguments count only on first creation. Every later result goes through
            // setResult with the current pkId.
            pkResultView = new PKResultView(this, pkContainer, srcUrl, name, score);
        }
        pkResultView.setResult(srcUrl, dstUrl, pkId, score);
        pkResultView.show();

    }

    public void showPkInvite() {
        if (pkInviteView == null) {
            pkInviteView = new PKInviteView(this, pkContainer);
        }
        pkInviteView.show();

    }

    public void showPkEnd() {
        if (pkEndView == null){
            pkEndView = new PKEndView(this, pkContainer);
        }
        pkEndView.show();

    }

    @Override
    public void showRulePage() {
        if (pkRankView == null) {
            pkRankView = new PkAcceptView(this, pkContainer);
        }
        pkRankView.show();

    }

    public void showPkDialog(String message) {
        // The positive button navigates through Router with two parameters, and the negative
        // button only closes the dialog.
        Dialogs.AlertDialogBuilder builder = new Dialogs.AlertDialogBuilder(mContext);
        builder.setTitle(StringResolver.resolve(""));
        builder.setMessage(message);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(StringResolver.resolve(""));
        builder.setNegativeText(StringResolver.resolve(""));
        builder.setListener(new Dialogs.DialogClickListener() {
            @Override
            public void onPosClick() {
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.withParam(StringResolver.resolve(""), DynamicType.ORIGIN_BY_LiveList.getType());
                request.withParam(StringResolver.resolve(""), 0);
                request.navigate(mContext);
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.create().show();

    }

    @Override
    public void dismissAllDialogs() {
        // Removes every child of the container. The view objects stay in their fields, so later
        // show calls reuse them instead of building new ones.
        pkContainer.removeAllViews();
    }

    public void setMoveToBackEnabled(boolean moveToBackEnabledIn) {
        this.moveToBackEnabled = moveToBackEnabledIn;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int state = intent.getIntExtra(EXTRA_PK_STATE, 0);
        // Id, type, message and side are overwritten even when the state is unchanged, but only a
        // state change reaches the presenter.
        pkId = intent.getIntExtra(EXTRA_PK_ID, 0);
        pkType = intent.getIntExtra(EXTRA_PK_TYPE, 1);
        pkMessage = (PKMessageBean) intent.getSerializableExtra(EXTRA_PK_MESSAGE);
        pkSide = intent.getIntExtra(EXTRA_PK_SIDE, 0);
        // Only a changed state rebuilds the shown page
        if (state != pkState) {
            pkState = state;
            mPresenter.onPkStateChanged(pkState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pkProgressView != null){
            // Lets the send view reread its settings after the activity returns to the foreground.
            pkProgressView.refreshSetting();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_PK_STATE, pkState);
        outState.putInt(EXTRA_PK_ID, pkId);
        outState.putInt(EXTRA_PK_TYPE, pkType);
        outState.putInt(EXTRA_PK_SIDE, pkSide);
        // Saves the current fields, including values changed by onNewIntent or showMatchState,
        // under the same keys used for launch.
        outState.putSerializable(EXTRA_PK_MESSAGE, pkMessage);
    }
}
