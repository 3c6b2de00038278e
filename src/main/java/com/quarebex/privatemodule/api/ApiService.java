/*
 * Declares the Retrofit endpoints the private module calls for nearby lists, movies, albums, small
 * videos, private media, comments, anchor status, the home floating window and following. Each
 * method returns an RxJava Observable that Retrofit builds from the annotations, and no request is
 * sent until it is subscribed. GET methods send their arguments as URL query parameters. POST
 * methods marked FormUrlEncoded send theirs as form fields in the request body. Calls that carry
 * data wrap it in BaseNewRespBean, while the praise, cancel, delete and follow actions return
 * BaseRespBean.
 */
package com.quarebex.privatemodule.api;

import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.ixlavan.base.bean.CommentInfo;
import com.quarebex.privatemodule.bean.FloatingInfoRespBean;
import com.quarebex.privatemodule.bean.GetNearbyListRespBean;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.ImageListResp;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.bean.RecommendInfoResp;
import com.quarebex.privatemodule.bean.VideoListResp;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;

import io.reactivex.Observable;

public interface ApiService {

    /**
     * 附近列表
     */
    @GET("/v1/home/nearby-lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page") long page);

    /**
     * The movie id is sent as the movie_id query parameter. MovieInfoData is the same type whose
     * GoddessInfo entries RecreationMoreOnlineDialog shows.
     */
    @GET("/v1/movie/info")
    Observable<BaseNewRespBean<MovieInfoData>> getMovieInfo(@Query("movie_id") int movieId);

    @GET("/v1/private/recommend")
    Observable<BaseNewRespBean<AnchorRecommendationData>> getRecommend();

    /**
     * Praise, cancel-praise and delete all take a comment id as the id form field.
     */
    @POST("/v1/dynamic/cancel-praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelPraiseComment(@Field("id") int id);

    /**
     * The first argument, named id, is sent as the page query value, and post_id selects the post.
     */
    @GET("/v1/dynamic/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getCommentList(@Query("page") int id, @Query("post_id") int post_id);

    /**
     * The raw BaseNewRespBean has no type argument, so callers get no typed payload from this call
     * or the other create-comment calls.
     */
    @POST("/v1/album/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createAlbumComment(@Field("post_id") int postId, @Field("content") String content);

    /**
     * Primitive int fields are always sent as decimal text, so comment_id and to_uid appear in
     * every request even for a top-level comment.
     */
    @POST("/v1/small-video/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createSmallVideoComment(@Field("post_id") int postId,
                                                  @Field("content") String content,
                                                  @Field("comment_id") int commentId,
                                                  @Field("to_uid") int toUid);

    @GET("/v1/private/media")
    Observable<BaseNewRespBean<RecommendInfoResp>> getPrivateMedia(@Query("page") long page);

    /**
     * The user id goes in the uid form field as a String, unlike the int ids used elsewhere.
     */
    @POST("/v1/live/anchor-recommend")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@Field("uid") String userId);

    @GET("/v1/album/info")
    Observable<BaseNewRespBean<ImageInfoData>> getAlbumInfo(@Query("album_id") int albumId);

    /**
     * The payload type is FloatingInfoRespBean's nested DataBean, not the outer class.
     */
    @GET("/v1/simple-position/home-floating-window")
    Observable<BaseNewRespBean<FloatingInfoRespBean.DataBean>> getHomeFloatingWindow();

    @POST("/v1/dynamic/delete-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteComment(@Field("id") int id);


    @GET("/v1/small-video/comment-list")
    Observable<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@Query("page") int page,@Query("post_id") int post_id);

    @POST("/v1/movie/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createMovieComment(@Field("post_id") int postId, @Field("content") String content);


    @POST("/v1/dynamic/create-comment")
    @FormUrlEncoded
    Observable<BaseNewRespBean> createDynamicComment(@Field("post_id") int postId, @Field("content") String content,
                                               @Field("comment_id") int commentId,
                                               @Field("to_uid") int toUid);

    @GET("/v1/album/lists")
    Observable<BaseNewRespBean<ImageListResp>> getAlbumList(@Query("page") long page);

    @POST("/v1/dynamic/praise-comment")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseComment(@Field("id") int id);

    /**
     * The payload is a plain list of VideoListResp's nested MovieListItemData, not the
     * VideoListResp wrapper.
     */
    @GET("/v1/movie/list")
    Observable<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(@Query("page") long page);

    /**
     * The target id is sent in the URL query string even though this is a POST, because it uses
     * Query and has no FormUrlEncoded marker.
     */
    @POST("/v1/home-page/follow")
     Observable<BaseRespBean>  followUser(@Query("to_user_id") String userId);
}
