/*
 * Shows a grid of tags fetched from the server, lets the user pick one and submits the pick, then
 * returns the chosen title to the caller. initEventAndData reads a preselected title from the
 * launching intent, sets up the top bar and starts loadTags. When the list arrives, the tag whose
 * title matches is marked as selected. The selection is kept in three activity fields (position,
 * id, title), which the adapter reads for highlighting and writes on tap. The top bar's text menu
 * sends the chosen id through saveTag, and a response code of 200 finishes the activity with the
 * title as its result.
 */
package com.drarobex.userinfo.business.child.tag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseRespBean;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.Tags;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class TagsActivity extends YRBaseActivity {

    /**
     * Index of the highlighted row in the adapter; -1 means nothing is chosen, which keeps the
     * save action in the top bar menu from firing.
     */
    private int selectedPosition = -1;
    private String initialTitle = null;
    /**
     * Id sent to the server on save; it is updated together with selectedPosition, both by the
     * initial match in loadTags and by row taps.
     */
    private int selectedTagId =0;
    /**
     * Title put into the result intent after a successful save; it stays null until a tag is
     * tapped or matched.
     */
    private String selectedTitle;


    private TopBarView topBar;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_tags;
    }

    @Override
    protected Presenter initPresenter() {
        // There is no presenter, so network calls are made directly from this activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Read before loadTags runs, so that the fetched titles can be matched against it to
        // preselect a tag; if the extra is absent this is null and nothing is preselected.
        initialTitle = getIntent().getStringExtra(StringResolver.resolve(""));
        topBar = findViewById(R.id.title_layout);
        recyclerView = findViewById(R.id.recyclerView);
        topBar.setTitle(StringResolver.resolve(""));
        topBar.setOnMenuClickListener(new TopBarView.Entry(){
            @Override
            public void onClickTextMenu() {
                // With nothing selected the tap is ignored, so the default id 0 is never sent.
                if (selectedPosition > -1) {
                    // 说明有选择
                    saveTag(1,selectedTagId);
                }
            }
            @Override
            public void onClickImageMenu() {
            }
        });
        loadTags();
    }

    private MultipartBody.Part buildPair(String key, String value) {
        return MultipartBody.Part.createFormData(key,value);
    }

    /**
     * Posts the chosen tag id as a multipart form, alongside one fixed field.
     */
    private void saveTag(int tagType,int tagId) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(buildPair(StringResolver.resolve(""),StringResolver.resolve("")));
        parts.add(buildPair(StringResolver.resolve(""), String.valueOf(tagId)));
        UserInfoApi2.process(parts).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                toastMessage(baseRespBean.getMessage());
                // Only code 200 closes the screen; any other code only shows the server's message
                // and leaves the selection in place.
                if (baseRespBean.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra(StringResolver.resolve(""),selectedTitle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        });
    }

    private void loadTags() {
        // The compose step applies ApiParams.process to the request, and the callback is
        // registered with mCompositeDisposable.
        Observable<List<Tags>> call = UserInfoApi2.getService(1).compose(ApiParams.process());
        ApiCallback<List<Tags>> apiCallback = new ApiCallback<List<Tags>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<Tags> tags) {
                if (tags!=null) {
                    // The adapter and the three-column grid are set only once data arrives, so a
                    // null list leaves the RecyclerView empty.
                    TagAdapter tagAdapter = new TagAdapter(tags);
                    recyclerView.setLayoutManager(new GridLayoutManager(TagsActivity.this, 3));
                    recyclerView.setAdapter(tagAdapter);
                    if (initialTitle !=null) {
                        // The loop does not stop at the first match, so if two tags share the
                        // title the later one stays selected; for example, matches at 1 and 4
                        // leave selectedPosition at 4.
                        for (int i=0; i<tags.size(); ++i) {
                            if (initialTitle.equals(tags.get(i).getTitle())) {
                                selectedPosition = i;
                                selectedTagId = tags.get(i).getId();
                                selectedTitle = tags.get(i).getTitle();
                                tagAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            @Override
            public void handleException(Throwable e, String code, String message) { }
        };
        call.subscribe(apiCallback);
    }

    class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        private List<Tags> tags;
        public TagAdapter(List<Tags> tags) {
            this.tags = tags;
        }
        @Override
        public int getItemCount() {
            return tags.size();
        }
        @Override
        public void onBindViewHolder(TagViewHolder holder, final int position) {
            // Compares against the activity field, so the highlight follows whichever row was last
            // tapped or matched.
            if (selectedPosition == position) {
                holder.titleView.setBackgroundResource(R.drawable.userinfo_tags_bg_04);
                holder.titleView.setTextColor(Color.parseColor(StringResolver.resolve("")));
            } else {
                holder.titleView.setBackgroundResource(R.drawable.userinfo_tags_bg_05);
                holder.titleView.setTextColor(Color.parseColor(StringResolver.resolve("")));
            }
            holder.titleView.setText(tags.get(position).getTitle());
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three selection fields are updated together so the save and its result
                    // agree, and the full refresh redraws the old row as plain and the new row as
                    // highlighted.
                    selectedPosition = position;
                    selectedTagId = tags.get(position).getId();
                    selectedTitle = tags.get(position).getTitle();
                    notifyDataSetChanged(); // 会刷新
                }
            });
        }
        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout parameters but without attaching, because the
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(TagsActivity.this).inflate(R.layout.userinfo_item_tag, parent, false);
            return new TagViewHolder(view);
        }
        public  class TagViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            public TagViewHolder(View itemView) {
                super(itemView);
                // The view is looked up once here, so each bind can reuse it.
                titleView = itemView.findViewById(R.id.textView);
            }
        }
    }
}
