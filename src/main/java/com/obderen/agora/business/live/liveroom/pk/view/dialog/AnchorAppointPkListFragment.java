package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorPKListBean;
import com.obderen.agora.bean.LiveRoomInviteBean;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Anchors to appoint a PK with (/v1/pk/pk-user-list, anchor type 1 or 2 as the tab); tapping one invites them
 * (/v1/pk/invite) and tells the listener who was invited (avatar, nickname).
 */
public class AnchorAppointPkListFragment extends BaseMvpFragment<Presenter> {

    public interface OnAppointListener {
        void onAppoint(String avatar, String nickname);
    }

    private static final String ARG_ANCHOR_TYPE = AnchorAppointPkListFragment.class.getName();
    private BaseQuickAdapter<AnchorPKListBean.AnchorItem, BaseViewHolder> adapter;
    private OnAppointListener appointListener;
    private int anchorType;

    public static AnchorAppointPkListFragment newInstance(int anchorType) {
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR_TYPE, anchorType);
        AnchorAppointPkListFragment fragment = new AnchorAppointPkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAppointListener(OnAppointListener listener) {
        this.appointListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_appoint_pk;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        anchorType = getArguments() == null ? 1 : getArguments().getInt(ARG_ANCHOR_TYPE, 1);
        RecyclerView list = getView().findViewById(R.id.rv_appoint_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<AnchorPKListBean.AnchorItem, BaseViewHolder>(R.layout.agora_item_appoint_pk) {
            @Override
            protected void convert(BaseViewHolder helper, AnchorPKListBean.AnchorItem item) {
                helper.setText(R.id.tv_appoint_name, item.getNickname());
                ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.iv_appoint_avatar));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> invite(adapter.getItem(position)));
        list.setAdapter(adapter);
        BannerApi.getApiService().getPkUserList(1, anchorType)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<AnchorPKListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(AnchorPKListBean result) {
                        adapter.setNewData(result == null ? null : result.getList());
                    }
                });
    }

    private void invite(final AnchorPKListBean.AnchorItem anchor) {
        BannerApi.invitePk(anchor.getUid(), 1, anchorType)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<LiveRoomInviteBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveRoomInviteBean result) {
                        if (appointListener != null) {
                            appointListener.onAppoint(anchor.getAvatar(), anchor.getNickname());
                        }
                    }
                });
    }
}
