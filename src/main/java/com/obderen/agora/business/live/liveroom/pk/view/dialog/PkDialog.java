package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveButtonMoreBean;
import com.obderen.agora.bean.LiveButtonMoreInfo;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The live room's "more" panel: the buttons of /v1/live/more (games, tools, pages) four to a row; a tapped button
 * hands its jump type, url and scale to the listener and closes the panel.
 */
public class PkDialog extends Dialog {

    /** A tapped button: its jump type, page url and page scale. */
    public interface PkDialogListener {
        void CallBack(int jumpType, String url, String scale);
    }

    private final boolean isAnchor;
    private final List<LiveButtonMoreBean> buttons = new ArrayList<>();
    private LiveButtonMoreAdapter adapter;
    private PkDialogListener listener;
    private Disposable request;

    public PkDialog(Context context, boolean isAnchor) {
        super(context);
        this.isAnchor = isAnchor;
    }

    public void setPkDialogListener(PkDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agora_dialog_live_more);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView list = findViewById(R.id.rv_more_buttons);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new LiveButtonMoreAdapter(buttons);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            LiveButtonMoreBean button = adapter.getItem(position);
            if (button != null && listener != null) {
                listener.CallBack(button.getJump_type(), button.getUrl(), button.getScale());
            }
            dismiss();
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        request = null;
        BannerApi.getApiService().getLiveMoreButtons(isAnchor ? 1 : 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<List<LiveButtonMoreInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        request = d;
                    }

                    @Override
                    public void onNext(BaseNewRespBean<List<LiveButtonMoreInfo>> reply) {
                        buttons.clear();
                        if (reply.getData() != null) {
                            for (LiveButtonMoreInfo group : reply.getData()) {
                                if (group.getList() != null) {
                                    buttons.addAll(group.getList());
                                }
                            }
                        }
                        adapter.setNewData(buttons);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onStop() {
        if (request != null) {
            request.dispose();
        }
        super.onStop();
    }
}
