/*
 * Shows a three-column grid of profiles that the user can tick, then sends one greeting request
 * for the ticked profiles. The adapter records taps in the dialog's selectedPositions list, and
 * the send button reads that list to build a single id string. The send button refuses to continue
 * until at least three positions are ticked, and the dialog closes itself before the request
 * starts. The request callback is stored as a Disposable, which dismiss disposes if it is still
 * active.
 */
package com.gardalix.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.gardalix.module.api.ApiCalls;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.net.rx.ApiCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mkdd.ddkm.R;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class GoddessSelectDialog extends Dialog {
    /**
     * This list backs both the adapter and the id lookup in the send handler, so positions in
     * selectedPositions index into it.
     */
    List<HelloGoddessRespBean.DataBean> goddesses;
    private Disposable requestDisposable;
    private OnCloseClickListener closeListener;
    private ImageView backgroundView;

    /**
     * Disposing after super.dismiss ends any greeting request still held in requestDisposable when
     * the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    public GoddessSelectDialog(Context context, List<HelloGoddessRespBean.DataBean> goddesses) {
        super(context, R.style.UikitAlertDialogStyle);
        this.goddesses = goddesses;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_dialog_one_say_hello);
        // Touches outside are ignored, so the dialog closes only through the back key or the send
        // button.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The check on ACTION_UP makes one back press notify the listener once rather than
                // on both key down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && closeListener != null) {
                    closeListener.onCloseClick();
                }
                // Returning false leaves the key unconsumed, so the Dialog's default back handling
                // still runs after the listener.
                return false;
            }
        });
        setupViews();
    }

    void setOnCloseClick(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    private void setupViews() {
        RecyclerView recyclerView = findViewById(R.id.rcy_goddess);
        backgroundView = findViewById(R.id.iv_background);
        // The background image is loaded only when the app config has the image info and its
        // nested entry.
        AppImageInfoBean appImageInfoBean = AppConfig.getInstance().getAppData().getAppImageInfoBean();
        if (appImageInfoBean != null && appImageInfoBean.getJy() != null)
            ImageLoader.loadImage(getContext(), appImageInfoBean.getJy().getYjdzh(), backgroundView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new GoddessAdapter(this, this.goddesses));
        findViewById(R.id.iv_hit_them_up)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fewer than three ticks shows a toast and returns, so no request is sent
                        // and the dialog stays open.
                        if (selectedPositions.size() < 3) {
                            ToastUtils.showToast(getContext(), StringResolver.resolve(""));
                            return;
                        }
                        String goddessIds = "";
                        for (int pos : selectedPositions) {
                            // Each id is put in front of the text so far followed by the
                            // separator. For ticks at positions 0, 1 and 2 with ids a, b and c,
                            // the result is c, b, a, each followed by the separator, so the ids
                            // come out in reverse tick order.
                            goddessIds = goddesses.get(pos).getId() + StringResolver.resolve("") + goddessIds;
                        }
                        // When the text ends with the separator, one trailing character is cut
                        // off.
                        if (goddessIds.endsWith(StringResolver.resolve("")))
                            goddessIds = goddessIds.substring(0, goddessIds.length() - 1);
                        // The dialog closes before the request is made, so the result and error
                        // toasts use the dialog's context after it has closed.
                        dismiss();
                        ApiCallback<BaseRespBean> callback = new ApiCallback<BaseRespBean>(null) {
                            @Override
                            public void handleResult(BaseRespBean result) {
                                // A null result or an empty message ends the callback without any
                                // toast.
                                if (result == null)
                                    return;
                                String msg = result.getMessage();
                                if (TextUtils.isEmpty(msg))
                                    return;
                                ToastUtils.showToast(GoddessSelectDialog.this.getContext(), msg);
                            }

                            @Override
                            public void handleException(Throwable e, String code, String msg) {
                                ToastUtils.showToast(GoddessSelectDialog.this.getContext(), msg);
                            }
                        };
                        // The callback is cast to Disposable and stored so that a later dismiss
                        // can cancel the request.
                        ApiCalls.sayHelloGoddess(goddessIds).subscribe(callback);
                        // The callback itself is kept so the request can be cancelled on dismiss.
                        requestDisposable = (Disposable) callback;
                    }
                });
    }

    /**
     * This list is shared with the adapter. convert and item taps change it, and the send handler
     * reads it, so it holds adapter positions rather than ids.
     */
    List<Integer> selectedPositions = new ArrayList<>();

    public static class GoddessAdapter extends BaseQuickAdapter<HelloGoddessRespBean.DataBean, BaseViewHolder> {
        GoddessSelectDialog dialog;

        public GoddessAdapter(GoddessSelectDialog dialog, List<HelloGoddessRespBean.DataBean> data) {
            super(R.layout.main_dialog_one_say_hello_list_item, data);
            this.dialog = dialog;
        }

        @Override
        protected void convert(BaseViewHolder holder, HelloGoddessRespBean.DataBean bean) {
            // The position is fixed when the item is bound, and the click listener below uses this
            // captured value.
            final int position = holder.getAdapterPosition();
            // The first three items start out selected.
            if (position <= 2) {
                holder.setVisible(R.id.iv_selected, true);
                dialog.selectedPositions.add(position);
            }
            if (bean != null) {
                holder.setText(R.id.tv_name, bean.getNickname());
                // Status 1 shows the free icon and status 3 shows the busy icon. Any other value
                // hides the indicator.
                if (bean.getOnline_status() == 1) {
                    holder.setVisible(R.id.iv_state, true);
                    holder.setImageResource(R.id.iv_state, R.mipmap.main_ic_state_free);
                } else if (bean.getOnline_status() == 3) {
                    holder.setVisible(R.id.iv_state, true);
                    holder.setImageResource(R.id.iv_state, R.mipmap.main_ic_state_busy);
                } else {
                    holder.setVisible(R.id.iv_state, false);
                }
            }

            ImageLoader.loadImageWithPlaceholders(mContext, bean.getAvator(), (ImageView) holder.getView(R.id.iv_icon), R.mipmap.uikit_ic_default_user_header_01, R.mipmap.uikit_ic_default_user_header_01);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles both the list entry and the tick mark, so the two stay in
                    // step for this holder.
                    if (dialog.selectedPositions.contains(position)) {
                        // The Integer cast makes List remove the matching value instead of the
                        // element at that index.
                        dialog.selectedPositions.remove((Integer) position);
                        holder.setVisible(R.id.iv_selected, false);
                    } else {
                        dialog.selectedPositions.add(position);
                        holder.setVisible(R.id.iv_selected, true);
                    }
                }
            });
            // Recycled holders may still show another row's tick, so the mark is reset from the
            // list on every bind.
            if (dialog.selectedPositions.contains(position)) {
                holder.setVisible(R.id.iv_selected, true);
            } else {
                holder.setVisible(R.id.iv_selected, false);
            }
        }
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
