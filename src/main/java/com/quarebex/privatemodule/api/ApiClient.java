package com.quarebex.privatemodule.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.quarebex.privatemodule.bean.FloatingInfoRespBean;
import com.quarebex.privatemodule.bean.GetNearbyListRespBean;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.ImageListResp;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.bean.RecommendInfoResp;
import com.quarebex.privatemodule.bean.VideoListResp;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The private module's requests; each runs on the IO scheduler and replies on the main thread. */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    static ApiService api() {
        return NetworkClient.getInstance().create(ApiService.class);
    }

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The floating window of the private tab, through the given transformer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Observable getFloatingInfo(ObservableTransformer transformer) {
        return api().getHomeFloatingWindow().compose(transformer);
    }

    public static Observable<BaseNewRespBean<RecommendInfoResp>> getRecommendInfo(long page) {
        return onMain(api().getPrivateMedia(page));
    }

    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(String userId) {
        return onMain(api().getAnchorStatus(userId));
    }

    /** A page of nearby users. */
    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> endpoint(long page) {
        return onMain(api().getNearbyList(page));
    }

    public static Observable<BaseNewRespBean<MovieInfoData>> getMovieInfo(int movieId) {
        return onMain(api().getMovieInfo(movieId));
    }

    public static Observable<BaseNewRespBean<java.util.List<VideoListResp.MovieListItemData>>> getMovieList(long page) {
        return onMain(api().getMovieList(page));
    }

    public static Observable<BaseNewRespBean<AnchorRecommendationData>> getRecommend() {
        return onMain(api().getRecommend());
    }

    public static Observable<BaseNewRespBean<ImageInfoData>> getAlbumInfo(int albumId) {
        return onMain(api().getAlbumInfo(albumId));
    }

    public static Observable<BaseRespBean> followUser(String userId) {
        return onMain(api().followUser(userId));
    }

    public static Observable<BaseRespBean> request(String userId) {
        return followUser(userId);
    }

    /** A comment on a video (type 1) or an album (type 2). */
    @SuppressWarnings("rawtypes")
    public static Observable<BaseNewRespBean> comment(int postId, String content, int type) {
        return onMain(type == 1 ? api().createMovieComment(postId, content) : api().createAlbumComment(postId, content));
    }

    @SuppressWarnings("rawtypes")
    public static Observable<BaseNewRespBean> postComment(int postId, String content, int type) {
        return comment(postId, content, type);
    }

    /** Likes a comment. */
    public static Observable<BaseRespBean> getApi(int commentId) {
        return onMain(api().praiseComment(commentId));
    }

    /** Takes back the like of a comment. */
    public static Observable<BaseRespBean> getApiWithMessage(int commentId) {
        return onMain(api().cancelPraiseComment(commentId));
    }

    /** Deletes a comment. */
    public static Observable<BaseRespBean> getApiWithRemove(int commentId) {
        return onMain(api().deleteComment(commentId));
    }

    /** A page of albums, sent through the given transformer. */
    public static PageRequest newRequest(long page) {
        return new PageRequest(page);
    }

    public static class PageRequest {
        private final long page;
        private ObservableTransformer<Object, ?> transformer;

        PageRequest(long page) {
            this.page = page;
        }

        public PageRequest params(ObservableTransformer<Object, ?> transformer) {
            this.transformer = transformer;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(Observer observer) {
            Observable request = api().getAlbumList(page);
            if (transformer != null) {
                request = request.compose(transformer);
            }
            request.subscribe(observer);
        }
    }
}
