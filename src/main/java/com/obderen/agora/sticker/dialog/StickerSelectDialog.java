/*
 * Shows a centered, full-width, undimmed dialog where the user picks a sticker from a horizontal
 * list and sends it as a gift tied to a loss record. The JSON message passed in at creation is
 * kept in the arguments and in saved state. initEventAndData parses it into a message bean, and
 * that bean fills the two avatars and the sticker list built in initView. The adapter tracks one
 * selected position, which item taps move and which the send button reads. The gift request then
 * closes the dialog on success, and on failure shows an alert, routes elsewhere, shows a toast, or
 * does nothing, depending on the error type.
 */
package com.obderen.agora.sticker.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.MvpStickerMessageBean;
import com.obderen.agora.bean.MvpStickerMessageBeanForResp;
import com.obderen.agora.bean.StickerSelectBean;
import com.gardalix.StringResolver;
import com.ixlavan.base.constants.NetworkError;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.dialog.CommonDialog;
import com.melvodex.uikit.dialog.Dialogs;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import io.reactivex.Observable;

public class StickerSelectDialog extends BaseMvpDialog implements View.OnClickListener {
    private static final String KEY_ARGS = StringResolver.resolve("");
    /**
     * Raw JSON string for the message. It is re-read from saved state and written back in
     * onSaveInstanceState, so parsing can be repeated after the dialog is recreated.
     */
    private String jsonData;
    private RecyclerView stickerList;
    private StickerAdapter adapter;

    private YRCircleImageView winnerAvatar;
    private YRCircleImageView loserAvatar;

    /**
     * Parsed once in initEventAndData. initView and the send click read it, so parsing must finish
     * before initView runs.
     */
    private MvpStickerMessageBean messageBean;

    /**
     * The JSON goes into the arguments bundle under KEY_ARGS rather than a field, so it is still
     * available when the framework recreates the dialog.
     */
    public static StickerSelectDialog getInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ARGS, data);
        StickerSelectDialog dialog = new StickerSelectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_mvp_sticker_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            jsonData = bundle.getString(KEY_ARGS);
        }
        // Saved state is checked after the arguments, so its copy wins when both exist.
        if (savedInstanceState != null) {
            jsonData = savedInstanceState.getString(KEY_ARGS);
        }
        // The cast assumes the string is a JSON object. A JSON array or primitive fails here.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonData);
        Gson gson = new Gson();
        // The object is turned back into text so ResourceStrings can fill placeholders in it. The
        // result is reparsed and mapped to the response wrapper, whose getData yields the bean.
        // Placeholders are therefore replaced before any typed field is read.
        messageBean = gson.fromJson(gson.fromJson(ResourceStrings.getInstance().fillPlaceholders(jsonObject.toString()),JsonObject.class), MvpStickerMessageBeanForResp.class).getData();
        // Created before initView because initView attaches it to the list and gives it data.
        adapter = new StickerAdapter();
        initView();
    }

    private void initView() {
        stickerList = (RecyclerView) mRootView.findViewById(R.id.rv_sticker_list);
        winnerAvatar = (YRCircleImageView) mRootView.findViewById(R.id.civ_winner_avatar);
        loserAvatar = (YRCircleImageView) mRootView.findViewById(R.id.civ_loser_avatar);
        stickerList = (RecyclerView) mRootView.findViewById(R.id.rv_sticker_list);
        sendButton = (ImageView) mRootView.findViewById(R.id.iv_send_button);
        // The close icon asks for confirmation first. Only the right-side button closes the page;
        // the left-side handler is empty, so that choice leaves the dialog open.
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder alertDialogBuilder = new CommonDialog.Builder(ActivityStack.getTopActivity());
                alertDialogBuilder.setTitle(StringResolver.resolve(""));
                alertDialogBuilder.setMessage(StringResolver.resolve(""));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeText(StringResolver.resolve(""));
                alertDialogBuilder.setPositiveText(StringResolver.resolve(""));
                alertDialogBuilder.setClickListener(new CommonDialog.SideClickListener() {
                    @Override
                    public void OnLeftClickListener() {
                    }

                    @Override
                    public void OnRightClickListener() {
                        closeCurrPage();
                    }
                });
                alertDialogBuilder.create().show();
            }
        });
        ImageLoader.loadImage(mActivity, messageBean.getWin_avatar(), winnerAvatar);
        ImageLoader.loadImage(mActivity, messageBean.getLoss_avatar(), loserAvatar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // In LinearLayoutManager, orientation 0 is horizontal, so stickers scroll sideways.
        layoutManager.setOrientation(0);
        stickerList.setLayoutManager(layoutManager);
        stickerList.setAdapter(adapter);
        // The adapter gets the same list that the send click indexes later, so a selected position
        // maps to the sticker shown at that spot.
        adapter.setNewData(messageBean.getSticker_bad_list());
        // Preselects the second entry (index 1) before any tap.
        adapter.setSelectedPosition(1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer field is named explicitly because the callback parameter of the same
                // name shadows it.
                StickerSelectDialog.this.adapter.setSelectedPosition(position);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the sticker at the adapter's current selection, paired with the bean's loss
                // record id.
                StickerSelectBean selectBean = messageBean.getSticker_bad_list().get(adapter.getSelectedPosition());
                sendGift(selectBean.getId(),messageBean.getLoss_record_id());
            }
        });
    }

    private ImageView sendButton;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the JSON under the same key that initEventAndData reads from savedInstanceState.
        outState.putString(KEY_ARGS, jsonData);
    }


    /**
     * Builds the gift request with the shared schedulers applied. No request runs until the
     * subscribe call at the end of this method.
     */
    public void sendGift(int id, String recordId) {
        Observable observable = MsgApi.postSendGift(0, id, recordId, StringResolver.resolve(""), true).compose(ApiParams.applySchedulers());
        // The callback is registered with mCompositeDisposable, which ties the subscription to
        // this dialog's disposable container.
        ApiCallback<SendGiftResp> callback = new ApiCallback<SendGiftResp>(null, mCompositeDisposable) {
            @Override
            public void handleResult(SendGiftResp data) {
                closeCurrPage();
                toastMessage(StringResolver.resolve(""));
            }

            @Override
            public void handleException(final Throwable t, final String type, final String msg) {
                // Error handling by type. For insufficient balance, the alert is shown only when
                // the server message is non-empty. Its positive button routes with a type from
                // DynamicType and an int of 0. The branch does not return, so closeCurrPage still
                // runs right after the alert is shown.
                if (NetworkError.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(type)) {
                    if (!TextUtils.isEmpty(msg)) {
                        Dialogs.AlertDialogBuilder builder = new Dialogs.AlertDialogBuilder(mActivity);
                        builder.setTitle(StringResolver.resolve(""));
                        builder.setMessage(StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
                        builder.setGravity(Gravity.CENTER);
                        builder.setPositiveText(StringResolver.resolve(""));
                        builder.setNegativeText(StringResolver.resolve(""));
                        builder.setClickListener(new Dialogs.DialogClickListener() {
                            @Override
                            public void onPosClick() {
                                RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                                routeRequest.withString(StringResolver.resolve(""), DynamicType.ORIGIN_BY_LiveList.getType());
                                routeRequest.withInt(StringResolver.resolve(""), 0);
                                routeRequest.navigate(mActivity);
                            }

                            @Override
                            public void onNegClick() {
                            }
                        });
                        builder.create().show();
                    }
                } else if (NetworkError.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(type)) {
                    Router.getInstance().build(StringResolver.resolve("")).navigate(mActivity);
                    return;
                } else if (NetworkError.NETWORK_ERROR_REFUSED.getType().equals(type)) {
                    return;
                } else if (NetworkError.NETWORK_ERROR_SHOW_MSG.getType().equals(type)) {
                    toastMessage(msg);
                    return;
                }
                // Reached for the balance case and for any error type not matched above, and
                // closes the dialog.
                closeCurrPage();
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return super.isToastCommError();
            }
        };

        // Starts the request. Results arrive through the callback above on the schedulers set up
        // by applySchedulers.
        observable.subscribe(callback);
    }
}
