/*
 * Builds or edits a trick, which is a title, a repeat interval and an ordered list of text, photo
 * and video resources shown in a RecyclerView. initEventAndData wires each button to a child
 * screen started for a result, then loadData fills the form from the server when an id came in the
 * launching Intent. onActivityResult is where every child result comes back: request code 100 sets
 * the interval, codes 1, 2 and 4 overwrite the row at selectedPosition, and any other code appends
 * a new row. submit sends the resource ids in list order and, on success, returns result code 200
 * to the caller and closes.
 */
package com.drarobex.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.ResourceInfo;
import com.drarobex.userinfo.bean.TrickInfo;
import com.drarobex.userinfo.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddTrickActivity extends YRBaseActivity {

    private EditText titleEditText;
    private RecyclerView trickList;
    private AddTrickAdapter adapter;
    private TextView emptyView;
    /**
     * Interval sent by submit. It starts at 3 and is replaced by the time picker result or by the
     * loaded trick, and submit rejects it when it is 0.
     */
    private int interval = 3;
    private TextView timeText;
    /**
     * Trick loaded from the server, or null when creating a new one; submit takes its tplid from
     * here, or uses 0 when it is null.
     */
    private TrickInfo trickInfo;
    /**
     * Index of the last row opened for editing; onActivityResult writes the edited result back
     * into this row.
     */
    private int selectedPosition;
    /**
     * Id of the trick to edit, read from the launching Intent; 0, the default when the extra is
     * absent, means a new trick and makes loadData do nothing.
     */
    private int trickId ;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_trick;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent getDate = getIntent();
        if(getDate != null){
            // MyTrickListActivity puts the edited item's id under this key; a create launch passes
            // no extra and so gets 0.
            trickId = getDate.getIntExtra(StringResolver.resolve(""),0);
        }

        emptyView = findViewById(R.id.tv_empty);
        titleEditText = findViewById(R.id.et_title);
        trickList = findViewById(R.id.rcy_trick_list);
        timeText = findViewById(R.id.tv_btn_time);
        TopBarView title = findViewById(R.id.title_layout);
        title.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // The save menu refuses an empty resource list, so submit always runs with at
                // least one record.
                if(adapter == null || isEmptyList(adapter.getData())){
                    toastMessage(StringResolver.resolve(""));
                }else{
                    submit();
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });

        findViewById(R.id.ll_btn_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it  = new Intent(mContext,AddTimeActivity.class);
                // Request code 100 is the only code onActivityResult treats as the interval
                // result.
                startActivityForResult(it,100);

            }
        });
        findViewById(R.id.tv_btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it  = new Intent(mContext,AddTextActivity.class);
                // Codes 11, 12 and 14 fall into the append branch of onActivityResult, since only
                // 100, 1, 2 and 4 are handled separately.
                startActivityForResult(it,11);
            }
        });

        findViewById(R.id.tv_btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(mContext, AddMediaActivity.class);
                // Media mode 0 is used for photos and 1 for videos, the same pairing used by the
                // edit branch below.
                it.putExtra(StringResolver.resolve(""),0);
                startActivityForResult(it,12);
            }
        });

        findViewById(R.id.tv_btn_add_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(mContext, AddMediaActivity.class);
                it.putExtra(StringResolver.resolve(""),1);
                startActivityForResult(it,14);
            }
        });

        // When the permission check fails, the permission is requested and a loader is shown whose
        // load callback opens an option dialog; the list setup below runs either way.
        if(!PermissionUtils.isGranted(mContext)){
            PermissionUtils.requestPermission(mContext);
            ConfigLoader configLoader = new ConfigLoader(mContext);
            configLoader.setOnLoadListener(new ConfigLoader.OnLoadListener() {
                @Override
                public void onLoad() {
                    AddOptionDialog dialog = new AddOptionDialog(mContext);
                    dialog.setOnOptionListener(new AddOptionDialog.OnOptionListener() {
                        @Override
                        public void onOption() {
                            BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                            bitmapUtils.show();

                        }
                    });
                    dialog.show();
                }
            });
            configLoader.show();

        }


        trickList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new AddTrickAdapter();
        trickList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResourceInfo resourceInfo = (ResourceInfo) adapter.getItem(position);
                if (resourceInfo != null) {

                    // Edit request codes equal the content types (text 1, photo 2, video 4), so
                    // onActivityResult recognises an edit by these three values; for example, a
                    // video row at position 3 opens with code 4 and its result replaces row 3.
                    if (resourceInfo.getContent_type() == 1) { //文本内容
                        Intent it = new Intent(mContext, AddTextActivity.class);
                        it.putExtra(StringResolver.resolve(""), resourceInfo);
                        startActivityForResult(it,1);
                    }else if(resourceInfo.getContent_type() == 2){ //图片
                        Intent it = new Intent(mContext, AddMediaActivity.class);
                        it.putExtra(StringResolver.resolve(""),0);
                        it.putExtra(StringResolver.resolve(""), resourceInfo);
                        startActivityForResult(it,2);
                    }else if (resourceInfo.getContent_type() ==4){ //视频
                        Intent it = new Intent(mContext, AddMediaActivity.class);
                        it.putExtra(StringResolver.resolve(""),1);
                        it.putExtra(StringResolver.resolve(""), resourceInfo);
                        startActivityForResult(it,4);
                    }

                    // Set right after starting the child screen; the result arrives later, so the
                    // row index is already stored when onActivityResult reads it.
                    selectedPosition = position;
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on any child view of a row removes that row; when the last one goes, the
                // empty view replaces the list.
                adapter.remove(position);
                if (isEmptyList(adapter.getData())) {
                    trickList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Child screens report success with result code 200; any other code, or a null Intent, is
        // ignored.
        if(data!=null && resultCode==200){
            if(requestCode == 100){

                interval = data.getIntExtra(StringResolver.resolve(""),0);
                // A returned 0 is still stored, so submit will reject it, but the label keeps its
                // previous text.
                if(interval>0) {
                    timeText.setText(interval + StringResolver.resolve(""));
                }

            }else{
            ResourceInfo resourceInfo = (ResourceInfo) data.getSerializableExtra(StringResolver.resolve(""));

            if(requestCode == 1 || requestCode == 2 || requestCode == 4){ // 编辑内容
                // Copies the returned content, id and type into the existing row object instead of
                // replacing it, then redraws only that row.
                ResourceInfo old = adapter.getItem(selectedPosition);
                if(old !=null && resourceInfo !=null ){
                    old.setContent(resourceInfo.getContent());
                    old.setId(resourceInfo.getId());
                    old.setContent_type(resourceInfo.getContent_type());
                    adapter.notifyItemChanged(selectedPosition);
                }
            }else{
                // Append branch for codes 11, 12 and 14, and for any other code; it shows the list
                // in place of the empty view.
                if (adapter != null) {
                    emptyView.setVisibility(View.GONE);
                    trickList.setVisibility(View.VISIBLE);
                    adapter.addData(resourceInfo);
                    adapter.notifyDataSetChanged();
                }
            }


            }



        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    private void loadData() {
        // Only an existing trick (positive id) is fetched; a new trick keeps the default interval
        // and an empty list.
        if (trickId > 0) {
            UserInfoApi2.getTrickDetail(trickId)
                    .subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                        @Override
                        public void onNext(BaseNewRespBean<TrickInfo> trickInfoBaseNewRespBean) {
                            if (trickInfoBaseNewRespBean != null && trickInfoBaseNewRespBean.getCode() == 200
                                    && trickInfoBaseNewRespBean.getData() != null) {

                                trickInfo = trickInfoBaseNewRespBean.getData();
                                titleEditText.setText(trickInfo.getTitle());
                                // The server sends the interval as a string, which is parsed into
                                // the int that submit sends back.
                                interval = Integer.parseInt(trickInfo.getInterval());
                                timeText.setText(interval + StringResolver.resolve(""));
                                List<ResourceInfo> records = trickInfo.getRecord();
                                // An empty record list leaves the empty view showing.
                                if (!isEmptyList(records)) {
                                    emptyView.setVisibility(View.GONE);
                                    trickList.setVisibility(View.VISIBLE);
                                    adapter.setNewData(records);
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

    }

    private void submit() {
        // A new trick is sent with tplid 0; an edited trick reuses the tplid from the loaded data.
        int tplid = 0;
        if (trickInfo != null) {
            tplid = trickInfo.getTplid();
        }
        String title = titleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        // Catches the case where the time picker returned 0.
        if (interval == 0) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        List<ResourceInfo> datas = adapter.getData();
        // Only resource ids are sent, in current list order, so rows removed in the list are
        // dropped from the saved trick.
        ArrayList<Integer> records = new ArrayList<>();
        for (ResourceInfo resourceInfo : datas) {
            records.add(resourceInfo.getId());
        }
        UserInfoApi2.saveTrick(tplid, title, interval, records)
                .subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                    @Override
                    public void onNext(BaseNewRespBean<TrickInfo> trickInfoBaseNewRespBean) {
                        hideLoadingView();
                        if (trickInfoBaseNewRespBean != null) {
                            // The server message is shown for any non-null response, whether or
                            // not the save succeeded.
                            ToastUtils.showToast(mContext, trickInfoBaseNewRespBean.getMessage());
                        }
                        if (trickInfoBaseNewRespBean != null && trickInfoBaseNewRespBean.getCode() == 200
                                && trickInfoBaseNewRespBean.getData() != null) {
                            Intent data = new Intent();
                            // An empty Intent is still non-null, and
                            // MyTrickListActivity.onActivityResult needs a non-null Intent as well
                            // as code 200 before it reloads its list.
                            setResult(200, data);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingView();
                        e.printStackTrace();
                        // A network failure leaves the screen open with the form intact, so the
                        // user can retry.
                        ToastUtils.showToastResId(mContext, R.string.net_network_error);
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
