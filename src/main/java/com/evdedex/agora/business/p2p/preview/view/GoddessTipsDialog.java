/*
 * Dialog that shows a tips text and, when a non-empty list is supplied, a three-column grid of
 * GoddessInfo entries built with GoddessAdapter. The text and list travel through the fragment
 * arguments set by newInstance and are read back in initEventAndData, where saved instance state
 * wins when present. Tapping an avatar routes to a page for that entry's user id. Both that tap
 * and the cancel button dismiss the dialog and then notify the OnActionListener, which is how the
 * preview activity learns to close itself.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

import java.util.ArrayList;

public class GoddessTipsDialog extends BaseMvpDialog {
    /**
     * Set through setOnClickListener and may be null, so each call site checks it before use.
     */
    OnActionListener listener;
    private String tipsText;
    private ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList;
    private static final String KEY_TIPS_TEXT = StringResolver.resolve("");
    private static final String KEY_GODDESS_LIST = StringResolver.resolve("");

    /**
     * Use this factory rather than the constructor: initEventAndData reads the tips and list only
     * from these arguments or from saved state, so a dialog built otherwise shows empty text and
     * no grid.
     */
    public static GoddessTipsDialog newInstance(String tips, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIPS_TEXT, tips);
        bundle.putSerializable(KEY_GODDESS_LIST, goddessList);
        GoddessTipsDialog dialog = new GoddessTipsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avchat_status_tips_dialog;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tipsText = arguments.getString(KEY_TIPS_TEXT);
            goddessList = (ArrayList<CheckCanAvChatResBean.GoddessInfo>) arguments.getSerializable(KEY_GODDESS_LIST);
        }
        // This check runs after the arguments are read, so values from a saved state replace
        // theirs.
        if (savedInstanceState != null) {
            tipsText = savedInstanceState.getString(KEY_TIPS_TEXT);
            goddessList = (ArrayList<CheckCanAvChatResBean.GoddessInfo>) savedInstanceState.getSerializable(KEY_GODDESS_LIST);
        }
        TextView tipText = mRootView.findViewById(R.id.tip_text);
        RecyclerView recyclerView = mRootView.findViewById(R.id.recycler_view);
        tipText.setText(tipsText);
        // A null or empty list leaves the grid without an adapter and its visibility unchanged, so
        // only the tips text and the cancel button remain usable.
        if (goddessList != null && goddessList.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            GoddessAdapter adapter = new GoddessAdapter();
            adapter.setNewData(goddessList);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    int id = view.getId();
                    if (R.id.avatar == id) {
                        // The user id is concatenated with an empty string so it is passed as a
                        // string parameter of the route.
                        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                        routeRequest.withString(StringResolver.resolve(""), adapter.getItem(position).getUser_id() + "");
                        routeRequest.navigation(getContext());
                        // Dismiss comes before the listener, so the dialog is already closing when
                        // the host, such as the preview activity, finishes.
                        dismiss();
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                }
            });

        }
        // Cancel follows the same dismiss-then-notify order as an avatar tap, so the host gets one
        // onAction callback either way.
        mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    /**
     * Sets the OnActionListener; call it before the dialog is shown so that both cancel and avatar
     * taps reach the host.
     */
    public void setOnClickListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onAction();
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

}
