/*
 * Shows a room's banners in a dialog anchored to the bottom of the screen. newInstance stores the
 * room and host ids as arguments, and initEventAndData restores them and asks the presenter to
 * load. The presenter then drives the loading, error and list states through the BannerListView
 * callbacks. Tapping a banner child view opens its URL, extended with the room and user ids, and
 * closes the dialog.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvodex.uikit.loading.LoadingView;

import java.util.List;

public class BannerListDialog extends BaseMvpDialog<BannerPresenter> implements BannerListView {

    /**
     * Bundle keys used by newInstance, initEventAndData and onSaveInstanceState; each id must be
     * written and read under the same key.
     */
    private static final String roomIdKey = StringResolver.resolve("");
    private static final String userIdKey = StringResolver.resolve("");
    private String roomId;
    private String userId;

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LiveBannerAdapter adapter;

    /**
     * Must run after the root view is inflated, because both views are looked up from mRootView.
     */
    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rl_banner_list);
        loadingView = mRootView.findViewById(R.id.loading_init);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveBannerAdapter();
        recyclerView.setAdapter(adapter);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The navigation call needs a FragmentActivity host; with any other host the tap
                // is ignored and the dialog stays open.
                if(!(mActivity instanceof FragmentActivity)){
                    return;
                }
                LiveRoomBannerBean banner = BannerListDialog.this.adapter.getItem(position);

                // The banner URL keeps its own query and gains two parameters, the room id and
                // then the user id, before it is opened at the banner's scale.
                Uri parse = Uri.parse(banner.getUrl());
                Uri.Builder buld = parse.buildUpon();
                buld.appendQueryParameter(StringResolver.resolve(""), roomId);
                buld.appendQueryParameter(StringResolver.resolve(""), userId);
                Uri build = buld.build();
                ActivityNavigator.openLiveRoomDialogWithUrl(mActivity, build.toString(), banner.getScale());
                closeCurrPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_banner_list;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments supply the ids on first creation; the saved state is read afterwards, so after
        // recreation its values win.
        if(bundle != null){
            roomId = bundle.getString(roomIdKey);
            userId = bundle.getString(userIdKey);
        }

        if(savedInstanceState != null){
            roomId = savedInstanceState.getString(roomIdKey);
            userId = savedInstanceState.getString(userIdKey);
        }

        initView();
        // Loading starts only after initView, so the presenter's first callback finds the loading
        // view and the adapter ready.
        mPresenter.loadBanners(roomId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(roomIdKey, roomId);
        outState.putString(userIdKey,userId);
    }


    @Override
    public void showInitFailedView(String errorString) {
        loadingView.setVisibility(View.VISIBLE);
        // The retry button reloads with the same room id, and the presenter shows the loading view
        // again before the request.
        loadingView.showError(errorString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadBanners(roomId);
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    public static BannerListDialog newInstance(String roomId, String hostId){
        Bundle bundle = new Bundle();
        BannerListDialog fragment = new BannerListDialog();
        // The host id is stored under the user id key, so it becomes the userId appended to banner
        // URLs.
        bundle.putString(roomIdKey,roomId);
        bundle.putString(userIdKey,hostId);
        fragment.setArguments(bundle);
        fragment.setDefaultDimAmount(R.style.AnimLeft2Right);
        return fragment;
    }

    @Override
    protected BannerPresenter initPresenter() {
        return new BannerPresenterImpl(mActivity,this);
    }

    @Override
    public void showBanners(List<LiveRoomBannerBean> banners) {
        // Called on the first load and again on each rotation tick with the same list, so changed
        // rank items are redrawn.
        adapter.setNewData(banners);
    }


    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

}
