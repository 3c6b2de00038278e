/*
 * Shows a feed of posts from followed users, with header views above the list that depend on
 * whether the user follows anyone. A presenter created in initPresenter drives first load, refresh
 * and paging, and calls back into the view methods here, which only switch the loading view, the
 * list adapter and the refresh layout. Taps inside a post open its detail, the author's profile or
 * a chat, or toggle a like: the count changes on screen at once and a network call follows. When
 * nobody is followed, a two-column grid of recommended anchors lets the user swap to another page
 * or follow every shown anchor at once, which then refreshes the whole page.
 */
package com.pelvonex.makefriend.business.home.child.focus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonex.makefriend.Navigator;
import com.pelvonex.makefriend.R;
import com.pelvonex.makefriend.bean.FollowPageInfo;
import com.pelvonex.makefriend.bean.FollowRecommendResult;
import com.pelvonex.makefriend.bean.LiveInfoBean;
import com.pelvonex.makefriend.business.home.child.BaseChildFragment;
import com.dralalia.livemodule.type.LiveTabType;
import com.pelvonex.makefriend.process.NetworkTask;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 关注
 */
public class FocusFragment extends BaseChildFragment<FocusView2> implements FocusView {


    private YRRefreshLayout refreshLayout;
    /**
     * Main list adapter holding UserDynamicData items; its header views are torn down and rebuilt
     * on every showFollowPage call.
     */
    private Entry adapter;
    private RecyclerView userListView;

    /**
     * Page number for the recommended-anchor swap. It starts at 1 and is incremented before each
     * request, so the first swap asks for page 2; nothing here resets it.
     */
    private int pageIndex = 1;
    private LoadingView loadingView;
    private RecyclerView recommendRecyclerView;
    /**
     * Stays null until showFollowPage has built the recommend grid, which happens only when there
     * are no follows and a non-empty recommend list; loadRecommendList checks for null before
     * using it.
     */
    private UserUnlockState recommendAdapter;

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_focus;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        // Hidden first and then stopped, the reverse of the order in showInitLoadingView.
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        /******************基础视图初始化***********************/
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        userListView = mContentView.findViewById(R.id.rv_user_list);
        /******************基础视图初始化 end***********************/

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });


        adapter = new Entry(mActivity);
        // Bound to userListView so the adapter asks for the next page near the list end; the
        // adapter stays in its loading-more state until showLoadMoreComplete, showLoadMoreEnd or
        // showLoadMoreFailed is called.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        },userListView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Branches on the id of the tapped child view; position indexes adapter.getData(),
                // which excludes header views.
                int id = view.getId();
                if (id==R.id.one_image){
                    //图片
                    if(FocusFragment.this.adapter.getData().get(position).getDetail_type()==1){
                        Navigator.openDynamic(getActivity(),FocusFragment.this.adapter.getData().get(position),0);
                    }else if(FocusFragment.this.adapter.getData().get(position).getDetail_type()==2){
                        Navigator.openDynamic(getActivity(),position,0,FocusFragment.this.adapter.getData().get(position).getDynamic_id());
                    }

                }
                else  if (id==R.id.iv_btn_pop){
                    /*******************最新动态中的按钮弹窗点击事件***************************/
                    GetUserDynamicDataRespBean.UserDynamicData dynamic =  FocusFragment.this.adapter.getData().get(position);
                    // Same split as the image tap but with 1 as the last argument instead of 0;
                    // any other detail type is routed through the router with a fixed int 3 and
                    // the dynamic id.
                    if(dynamic.getDetail_type()==1){
                        Navigator.openDynamic(getActivity(),dynamic,1);
                    }else if(dynamic.getDetail_type()==2){
                        Navigator.openDynamic(getActivity(),0,1,FocusFragment.this.adapter.getData().get(position).getDynamic_id());
                    }else {
                        RouteRequest request = Router.getInstance().build(StringDecoder.decode(""));
                        request.putInt(StringDecoder.decode(""), 3);
                        request.putInt(StringDecoder.decode(""),dynamic.getDynamic_id());
                        request.navigate(mActivity);
                    }
                }
                else if (id==R.id.follow_bt){
                    /*******************最新动态中的点赞点击事件***************************/
                    GetUserDynamicDataRespBean.UserDynamicData dynamic =  FocusFragment.this.adapter.getData().get(position);

                    String userId =  UserSessionManager.getInstance(getContext()).getUserId();

                    // A like on the user's own post only shows a toast and returns, leaving the
                    // item unchanged; the session id string is compared with user_id turned into a
                    // string.
                    if(userId.equals(dynamic.getUser_id()+"")){
                        toastMessage(String.format(StringDecoder.decode("")));
                        return;
                    }
                    // -1 marks a count that could not be parsed; it is never incremented or
                    // decremented, so an unreadable count is left as it is.
                    int praiseNum = -1;
                    try {
                        praiseNum = Integer.parseInt(dynamic.getPraise_num());

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Toggles locally before the request. Example: is_praise 1 with count "5"
                    // becomes is_praise 2, count 4, cancelPraise is sent, and "4" is written back.
                    // The toggle is not undone if the request fails.
                    if(dynamic.getIs_praise()==1){
                        //如果点赞点击后变成取消，点赞数就减一

                        dynamic.setIs_praise(2);
                        if(praiseNum!=-1){
                            praiseNum--;
                        }
                        //取消点赞逻辑请求
                        cancelPraise(dynamic.getDynamic_id());
                    }else {

                        dynamic.setIs_praise(1);
                        if(praiseNum!=-1){
                            praiseNum++;
                        }
                        //进行点赞
                        praiseDynamic(dynamic.getDynamic_id());
                    }

                    // Blocks writing negative counts: a liked post with count "0" goes to -1 here,
                    // so the shown count stays "0" while is_praise still flips.
                    if(praiseNum>=0){
                        dynamic.setPraise_num(String.valueOf(praiseNum));
                    }
                    // RecyclerView positions include header views while position counts data items
                    // only, so the header count is added; the extra payload argument asks the
                    // adapter for a partial rebind of that row.
                    FocusFragment.this.adapter.notifyItemChanged(position+FocusFragment.this.adapter.getHeaderLayoutCount(), StringDecoder.decode(""));
                }else if (id==R.id.ig_dynamic_avatar){
                    Navigator.openUserHome(getContext(),""+FocusFragment.this.adapter.getData().get(position).getUser_id());
                }else if (id==R.id.iv_say_hi){
                    // checkCanSayHi returns true when greeting is not allowed, and it has already
                    // shown the reason as a toast.
                    if (checkCanSayHi(FocusFragment.this.adapter.getData().get(position),StringDecoder.decode(""))){
                        return;
                    }

                    // Opens a chat with the account id stored on the post item.
                    Navigator.openChat(getContext(), FocusFragment.this.adapter.getData().get(position).getYunxin_accid());

                }

            }
        });

        userListView.setLayoutManager(new LinearLayoutManager(mActivity));
        userListView.setAdapter(adapter);

        mPresenter.init();

    }

    /**
     * Sends a like for the given dynamic and shows the server message on success; errors are only
     * logged.
     */
    public void praiseDynamic(int dynamicId){
        NetworkTask.praise(dynamicId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean homeInitData) {
                toastMessage(homeInitData.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }
    public void cancelPraise(int dynamicId){
        // The request runs on the io scheduler and results arrive on the main thread; success
        // shows the server message and errors are only logged.
        NetworkTask.cancelPraise(dynamicId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean homeInitData) {
                toastMessage(homeInitData.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }
    //加载更多的推荐主播数据
    public void loadRecommendList(){
        // Shows the loading view and moves to the next page before the request, so a failed
        // request still advances pageIndex.
        showLoadingView();
        pageIndex++;

        NetworkTask.getFollowRecommend(pageIndex).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean<FollowRecommendResult>>() {
            @Override
            public void onNext(@NotNull BaseNewRespBean<FollowRecommendResult> resultBaseNewRespBean) {
                hideLoadingView();
                if(resultBaseNewRespBean.getCode() == 200){
                    // The grid may not exist if the page currently shows follows; the response is
                    // then dropped.
                    if(recommendAdapter==null){
                        return;
                    }
                    //刷新列表
                    FollowRecommendResult result = resultBaseNewRespBean.getData();
                    // Null data leaves the current grid as it is; a non-null result replaces the
                    // grid contents with the returned list.
                    if(result!=null){
                        List<LiveInfoBean> recommendList = result.getLists();
                        recommendAdapter.setNewData(recommendList);
                    }
                }else {
                    // Any code other than 200 is reported to the user with the server message.
                    toastMessage(resultBaseNewRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });


    }

    @Override
    public void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> dataStr) {
        // Appends a further page of posts after the existing items.
        adapter.addData(dataStr);

    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String message) {
        // The retry button on the error view reruns the presenter's init, the same entry point
        // used at start-up.
        loadingView.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        // Made visible, reset and then started, the reverse of hideInitLoadingView.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.resetState();
        loadingView.startLoading();
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }


    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return LiveTabType.FOCUS.getName();
    }

    @Override
    protected FocusView2 initPresenter() {
        // The presenter is built with this fragment as its view, so its callbacks land in the
        // FocusView methods here.
        return new FocusPresenter(mActivity, this);
    }

    //关注主播
    public void followUsers(int[] ids) {
        // Following all shown anchors sends one request with every id. Both code 200 and code 400
        // lead to a full refresh through the presenter; other codes show the server message; a
        // null response only hides the loading view.
        showLoadingView();
        NetworkTask.follow(ids).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                hideLoadingView();
                if (baseRespBean != null) {
                    if (baseRespBean.getCode() == 200 || baseRespBean.getCode() == 400) {
                        mPresenter.refreshData();
                    } else {
                        toastMessage(baseRespBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                hideLoadingView();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });


    }

    /**
     * 检查 是否可以 进行 打招呼操作
     *
     * @return true 不可以 进行 打招呼操作， false 可以 进行 打招呼操作
     */
    private boolean checkCanSayHi(GetUserDynamicDataRespBean.UserDynamicData dynamic, String name) {
        // Checks run in order: missing item, the user's own post, then a guest session. The name
        // argument is formatted into the own-post and guest messages.
        if (dynamic == null) {
            toastMessage(StringDecoder.decode(""));
            return true;
        }
        if (UserSessionManager.getInstance(getContext()).getUserId().equals(dynamic.getUser_id() + "")) {
            toastMessage(String.format(StringDecoder.decode(""), name));
            return true;
        }
        if (UserSessionManager.getInstance(getContext()).isGuest()) {
            toastMessage(String.format(StringDecoder.decode(""), name));
            return true;
        }
        return false;
    }

    @Override
    public void showFollowPage(FollowPageInfo followPageInfo) {
        // Old headers are removed first so that repeated calls do not stack header views; the post
        // list data is replaced at the same time.
        adapter.removeAllHeaderView();
        adapter.setNewData(followPageInfo.getDynamic_list());
        List<LiveInfoBean> followData = followPageInfo.getFollow_lists();
        // A non-empty follow list gets a horizontal strip of followed users; otherwise the
        // empty-follow header and the recommendations are built.
        if (followData != null && !followData.isEmpty()) {
            // 添加 关注数据的部分
            View headerAtten = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_attentions, null);

            RecyclerView rcv_attentions = headerAtten.findViewById(R.id.rcv_attentions);
            rcv_attentions.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            BaseQuickAdapter<LiveInfoBean, BaseViewHolder> followAdapter = new AttentionAdapter();
            rcv_attentions.setAdapter(followAdapter);
            followAdapter.setNewData(followData);

            View dynamicView = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_recommend_dynamic, null);
            TextView tv_title2 = (TextView) dynamicView.findViewById(R.id.tv_title);
            View tv_close = dynamicView.findViewById(R.id.tv_close);
            // The close control on the section title header is hidden in this branch.
            tv_close.setVisibility(View.GONE);

            // The header order is the followed-users strip first, then the section title above the
            // posts.
            adapter.addHeaderView(headerAtten);
            adapter.addHeaderView(dynamicView);

            // Guests get different titles on both headers and an extra empty-item header placed
            // after them.
            if(UserSessionManager.getInstance(mActivity).isGuest()){
                TextView tv_title1 = (TextView) headerAtten.findViewById(R.id.tv_title);
                tv_title2.setText(StringDecoder.decode(""));
                tv_title1.setText(StringDecoder.decode(""));
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_layout_empty_item, null);
                adapter.addHeaderView(emptyView);
            }else {
                tv_title2.setText(StringDecoder.decode(""));
            }

        } else {
            // 添加 没有关注数据时候显示的 部分
            View layoutRes = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_empty_focus, null);
            adapter.addHeaderView(layoutRes);
            // Final so the follow-all listener below can read the list when tapped.
            final List<LiveInfoBean> recommandList = followPageInfo.getRecommand_list();
            if (recommandList != null && !recommandList.isEmpty()) {

                //添加推荐主播view
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View headerView = inflater.inflate(R.layout.makefriend_header_recommend_anchor, null);
                recommendRecyclerView = headerView.findViewById(R.id.rcv_recommend);
                headerView.findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更换列表
                        loadRecommendList();
                    }
                });
                final View followTv = headerView.findViewById(R.id.iv_follow);
                // Guests cannot follow, so the follow-all button is hidden for them and no
                // listener is attached.
                if (UserSessionManager.getInstance(mActivity).isGuest()) {
                    followTv.setVisibility(View.GONE);
                } else {
                    followTv.setVisibility(View.VISIBLE);
                    followTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Every user id is parsed before any request; a single non-numeric
                                // id aborts the loop into the catch block, which toasts and sends
                                // no follow request.
                                int[] fids = new int[recommandList.size()];

                                for (int i = 0; i < recommandList.size(); i++) {
                                    fids[i] = Integer.parseInt(recommandList.get(i).getUser_id());
                                }
                                //关注主播
                                followUsers(fids);

                            } catch (Exception e) {
                                e.printStackTrace();
                                toastMessage(StringDecoder.decode(""));
                                hideLoadingView();
                            }

                        }
                    });
                }
                // A new two-column grid adapter is created on each call and replaces the field, so
                // loadRecommendList always updates the grid currently shown.
                recommendRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                recommendAdapter = new UserUnlockState();
                recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        LiveInfoBean roomBean = ((LiveInfoBean) adapter.getData().get(position));

                        // Anchors with online status 4 are routed with their record id and the
                        // clear-top flag, and the method returns; every other status opens the
                        // user's home page.
                        if (roomBean.getOnline_status() == 4) {
                            RouteRequest request = Router.getInstance().build(StringDecoder.decode(""));
                            request.putString(StringDecoder.decode(""), String.valueOf(roomBean.getRecord_id()));
                            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            request.navigate(mActivity);
                            return;
                        }
                        Navigator.openUserHome(mActivity, roomBean.getUser_id());

                    }
                });
                recommendAdapter.setNewData(recommandList);
                recommendRecyclerView.setAdapter(recommendAdapter);

                adapter.addHeaderView(headerView);
            }

            View dynamicView = LayoutInflater.from(mActivity).inflate(R.layout.makefriend_header_recommend_dynamic, null);
            adapter.addHeaderView(dynamicView);
        }


        // Posts are applied again after the headers are built, but only a non-empty list is
        // applied here; the earlier setNewData has already replaced the list data.
        List<GetUserDynamicDataRespBean.UserDynamicData> dynamicData = followPageInfo.getDynamic_list();
        if (dynamicData != null && !dynamicData.isEmpty()) {
            adapter.setNewData(dynamicData);
        }
    }
}
