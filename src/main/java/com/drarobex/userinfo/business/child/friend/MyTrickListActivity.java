/*
 * Lists the user's tricks, with a top-bar action to create one and edit and delete buttons on each
 * row. initEventAndData calls initView before initData because the load callback uses the views
 * that initView looks up. Create and edit both open AddTrickActivity with request code 1, and any
 * result with code 200 reloads the whole list from the server. Delete asks for confirmation, calls
 * the server, and removes the row only when the server answers 200.
 */
package com.drarobex.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.TrickInfo;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyTrickListActivity extends YRBaseActivity {

    private RelativeLayout emptyTipLayout;
    private RecyclerView trickList;
    /**
     * Created with the activity so initView can attach listeners early; it is attached to the
     * RecyclerView only once a non-empty list arrives.
     */
    private MyTrickAdapter adapter = new MyTrickAdapter();
    TopBarView topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_trick_list;
    }

    /**
     * Fetches the full list and replaces the adapter contents; an empty, failed or non-200 result
     * leaves the views as they were.
     */
    public void initData() {
        UserInfoApi2.getTrickList()
                .subscribe(new Observer<BaseNewRespBean<List<TrickInfo>>>() {
                    @Override
                    public void onNext(BaseNewRespBean<List<TrickInfo>> listBaseNewRespBean) {
                        if (listBaseNewRespBean != null) {
                            if (listBaseNewRespBean.getCode() == 200) {
                                if (!isEmptyList(listBaseNewRespBean.getData())) {
                                    adapter.setNewData(listBaseNewRespBean.getData());
                                    emptyTipLayout.setVisibility(View.GONE);
                                    trickList.setVisibility(View.VISIBLE);
                                    // The RecyclerView has no adapter until the first non-empty
                                    // load reaches this line.
                                    trickList.setAdapter(adapter);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    public void initView() {
        emptyTipLayout = findViewById(R.id.empty_tip);
        trickList = findViewById(R.id.friend_fans_recycle_list);
        topBar = findViewById(R.id.title_layout);
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                Intent it = new Intent(mContext, AddTrickActivity.class);
                // No extra is passed, so AddTrickActivity reads id 0 and starts a blank trick.
                startActivityForResult(it,1);
            }

            @Override
            public void onClickImageMenu() {

            }
        });
        trickList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // requireNonNull turns a missing drawable into an immediate exception instead of a null
        // divider.
        divider.setDrawable(Objects.requireNonNull(getDrawable(R.drawable.userinfo_item_decoration_white)));
        trickList.addItemDecoration(divider);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete and edit buttons of a row share this listener and are told apart by
                // view id.
                if (view.getId() == R.id.tv_btn_delete) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                    confirmDialog.onConfirmClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener parameter named adapter shadows the field, so the outer
                            // instance is reached through MyTrickListActivity.this; the item is
                            // looked up when the user confirms, using the position captured at the
                            // click.
                            TrickInfo item = (TrickInfo) MyTrickListActivity.this.adapter.getItem(position);
                            if(item != null){

                                showLoadingView();
                                UserInfoApi2.deleteTrick(item.getId())
                                        .subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                                            @Override
                                            public void onNext(BaseNewRespBean<TrickInfo> trickInfoBaseNewRespBean) {
                                                hideLoadingView();
                                                if(trickInfoBaseNewRespBean!=null){
                                                    toastMessage(trickInfoBaseNewRespBean.getMessage());

                                                    // The row is removed only on code 200; any other
                                                    // code only shows the server message.
                                                    if(trickInfoBaseNewRespBean.getCode() == 200){
                                                        MyTrickListActivity.this.adapter.remove(position);
                                                        // Deleting the last row swaps the list for the empty
                                                        // tip.
                                                        if(isEmptyList(MyTrickListActivity.this.adapter.getData())){
                                                            emptyTipLayout.setVisibility(View.VISIBLE);
                                                            trickList.setVisibility(View.GONE);
                                                        }
                                                    }

                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideLoadingView();
                                                e.printStackTrace();
                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }
                                        });



                            }
                        }
                    };
                    confirmDialog.show();
                } else if (view.getId() == R.id.tv_btn_edit) {
                    TrickInfo item = (TrickInfo) adapter.getItem(position);
                    // The trick id goes under the key that AddTrickActivity reads into trickId,
                    // which makes that screen load and edit this trick.
                    Intent intent = new Intent(mContext,AddTrickActivity.class);
                    //传数据
                    intent.putExtra(StringResolver.resolve(""),item.getId());
                    startActivityForResult(intent,1);


                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddTrickActivity returns 200 with an empty, non-null Intent after a successful save, and
        // that is what triggers the reload here.
        if(data!=null && resultCode == 200){
            initData();
        }
    }
}
