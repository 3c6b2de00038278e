package com.quarebex.privatemodule.api;

import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.quarebex.privatemodule.bean.CommentInfo;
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

import kkmddmkk.mkkmmddkd.kdmddmdddd;
import kkmddmkk.mkkmmddkd.kmdkddkkddddd;
import kkmddmkk.mkkmmddkd.mdmdmmkdmkkm_2;
import kkmddmkk.mkkmmddkd.mmddddmddmddd_2;
import kkmddmkk.mkkmmddkd.mmmkdmdkdd_2;

import mmmkdmdkdd.mmdmddkmkdkdd.mmmkmddmdm;

public interface ApiService {

    /**
     * 附近列表
     */
    @mdmdmmkdmkkm_2("/v1/home/nearby-lists")
    mmmkmddmdm<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@kmdkddkkddddd("page") long page);

    @mdmdmmkdmkkm_2("/v1/movie/info")
    mmmkmddmdm<BaseNewRespBean<MovieInfoData>> getMovieInfo(@kmdkddkkddddd("movie_id") int movieId);

    @mdmdmmkdmkkm_2("/v1/private/recommend")
    mmmkmddmdm<BaseNewRespBean<AnchorRecommendationData>> getRecommend();

    @kdmddmdddd("/v1/dynamic/cancel-praise-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseRespBean> cancelPraiseComment(@mmmkdmdkdd_2("id") int id);

    @mdmdmmkdmkkm_2("/v1/dynamic/comment-list")
    mmmkmddmdm<BaseNewRespBean<List<CommentInfo>>> getCommentList(@kmdkddkkddddd("page") int id, @kmdkddkkddddd("post_id") int post_id);

    @kdmddmdddd("/v1/album/create-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseNewRespBean> createAlbumComment(@mmmkdmdkdd_2("post_id") int postId, @mmmkdmdkdd_2("content") String content);

    @kdmddmdddd("/v1/small-video/create-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseNewRespBean> createSmallVideoComment(@mmmkdmdkdd_2("post_id") int postId,
                                                  @mmmkdmdkdd_2("content") String content,
                                                  @mmmkdmdkdd_2("comment_id") int commentId,
                                                  @mmmkdmdkdd_2("to_uid") int toUid);

    @mdmdmmkdmkkm_2("/v1/private/media")
    mmmkmddmdm<BaseNewRespBean<RecommendInfoResp>> getPrivateMedia(@kmdkddkkddddd("page") long page);

    @kdmddmdddd("/v1/live/anchor-recommend")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@mmmkdmdkdd_2("uid") String userId);

    @mdmdmmkdmkkm_2("/v1/album/info")
    mmmkmddmdm<BaseNewRespBean<ImageInfoData>> getAlbumInfo(@kmdkddkkddddd("album_id") int albumId);

    @mdmdmmkdmkkm_2("/v1/simple-position/home-floating-window")
    mmmkmddmdm<BaseNewRespBean<FloatingInfoRespBean.DataBean>> getHomeFloatingWindow();

    @kdmddmdddd("/v1/dynamic/delete-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseRespBean> deleteComment(@mmmkdmdkdd_2("id") int id);


    @mdmdmmkdmkkm_2("/v1/small-video/comment-list")
    mmmkmddmdm<BaseNewRespBean<List<CommentInfo>>> getSmallVideoCommentList(@kmdkddkkddddd("page") int page,@kmdkddkkddddd("post_id") int post_id);

    @kdmddmdddd("/v1/movie/create-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseNewRespBean> createMovieComment(@mmmkdmdkdd_2("post_id") int postId, @mmmkdmdkdd_2("content") String content);


    @kdmddmdddd("/v1/dynamic/create-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseNewRespBean> createDynamicComment(@mmmkdmdkdd_2("post_id") int postId, @mmmkdmdkdd_2("content") String content,
                                               @mmmkdmdkdd_2("comment_id") int commentId,
                                               @mmmkdmdkdd_2("to_uid") int toUid);

    @mdmdmmkdmkkm_2("/v1/album/lists")
    mmmkmddmdm<BaseNewRespBean<ImageListResp>> getAlbumList(@kmdkddkkddddd("page") long page);

    @kdmddmdddd("/v1/dynamic/praise-comment")
    @mmddddmddmddd_2
    mmmkmddmdm<BaseRespBean> praiseComment(@mmmkdmdkdd_2("id") int id);

    @mdmdmmkdmkkm_2("/v1/movie/list")
    mmmkmddmdm<BaseNewRespBean<List<VideoListResp.MovieListItemData>>> getMovieList(@kmdkddkkddddd("page") long page);

    @kdmddmdddd("/v1/home-page/follow")
     mmmkmddmdm<BaseRespBean>  followUser(@kmdkddkkddddd("to_user_id") String userId);
}
