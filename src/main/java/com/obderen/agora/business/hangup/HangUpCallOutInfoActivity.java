/*
 * Shows the summary screen after a call ends and lets the user rate it. The call data arrives as a
 * JSON string extra, which loadInfo parses into InfoData and uses to fill the views; onNewIntent
 * repeats this for a new intent. Depending on the hang-up code, the screen either offers a star
 * rating with selectable tags, whose group follows the star count, or shows hang-up tags and, for
 * code 2, a grid of goddess entries that route elsewhere on tap. submitComment sends the call id,
 * rating, user id and selected tag ids as multipart form parts and closes the screen on a 200
 * reply. initView must run before loadInfo, because loadInfo writes into the views that initView
 * looks up.
 */
package com.obderen.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.widget.RatingBar;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

public class HangUpCallOutInfoActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the call info as a JSON string; loadInfo reads
     * it.
     */
    public static final String EXTRA_INFO = StringResolver.resolve("");

    private ImageView backButton, avatarView;
    private RatingBar ratingBar;
    private TextView nicknameView, durationView, flagContentView, goldView, goldNameView, textAView, realGoldView,
            hangUpTagsView, riceContentView, complaintView;
    private LinearLayout tipLayout, ratingLayout;
    private RecyclerView tagsRecycler, goddessRecycler;
    private LinearLayout goddessTipLayout;
    /**
     * Current star count, starting at 5 to match the star value set on the bar in initView;
     * submitComment sends it as the grade.
     */
    private int rating = 5;
    /**
     * Ids of the tags the user picked, at most three, cleared whenever the star count changes.
     */
    private List<Integer> selectedTags;
    /**
     * Parsed call data; it stays null if parsing fails before assignment, which submitComment
     * checks.
     */
    private InfoData infoData;
    //提交
    private ImageView submitButton;
    /**
     * Created on the first call to showTags with a non-empty group and reused after that.
     */
    TagAdapter tagAdapter;
    private GoddessAdapter goddessAdapter;

    static {
        MediaType.parse(StringResolver.resolve(""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_chat_service_comment;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        loadInfo();
    }

    public void initView() {
        selectedTags = new ArrayList<>();
        ratingBar = findViewById(R.id.rb);
        ratingBar.setStar(5.0F);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float ratingCount) {
                //显示标签
                if (rating == ratingCount) {
                    return;
                }
                rating = (int) ratingCount;
                // Selections from the previous tag group are dropped, so tags picked under one
                // rating are not submitted under another.
                selectedTags.clear();
                // Tag groups are ordered from the best rating to the worst, and all three must
                // exist; with fewer groups the shown tags stay as they were.
                if (infoData != null && infoData.getTag_list() != null && infoData.getTag_list().size() > 2) {
                    // Ratings 1 and 2 use group 2, ratings 3 and 4 use group 1, and rating 5 uses
                    // group 0; for example, a change from 5 to 3 clears the selection and shows
                    // group 1.
                    switch (rating) {
                        case 1:
                            flagContentView.setText(StringResolver.resolve(""));
                            showTags(infoData.getTag_list().get(2));
                            break;
                        case 2:
                            flagContentView.setText(StringResolver.resolve(""));
                            showTags(infoData.getTag_list().get(2));
                            break;
                        case 3:
                            flagContentView.setText(StringResolver.resolve(""));
                            showTags(infoData.getTag_list().get(1));
                            break;
                        case 4:
                            flagContentView.setText(StringResolver.resolve(""));
                            showTags(infoData.getTag_list().get(1));
                            break;
                        case 5:
                            flagContentView.setText(StringResolver.resolve(""));
                            showTags(infoData.getTag_list().get(0));
                            break;
                    }
                }


            }
        });
        // These views are looked up after the listener is attached; the listener only uses them
        // once the rating changes.
        flagContentView = findViewById(R.id.tv_flg_conetnt);
        tagsRecycler = findViewById(R.id.rcy_tags);

        avatarView = findViewById(R.id.avatar);
        nicknameView = findViewById(R.id.nickname);
        durationView = findViewById(R.id.duration);
        backButton = findViewById(R.id.title_back);
        goldView = findViewById(R.id.gold);
        goldNameView = findViewById(R.id.gold_name);
        textAView = findViewById(R.id.text_a);
        submitButton = findViewById(R.id.submit);
        complaintView = findViewById(R.id.complaint);
        hangUpTagsView = findViewById(R.id.hang_up_tags);
        tipLayout = findViewById(R.id.ll_tip);
        goddessRecycler = findViewById(R.id.recycler_view);
        goddessTipLayout = findViewById(R.id.ll_goddess_tip);
        ratingLayout = findViewById(R.id.ll_pingjia);
        realGoldView = findViewById(R.id.real_gold);
        riceContentView = findViewById(R.id.tv_rice_content);

        submitButton.setOnClickListener(this);
        complaintView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void showTags(List<InfoData.TagItem> list) {
        // An empty or null group leaves the current tags and adapter untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // The first call sets up a three-column grid and the adapter; later calls only swap the
        // adapter's data.
        if (tagAdapter == null) {
            tagsRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager manager = new GridLayoutManager(HangUpCallOutInfoActivity.this, 3);
            tagsRecycler.setLayoutManager(manager);
            tagAdapter = new TagAdapter(list);
            tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.textView) {
                        // Each tag text view carries its tag id as an Integer in its view tag.
                        Integer tag = (Integer) view.getTag();
                        if (selectedTags.contains(tag)) {
                            //remove
                            selectedTags.remove(tag);
                            tagAdapter.setSelectedTags(selectedTags);
                        } else {
                            // At most three tags can be selected; a fourth tap shows a toast and
                            // changes nothing.
                            if (selectedTags.size() >= 3) {
                                toastMessage(StringResolver.resolve(""));
                            } else {
                                //add
                                selectedTags.add(tag);
                                tagAdapter.setSelectedTags(selectedTags);
                            }
                        }
                    }
                }
            });
            tagsRecycler.setAdapter(tagAdapter);
        } else {
            tagAdapter.setNewData(list);
            tagAdapter.notifyDataSetChanged();
        }
    }

    private void loadInfo() {
        try {
            // Reading through getIntent lets this work both on creation and after onNewIntent has
            // replaced the intent.
            String data = getIntent().getStringExtra(EXTRA_INFO);
            //直接获取data
            Gson gson = new Gson();
            // The whole JSON is first mapped onto InfoData by field name.
            infoData = gson.fromJson(data, InfoData.class);
            //tag_list再次单独重新获取下
            JsonParser parser = new JsonParser();  //创建JSON解析器
            // The same string is parsed again as a tree to read the tag array under a resolved key
            // and deserialize it with an explicit nested-list type; the result replaces tag_list
            // only when it is non-null.
            JsonObject object = (JsonObject) parser.parse(data);
            JsonArray array = object.getAsJsonArray(StringResolver.resolve(""));
            Gson gson2 = new Gson();
            List<List<InfoData.TagItem>> tag_list = gson2.fromJson(array, new TypeToken<List<List<InfoData.TagItem>>>() {
                        }.getType()
                );
            if (tag_list != null) {
                infoData.tag_list = tag_list;
            }
            String avatar = infoData.getAvatar();
            // The views were looked up in initView, so this must run after it.
            ImageLoader.loadImage(mContext, avatar, avatarView);

            nicknameView.setText(infoData.getNickname());
            durationView.setText(infoData.getDuration());
            goldView.setText(infoData.getOriginal_gold());
            goldNameView.setText(infoData.getGold_name());
            textAView.setText(infoData.getText_a());
            realGoldView.setText(infoData.getGold());
            // With the rice option off, the discount text is shown as plain text; with it on, a
            // resolved suffix is appended, the whole string is rendered as HTML, and tapping it
            // routes to a page with an int value of 6 and the user id.
            if (!infoData.isShow_rice_open()) {
                riceContentView.setText(infoData.getDiscount_gold_text());
            } else {
                String content = infoData.getDiscount_gold_text() + StringResolver.resolve("");
                riceContentView.setText(Html.fromHtml(content));
                riceContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                        request.withInt(StringResolver.resolve(""), 6);
                        request.withInt(StringResolver.resolve(""), infoData.getUser_id());
                        request.navigate(HangUpCallOutInfoActivity.this);
                    }
                });
            }

            // Hang-up codes 1 and 2 replace the rating controls with the hang-up tags and a tip,
            // so there is no submit button; code 2 also shows the goddess grid.
            if (infoData.getHang_up() == 1 || infoData.getHang_up() == 2) {
                hangUpTagsView.setText(infoData.getHang_up_tags());
                hangUpTagsView.setVisibility(View.VISIBLE);

                ratingLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                flagContentView.setVisibility(View.GONE);
                tipLayout.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.GONE);

                if (infoData.getHang_up() == 2) {
                    //显示女神列表
                    goddessTipLayout.setVisibility(View.VISIBLE);
                    List<GoddessItem> goddess_list = infoData.getGoddess_list();
                    showGoddessList(goddess_list);
                }
            } else {
                // Any other code keeps the rating controls and starts with group 0, the group for
                // the initial five stars.
                if (infoData.getTag_list() != null && infoData.getTag_list().size() > 0) {
                    showTags(infoData.getTag_list().get(0));
                }
            }
        } catch (Exception ex) {
            // Any parse or lookup failure is only logged; views filled before the failure keep
            // their values and the later steps are skipped.
            ex.printStackTrace();
        }
    }

    private void showGoddessList(List<GoddessItem> goddess_list) {
        // A new layout manager and adapter are created on each call.
        GridLayoutManager manager = new GridLayoutManager(HangUpCallOutInfoActivity.this, 3);
        goddessRecycler.setLayoutManager(manager);
        goddessAdapter = new GoddessAdapter(goddess_list, mContext);
        goddessRecycler.setAdapter(goddessAdapter);
        goddessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This screen is finished before routing, so it does not stay beneath the opened
                // page.
                finish();
                RouteRequest build = Router.getInstance().build(StringResolver.resolve(""));
                // The item's token is concatenated onto an empty string so it can be passed as a
                // string extra.
                build.withString(StringResolver.resolve(""), "" + goddessAdapter.getItem(position).token());
                build.navigate(HangUpCallOutInfoActivity.this);
            }
        });
        goddessRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps one plain text form field for the multipart request.
     */
    private MultipartBody.Part buildParam(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit sends the rating, complaint opens a page for the called user's id, and back only
        // closes the screen.
        if (id == R.id.submit) {//提交
            submitComment();
        } else if (id == R.id.complaint) {
            //投诉跳转，需要用户ID
            ActivityNavigator.routeToPageShared(this, String.valueOf(infoData.getUser_id()));
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    private void submitComment() {
        // Nothing is sent if the call data was never parsed.
        if (infoData == null) {
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();

        MultipartBody.Part callId = buildParam(StringResolver.resolve(""), infoData.getCall_id());
        parts.add(callId);
        MultipartBody.Part appraiseGrade = buildParam(StringResolver.resolve(""), String.valueOf(rating));
        parts.add(appraiseGrade);

        MultipartBody.Part userId = buildParam(StringResolver.resolve(""), String.valueOf(infoData.getUser_id()));
        parts.add(userId);

        // When no tag is chosen, a single tag part with an empty value is still sent.
        if (selectedTags.size() == 0) {
            MultipartBody.Part tags = buildParam(StringResolver.resolve(""), "");
            parts.add(tags);
        } else {
            // Each tag gets its own part whose key is a resolved prefix, then the index, then a
            // resolved suffix, so three selected tags produce indices 0, 1 and 2 in selection
            // order.
            for (int i = 0; i < selectedTags.size(); i++) {
                MultipartBody.Part part = buildParam(StringResolver.resolve("") + i + StringResolver.resolve(""),
                        String.valueOf(selectedTags.get(i)));
                parts.add(part);
            }
        }
        BannerApi.process(parts).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean o) {
                toastMessage(o.getMessage());
                // Any reply message is shown, but only code 200 closes the screen; other codes
                // leave it open so the user can submit again.
                if (o.getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // Network errors are only logged, and the screen stays open.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent first lets loadInfo read the new extra instead of the one that
        // started the activity.
        setIntent(intent);
        // The views are refilled from the new data, but the rating and selected tags are not reset
        // here.
        loadInfo();
    }


}
