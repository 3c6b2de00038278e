package com.ixlavan.base;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.bean.CommentInfo;
import com.valdania.network.NetworkClient;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Comment requests of posts, short videos, premium videos and albums: lists, new comments and replies, likes and
 * deletion. Each runs on the IO scheduler and replies on the main thread.
 */
@SuppressWarnings("rawtypes")
public class CommentApi {

    interface Service {
        @GET("/v1/dynamic/comment-list")
        Observable<BaseNewRespBean<List<CommentInfo>>> getComments(@Query("page") int page, @Query("post_id") int postId);

        @GET("/v1/small-video/comment-list")
        Observable<BaseNewRespBean<List<CommentInfo>>> getVideoComments(@Query("page") int page, @Query("post_id") int postId);

        @POST("/v1/dynamic/create-comment")
        @FormUrlEncoded
        Observable<BaseNewRespBean> addComment(@Field("post_id") int postId, @Field("content") String content,
                                               @Field("comment_id") int commentId, @Field("to_uid") int toUid);

        @POST("/v1/small-video/create-comment")
        @FormUrlEncoded
        Observable<BaseNewRespBean> addVideoComment(@Field("post_id") int postId, @Field("content") String content,
                                                    @Field("comment_id") int commentId, @Field("to_uid") int toUid);

        @POST("/v1/movie/create-comment")
        @FormUrlEncoded
        Observable<BaseNewRespBean> addMovieComment(@Field("post_id") int postId, @Field("content") String content);

        @POST("/v1/album/create-comment")
        @FormUrlEncoded
        Observable<BaseNewRespBean> addAlbumComment(@Field("post_id") int postId, @Field("content") String content);

        @POST("/v1/dynamic/praise-comment")
        @FormUrlEncoded
        Observable<BaseRespBean> praise(@Field("id") int id);

        @POST("/v1/dynamic/cancel-praise-comment")
        @FormUrlEncoded
        Observable<BaseRespBean> cancelPraise(@Field("id") int id);

        @POST("/v1/dynamic/delete-comment")
        @FormUrlEncoded
        Observable<BaseRespBean> deleteComment(@Field("id") int id);
    }

    private static Service api() {
        return NetworkClient.getInstance().create(Service.class);
    }

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The comments of a post, from the given page. */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getComments(int page, int postId) {
        return onMain(api().getComments(page, postId));
    }

    /** The comments of a short video (source type 4), from the given page. */
    public static Observable<BaseNewRespBean<List<CommentInfo>>> getCommentsByType(int page, int postId) {
        return onMain(api().getVideoComments(page, postId));
    }

    public static Observable<BaseNewRespBean> addComment(int postId, String content, int commentId, int toUid) {
        return onMain(api().addComment(postId, content, commentId, toUid));
    }

    public static Observable<BaseNewRespBean> addCommentToVideo(int postId, String content, int commentId, int toUid) {
        return onMain(api().addVideoComment(postId, content, commentId, toUid));
    }

    /** A comment on a premium video (source type 1) or an album (2). */
    public static Observable<BaseNewRespBean> addCommentWithType(int postId, String content, int sourceType) {
        return onMain(sourceType == 1 ? api().addMovieComment(postId, content) : api().addAlbumComment(postId, content));
    }

    public static Observable<BaseRespBean> praise(int id) {
        return onMain(api().praise(id));
    }

    public static Observable<BaseRespBean> cancelPraise(int id) {
        return onMain(api().cancelPraise(id));
    }

    public static Observable<BaseRespBean> deleteComment(int id) {
        return onMain(api().deleteComment(id));
    }
}
