/*
 * Shows the comments on one target in a list, lets the user post a comment or a reply through a
 * CommentDialog, delete a comment and toggle a like. The list either arrives ready in the
 * launching Intent or is fetched from CommentApi. The sourceType and targetId fields are read from
 * the Intent in initEventAndData before anything loads. They then choose the API call for loading
 * and sending, and whether tapping a row opens a reply dialog. The setupAdapter method builds a
 * new adapter around whatever the comments field holds, so that field must be set first.
 */
package com.ixlavan.base.business.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.CommentApi;
import com.ixlavan.base.R;
import com.ixlavan.base.bean.CommentInfo;
import com.ixlavan.base.dialog.CommentDialog;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 全部评论页面
 */
public class AllCommentActivity extends YRBaseActivity {

    private RecyclerView recyclerView;

    private CommentAdapter adapter;

    /**
     * Holds whatever setupAdapter will wrap. Its value is either deserialized from the Intent or
     * replaced wholesale by each fetch.
     */
    private List<CommentInfo> comments;

    private int targetId;

    /**
     * Read once from the Intent and defaulting to 0. Values 1 and 2 disable replies and use
     * addCommentWithType, 4 uses the by-type load and addCommentToVideo, and any other value takes
     * the plain calls.
     */
    private int sourceType;

    private View contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_all_comment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rcv_comments);
        contentLayout = findViewById(R.id.ll_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both ints default to 0 when their extras are absent, so a missing targetId is sent as 0.
        sourceType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        targetId = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        // If this extra is present, the list is taken from the Intent and no network load happens.
        // Otherwise the first page is fetched.
        if (getIntent().hasExtra(StringResolver.resolve(""))) {
            if (sourceType == 1) {
                contentLayout.setBackgroundResource(R.color.white);
            }
            // This cast is unchecked: the extra is only known to be Serializable, and a wrong
            // element type would fail later, when the adapter reads an item.
            comments = (List<CommentInfo>) getIntent().getSerializableExtra(StringResolver.resolve(""));
            setupAdapter();
        } else {
            loadComments(0);
        }
        // Both close targets go through the overridden finish, so they get the fade-out exit.
        findViewById(R.id.v_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog dialog = new CommentDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                dialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                    @Override
                    public void onSend(String msg) {
                        // A new top-level comment carries 0 as both parent id and reply user id.
                        sendComment(targetId, msg, 0,0);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so it applies to this closing: no enter animation for the page
        // below, and a fade-out for this one.
        overridePendingTransition(0, R.anim.base_fade_out);
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; all requests go straight to CommentApi from this activity.
        return null;
    }

    /**
     * Only ever called with 0 here. startId and targetId are passed unchanged to the chosen API
     * call.
     */
    private void loadComments(int startId) {
        Observable<BaseNewRespBean<List<CommentInfo>>> observable;
        if (sourceType == 4){
            observable = CommentApi.getCommentsByType(startId, targetId);
        }else {
            observable = CommentApi.getComments(startId, targetId);
        }
        // Work runs on the io scheduler and results are delivered on the main thread, because
        // onNext builds the adapter and touches views.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<List<CommentInfo>>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<List<CommentInfo>> baseRespBean) {
                        // The response data replaces the field outright and a fresh adapter is
                        // built, rather than appending to an existing one.
                        comments = baseRespBean.getData();
                        setupAdapter();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        toastMessage(StringResolver.resolve(""));
                        // A failed load shows a toast and closes the page instead of leaving an
                        // empty list.
                        finish();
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
     * Called once per load or Intent list. Each call replaces the adapter and re-registers all
     * listeners, which read sourceType and targetId from the fields.
     */
    private void setupAdapter() {
        adapter = new CommentAdapter(comments);
        adapter.setSourceType(sourceType);
        adapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(View v ,CommentInfo comment, int position) {
                // For source types 1 and 2 replies are disabled, so the tap is ignored. The
                // row-click listener below applies the same rule.
                if (sourceType == 1 || sourceType == 2) {
                    return;
                }

                // The dialog hint is a resolved prefix followed by the nickname of the comment
                // being answered.
                String hint = StringResolver.resolve("") + comment.nickname;
                CommentDialog dialog = new CommentDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, hint);
                dialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                    @Override
                    public void onSend(String msg) {
                        // A reply passes the comment's id as parent and its uid as the reply
                        // target, so sendComment can refuse replies to the user's own comment.
                        sendComment(targetId, msg, comment.id,comment.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });
        // The empty layout is inflated into recyclerView and shown while the adapter has no items,
        // which includes an empty list from the server or the Intent.
        adapter.setEmptyView(R.layout.base_empty_item, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (sourceType == 1 || sourceType == 2) {
                    return;
                }
                CommentInfo comment = (CommentInfo) adapter.getItem(position);
                String hint = StringResolver.resolve("") + comment.nickname;
                CommentDialog dialog = new CommentDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom, hint);
                dialog.setOnTextSendListener(new CommentDialog.OnTextSendListener() {
                    @Override
                    public void onSend(String msg) {
                        sendComment(targetId, msg, comment.id,comment.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are not gated by sourceType, so delete and like work for every
                // source type.
                CommentInfo item = (CommentInfo) adapter.getItem(position);
                if (view.getId() == R.id.iv_delete) {
                    deleteComment(item.id, position);
                } else if(view.getId() == R.id.iv_follow){
                    // The session user id is compared as a string with the item's uid. Liking
                    // one's own comment only shows a toast.
                    if(UserSessionManager.getInstance(AllCommentActivity.this).getUserId2().equals(""+item.uid)) {
                        toastMessage(StringResolver.resolve(""));
                        return;
                    }
                    // The count is updated on the item before the request returns, and the request
                    // callbacks never touch it again. If praise_num does not parse, praise stays
                    // -1: the like state still flips and the request is still sent, but the count
                    // text is left alone.
                    int praise = -1;
                    try {
                        praise = Integer.parseInt(item.praise_num);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // is_praise 1 means liked and anything else means not liked. Example:
                    // is_praise 1 with praise_num "12" becomes 2 and "11", and cancelPraise runs.
                    if(item.is_praise == 1){
                        item.is_praise = 2;
                        if (praise != -1) {
                            praise -= 1;
                        }
                        cancelPraise(item.id);
                    }else{
                        item.is_praise = 1;
                        if (praise != -1) {
                            praise += 1;
                        }
                        praiseComment(item.id);
                    }
                    // This also stops a negative count: unliking with praise_num "0" gives -1, and
                    // "0" is kept.
                    if (praise >= 0) {
                        item.praise_num = String.valueOf(praise);
                    }
                    // A payload is passed so the row is rebound through RecyclerView's
                    // partial-update path rather than a full rebind.
                    AllCommentActivity.this.adapter.notifyItemChanged(position, StringResolver.resolve(""));
                }
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(int id, int position) {
        CommentApi.deleteComment(id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) {
                    toastMessage(StringResolver.resolve(""));
                    // On code 200 the row at the position captured at click time is removed from
                    // the adapter. Any other code shows the server's message.
                    adapter.remove(position);
                } else {
                    toastMessage(baseRespBean.getMessage());
                }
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

    /**
     * 点赞评论
     */
    private void praiseComment(int id) {
        // No schedulers are set here, unlike cancelPraise, so the callbacks run wherever
        // CommentApi.praise emits.
        CommentApi.praise(id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() != 200) {
                    toastMessage(baseRespBean.getErrorMsg());
                }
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

    /**
     * 取消点赞评论
     */
    private void cancelPraise(int id) {
        // A non-200 code only shows a toast; the like state already flipped on the item is not
        // changed back.
        CommentApi.cancelPraise(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() != 200) {
                    toastMessage(baseRespBean.getMessage());
                }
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

    /**
     * Here fid is the parent comment id and replyid is the user being replied to. Both are 0 for a
     * top-level comment.
     */
    private void sendComment(int id, String content, int fid,int replyid ) {
        // Sending is refused when the reply target is the current user. For a top-level comment
        // the id is compared with "0".
        if(UserSessionManager.getInstance(this).getUserId2().equals(""+replyid)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        Observable<BaseNewRespBean> observalbe;
        // Types 1 and 2 send through addCommentWithType with sourceType and drop fid and replyid,
        // so they cannot form replies.
        if(sourceType == 1 || sourceType == 2) {
            observalbe = CommentApi.addCommentWithType(id, content, sourceType);
        }else {
            if(sourceType == 4) {
                observalbe = CommentApi.addCommentToVideo(id, content, fid,replyid);
            }else {
                observalbe = CommentApi.addComment(id, content, fid,replyid);
            }
        }
        observalbe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseRespBean) {
                        // Only a toast results either way. The shown list is not reloaded or
                        // changed after a successful send.
                        if (baseRespBean.getCode() != 200) {
                            toastMessage(baseRespBean.getMessage());
                        } else {
                            toastMessage(StringResolver.resolve(""));
                        }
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

    /**
     * Opens the comments of a premium video (source type 1) or an album (2) with the comments already loaded.
     * The extras share one (hidden) key: the comment list, put last, is the one that stays.
     */
    public static void launch(Activity activity, int sourceType, List<CommentInfo> comments, int targetId) {
        Intent intent = new Intent(activity, AllCommentActivity.class);
        intent.putExtra(StringResolver.resolve(""), sourceType);
        intent.putExtra(StringResolver.resolve(""), targetId);
        // The cast throws ClassCastException at launch if the given List implementation is not
        // Serializable.
        intent.putExtra(StringResolver.resolve(""), (Serializable) comments);
        activity.startActivity(intent);
    }

    /**
     * Same behaviour as launch, to which it delegates with identical arguments.
     */
    public static void start(Activity activity, int sourceType, List<CommentInfo> comments, int targetId) {
        launch(activity, sourceType, comments, targetId);
    }
}
