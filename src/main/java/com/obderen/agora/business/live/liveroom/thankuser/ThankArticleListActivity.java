/*
 * Keeps the user's list of thank-you articles, stored in AppPrefs, and lets them add, edit, delete
 * and mark one as the default. The list is loaded in initEventAndData and shown through
 * ThankEditorAdapter. Adding and editing both open AddThankArticleActivity for a result, and
 * onActivityResult appends or replaces an entry depending on the position that comes back.
 * Deletion first asks for confirmation in a dialog. Nothing is saved while the screen is open:
 * onDestroy writes the whole list as JSON and the selected index back to AppPrefs, where
 * ThankUserListActivity reads them for quick sending.
 */
package com.obderen.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.utils.AppPrefs;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.melvodex.uikit.dialog.CommonDialog;
import com.melvodex.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ThankArticleListActivity extends YRBaseActivity {
    private RecyclerView recyclerView;
    private ThankEditorAdapter articleAdapter;
    /**
     * Starts as an empty list so that size checks and add calls still work when AppPrefs has no
     * stored list.
     */
    private List<String> articles = new ArrayList<>();
    private TextView addButton;
    private LoadingView loadingView;
    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_list;
    }
    public void hideInitLoadingView() {

        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        if (AppPrefs.getStringList(mContext) != null) {
            articles = AppPrefs.getStringList(mContext);
        }
        loadingView = findViewById(R.id.loading_init);
        recyclerView = findViewById(R.id.rv_article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        articleAdapter = new ThankEditorAdapter(articles);
        // With no stored articles the loading view shows its empty state instead; onActivityResult
        // hides it once an article has been saved.
        if (articles.size() < 1) {
            showInitLoadingView();
        }
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // One item handler serves three child views: the default-select icon, the edit
                    // label and the delete button, told apart by view id.
                    if(view.getId() == R.id.iv_default_select) {
                        articleAdapter.setSelectedPosition(position);
                    } else if (view.getId() == R.id.tv_editor) {

                        Intent intent = new Intent(mContext,AddThankArticleActivity.class);
                        // The current text and index go to the edit screen, which returns the same
                        // index so that the result replaces this entry rather than adding a new
                        // one.
                        intent.putExtra(StringResolver.resolve(""),articles.get(position));
                        intent.putExtra(StringResolver.resolve(""),position);
                        startActivityForResult(intent,1);
                    } else if (view.getId() == R.id.tv_delete_button) {
                        CommonDialog.AlertDialogBuilder dialogBuilder = new CommonDialog.AlertDialogBuilder(mContext);

                        dialogBuilder.setTitle(StringResolver.resolve(""));
                        dialogBuilder.setMessage(StringResolver.resolve(""));
                        dialogBuilder.setPositiveText(StringResolver.resolve(""));
                        dialogBuilder.setNegativeText(StringResolver.resolve(""));
                        dialogBuilder.setGravity(Gravity.CENTER);
                        dialogBuilder.setDialogClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onPosClick() {

                                // Runs only after the user confirms; the list shrinks and the
                                // adapter is given it again so the removed row disappears.
                                articles.remove(position);
                                articleAdapter.setNewData(articles);

                            }

                            @Override
                            public void onNegClick() {

                            }
                        });
                        // Not cancelable, so the dialog can only be closed through its positive or
                        // negative button.
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.build().show();

                    }
            }
        });

        // Restores the default article index saved by onDestroy on an earlier visit.
        articleAdapter.setSelectedPosition(AppPrefs.getIntValue(mContext));

        addButton = findViewById(R.id.tv_add_article_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,AddThankArticleActivity.class);
                // No extras are sent, so the edit screen's position defaults to -1 and its result
                // is treated as a new article.
                startActivityForResult(intent, 0);

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; add and edit results are told apart only by the
        // returned position.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String article = data.getStringExtra(StringResolver.resolve(""));
                int position = data.getIntExtra(StringResolver.resolve(""),-1);
                // -1 means a new article, otherwise the edited one is replaced
                if (position == -1) {
                    articles.add(article);
                } else  {

                    // Guards against an index outside the list: with 3 articles, position 3 is
                    // ignored and positions 0 to 2 are replaced.
                    if (articles.size() > position) {
                        articles.set(position,article);
                    }
                }

                articleAdapter.setNewData(articles);
                hideInitLoadingView();

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is stored as a JSON array of strings, which the user list screen reads back
        // through AppPrefs.getStringList.
        Gson gson = new Gson();
        String json = gson.toJson(articles);

        AppPrefs.setListJson(mContext,json);
        AppPrefs.setIntValue(mContext,articleAdapter.getSelectedPosition());

    }

    /**
     * Reuses the loading view as an empty-state panel with an image and a 13-size text.
     */
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.reset();
        loadingView.showEmpty();
        loadingView.setEmptyContent(R.mipmap.agora_member_empty_bg, StringResolver.resolve(""));
        loadingView.setEmptyTextStyle(Color.parseColor(StringResolver.resolve("")), 13);
    }


    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
