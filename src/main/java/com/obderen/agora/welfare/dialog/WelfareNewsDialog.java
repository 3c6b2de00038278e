/*
 * Shows a centered dialog with three chest SVGA animations that repeat endlessly until a chest is
 * tapped, and touches outside it do not close it. A tap stops all three chests, plays the tapped
 * chest's animation once and requests the gift bag from BannerApi. On success, a
 * WelfareRewardDialog listing the prizes is shown 1.5 seconds later, and pressing its OK button
 * calls closeCurrPage; a failed request calls closeCurrPage too. The rewardDialog field is shared
 * by the network callback and the delayed show. An owner can set an OnDismissListener to learn
 * when this dialog goes away.
 */
package com.obderen.agora.welfare.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.GiftBagBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class WelfareNewsDialog extends BaseMvpDialog implements View.OnClickListener{

    private SVGAImageView rightChest;

    private SVGAImageView centerChest;

    private SVGAImageView leftChest;

    /**
     * Replaced on every successful gift-bag result, and read again by the delayed runnable when it
     * fires.
     */
    private WelfareRewardDialog rewardDialog;

    /**
     * Optional; null means nobody is told about the dismiss.
     */
    private OnDismissListener dismissListener;

    static {
        StringResolver.resolve("");
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    /**
     * All three chests share this dialog as click listener, and onClick tells them apart by view
     * id; this must run before loadChestAnimations so the animations have views to target.
     */
    private void initView() {
         leftChest = mRootView.findViewById(R.id.svga_left_chest);
         centerChest = mRootView.findViewById(R.id.svga_center_chest);
         rightChest = mRootView.findViewById(R.id.svga_right_chest);

        leftChest.setOnClickListener(this);
        centerChest.setOnClickListener(this);
        rightChest.setOnClickListener(this);
    }

    /**
     * Stops every chest, so only the tapped one animates after a click.
     */
    private void resetChests(){
        leftChest.stopAnimation();
        centerChest.stopAnimation();
        rightChest.stopAnimation();
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_news_welfare;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        loadChestAnimations();
    }

    /**
     * Passes false for each chest, so each loops endlessly as the idle state until one is tapped.
     */
    public void loadChestAnimations(){
        playChestAnimation(leftChest, StringResolver.resolve(""),false);
        playChestAnimation(centerChest, StringResolver.resolve(""),false);
        playChestAnimation(rightChest, StringResolver.resolve(""),false);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @SuppressLint("CheckResult")
    public void fetchRewardDialog(){
        // Each call issues a new request, so tapping chests again can produce several results; the
        // callback is registered with mCompositeDisposable.
        BannerApi.getGiftBag(1).compose(ApiParams.create())
                .subscribe(new ApiCallback<GiftBagBean>(this, mCompositeDisposable) {
                    // Both toast flags are off here, and a failure goes to handleException, which
                    // calls closeCurrPage.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String responseCode, String responseDesc) {
                        closeCurrPage();
                    }

                    @Override
                    public void handleResult(GiftBagBean data) {
                        // An earlier reward dialog that is still visible is dismissed before it is
                        // replaced, so it is not left behind.
                        if (rewardDialog != null && rewardDialog.isShowing()){
                            rewardDialog.dismiss();
                        }
                        rewardDialog = new WelfareRewardDialog(mActivity, data.getPrize_list());
                        // Pressing OK in the reward dialog also closes this dialog.
                        rewardDialog.setCloseListener(new WelfareRewardDialog.OnCloseListener() {
                            @Override
                            public void onClose() {
                                closeCurrPage();
                            }
                        });
                        // The prizes appear 1500 ms after the result while the tapped chest plays;
                        // the runnable reads rewardDialog when it fires, so it shows whichever
                        // dialog was assigned last.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardDialog.show();

                            }
                        },1500);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The three branches differ only in the view passed to playChestAnimation; an id that
        // matches no chest does nothing.
        int id = v.getId();
        if (R.id.svga_left_chest == id){
            // The order is: stop the idle loops, start the request, then play the tapped chest
            // once. The request is asynchronous, so the animation starts without waiting for it.
            resetChests();
            fetchRewardDialog();
            playChestAnimation(leftChest,StringResolver.resolve(""),true);
        }
        else if (R.id.svga_center_chest == id){
            resetChests();
            fetchRewardDialog();
            playChestAnimation(centerChest,StringResolver.resolve(""),true);
        }
        else if (R.id.svga_right_chest == id){
            resetChests();
            fetchRewardDialog();
            playChestAnimation(rightChest,StringResolver.resolve(""),true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base handling runs first, then the optional listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null){
            dismissListener.onDismissClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    // loop == true plays the animation once, false repeats it endlessly
    public  void  playChestAnimation(SVGAImageView svgaImageView, String source, boolean loop){
        // A new parser is made for each call; decoding from assets completes asynchronously, and
        // the view changes only once onComplete runs.
        SVGAParser parser = new SVGAParser(mActivity);
        parser.decodeFromAssets(source, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(videoItem);
                    // Tapped chests pass true from onClick, and idle chests pass false from
                    // loadChestAnimations.
                    if (loop){
                        svgaImageView.setLoops(1);
                    }
                    else {
                        svgaImageView.setLoops(0);
                    }
                    // Rewinds to the first frame and starts playback, so a chest stopped by
                    // resetChests restarts from the beginning.
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener{
        void onDismissClick();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
