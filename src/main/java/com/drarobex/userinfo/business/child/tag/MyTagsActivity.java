package com.drarobex.userinfo.business.child.tag;

import static com.gardalix.StringResolver.resolve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.Tags;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.TopBarView;
import com.tool.tool.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MultipartBody;

/**
 * The user's own tags: several of the personal tags (/v1/user/tags-list, type 2) are chosen and saved
 * (multipart /v1/user/setting); the chosen titles go back to the profile page.
 */
public class MyTagsActivity extends YRBaseActivity<Presenter> {

    private static final int TYPE_PERSONAL = 2;

    private final ArrayList<String> chosen = new ArrayList<>();
    private final List<Tags> tags = new ArrayList<>();
    private BaseQuickAdapter<Tags, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        List<String> given = getIntent().getStringArrayListExtra(resolve(""));
        if (given != null) {
            chosen.addAll(given);
        }
        TopBarView topBar = findViewById(R.id.title_layout);
        topBar.setOnMenuClickListener(new TopBarView.Entry() {
            @Override
            public void onClickTextMenu() {
                save();
            }

            @Override
            public void onClickImageMenu() {
            }
        });
        adapter = new BaseQuickAdapter<Tags, BaseViewHolder>(R.layout.userinfo_item_tag) {
            @Override
            protected void convert(BaseViewHolder helper, Tags item) {
                helper.setText(R.id.textView, item.getTitle());
                helper.setBackgroundRes(R.id.textView, chosen.contains(item.getTitle())
                        ? R.drawable.userinfo_tags_bg_04 : R.drawable.userinfo_tags_bg_05);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                String title = tags.get(position).getTitle();
                if (!chosen.remove(title)) {
                    chosen.add(title);
                }
                adapter.notifyItemChanged(position);
            }
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);
        UserInfoApi2.getService(TYPE_PERSONAL).compose(ApiParams.<List<Tags>>process())
                .subscribe(new ApiCallback<List<Tags>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<Tags> result) {
                        tags.clear();
                        if (result != null) {
                            tags.addAll(result);
                        }
                        adapter.setNewData(tags);
                    }
                });
    }

    private void save() {
        List<String> ids = new ArrayList<>();
        for (Tags tag : tags) {
            if (chosen.contains(tag.getTitle())) {
                ids.add(String.valueOf(tag.getId()));
            }
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData(resolve(""), resolve("")));
        parts.add(MultipartBody.Part.createFormData(resolve(""), TextUtils.join(resolve(""), ids)));
        UserInfoApi2.process(parts).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseRespBean reply) {
                toastMessage(reply.getMessage());
                if (reply.getCode() == 200) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(resolve(""), chosen));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToastResId(mContext, R.string.net_network_error);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
