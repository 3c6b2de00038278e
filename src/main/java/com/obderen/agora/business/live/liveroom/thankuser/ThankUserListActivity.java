/*
 * Shows the users passed in through the intent, with per-row actions to chat, to follow or
 * unfollow, and to open a profile. Actions aimed at the current user's own row are refused with a
 * toast. The quick-send button posts the default article that ThankArticleListActivity saved in
 * AppPrefs. The top bar's text menu opens that article list, so edits made there affect the next
 * quick send. Follow state is changed through BannerApi and is updated locally only when the
 * server answers with code 200, after which the adapter is refreshed.
 */
package com.obderen.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.UserDonateBean;
import com.obderen.agora.utils.AppPrefs;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.melvodex.uikit.TopBarView;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class ThankUserListActivity extends YRBaseActivity {
    private RecyclerView userRecyclerView;
    private DonateUserAdapter userAdapter;
    private List<UserDonateBean> users;
    private TextView quickSendButton;
    private TopBarView topBar;


    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_user_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The serializable extra is cast without a check and is expected to be a List of
        // UserDonateBean; every row action indexes into it.
        users = (List<UserDonateBean>) intent.getSerializableExtra(StringResolver.resolve(""));

        quickSendButton = findViewById(R.id.tv_quick_send_message);
        topBar = findViewById(R.id.title);

        userRecyclerView = findViewById(R.id.rl_user_list);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
        userAdapter = new DonateUserAdapter(users);
        userRecyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.tv_chat_message) {
                    // users cannot chat with themselves
                    if (UserSessionManager.getInstance(mContext).getUserId2().equals(users.get(position).getUid())) {
                        toastMessage(StringResolver.resolve(""));
                    } else if (users.get(position).getIs_user() == 1){
                        ActivityNavigator.routeToDetailPage(mContext, users.get(position).getYunxin_accid());
                    } else {
                        toastMessage(StringResolver.resolve(""));
                    }

                } else if (view.getId() == R.id.tv_follow) {
                    // Following is refused for the current user's own row, compared by uid in the
                    // same way as chat.
                    if (UserSessionManager.getInstance(mContext).getUserId2().equals(users.get(position).getUid())) {
                        toastMessage(StringResolver.resolve(""));
                    } else {
                        toggleFollow(position);
                    }

                } else if (view.getId() == R.id.user_avatar) {
                    ActivityNavigator.routeToPage(mContext, users.get(position).getUid());
                }
            }
        });


        quickSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // sends the article marked as default in the article list
                int position = AppPrefs.getIntValue(mContext);
                List<String> articles = AppPrefs.getStringList(mContext);
                // A stored index of -1, a missing list, or an index past the end all count as no
                // default; for example, index 2 with 2 stored articles shows the toast.
                if (position == -1 || articles == null ||  articles.size() <= position) {
                    toastMessage(StringResolver.resolve(""));
                } else {
                    sendThankMessage(articles.get(position));
                }

            }
        });

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {

                Intent intent = new Intent(mContext, ThankArticleListActivity.class);
                // Started without requesting a result; that screen saves the articles and default
                // index in its onDestroy, and the next quick-send tap reads them again from
                // AppPrefs.
                ThankUserListActivity.this.mContext.startActivity(intent);

            }
            @Override
            public void onClickImageMenu() {

            }
        });



    }

    private void sendThankMessage(String content) {
        Observable<BaseNewRespBean> call = BannerApi.postThankMessage(content).compose(UserUnlockState.applySchedulers());
        // On failure the server's message is toasted; on success the response message is toasted,
        // and the list is left unchanged.
        ApiCallback<BaseNewRespBean> callback = new ApiCallback<BaseNewRespBean>(null , this.mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {
                toastMessage(msg);
            }

            @Override
            public void handleResult(BaseNewRespBean data) {
                toastMessage(data.getMessage());
            }
        };
        call.subscribeWith(callback);
    }

    /**
     * An is_follow value of 1 means already followed, so a tap unfollows; any other value leads to
     * a follow.
     */
    public void toggleFollow(int position) {
        if (users.get(position).getIs_follow() ==1) {
            unfollow(position);
        } else {
            follow(position);
        }

    }

    public void follow(int position) {
        // The uid is parsed as an int for the API, so a non-numeric uid throws
        // NumberFormatException before any request is made.
        BannerApi.followUser(Integer.parseInt(users.get(position).getUid())).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean info) {
                toastMessage(info.getMessage());
                // Any code other than 200 only shows the message and leaves the local follow flag
                // as it was.
                if (info.getCode() == 200) {
                    users.get(position).setIs_follow(1);
                    userAdapter.setNewData(users);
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
    /**
     * Mirrors follow: it calls unfollowUser and, on code 200, clears is_follow to 0 and refreshes
     * the adapter.
     */
    public void unfollow(int position) {
        BannerApi.unfollowUser(Integer.parseInt(users.get(position).getUid())).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean info) {
                toastMessage(info.getMessage());
                if (info.getCode() == 200) {
                    users.get(position).setIs_follow(0);
                    userAdapter.setNewData(users);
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

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
