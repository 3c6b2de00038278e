package com.prilaren.discovermodule.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.model.RecommendVideo;
import com.prilaren.discovermodule.bean.GetSmallPayRespBean;
import com.prilaren.discovermodule.bean.GetSmallPriceRespBean;
import com.prilaren.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.valdania.network.NetworkClient;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/** The discover screens' requests: each runs on the IO scheduler and replies on the main thread. */
public class DiscoverApi {

    private static VideoApi api() {
        return NetworkClient.getInstance().create(VideoApi.class);
    }

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<GetUserDynamicDataRespBean> getDynamicData(int dynamicId) {
        return onMain(api().getDynamicInfo(dynamicId));
    }

    public static Observable<BaseRespBean> deleteDynamic(String dynamicId) {
        return onMain(api().deleteDynamic(dynamicId));
    }

    public static Observable<BaseRespBean> followUser(String userId) {
        return onMain(api().followUser(userId));
    }

    public static Observable<BaseRespBean> unfollowUser(String userId) {
        return onMain(api().cancelFollow(userId));
    }

    public static Observable<BaseRespBean> praise(int dynamicId) {
        return onMain(api().praiseDynamic(dynamicId));
    }

    public static Observable<BaseRespBean> likeDynamic(int dynamicId) {
        return praise(dynamicId);
    }

    public static Observable<BaseNewRespBean> cancelPraise(int dynamicId) {
        return onMain(api().cancelDynamicPraise(dynamicId));
    }

    public static Observable<BaseNewRespBean> unlikeDynamic(int dynamicId) {
        return cancelPraise(dynamicId);
    }

    public static Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideos(int page) {
        return onMain(api().getRecommendVideoPage(page));
    }

    public static Observable<BaseRespBean> praiseVideo(int videoId) {
        return onMain(api().praiseSmallVideo(videoId));
    }

    public static Observable<BaseRespBean> unpraiseVideo(int videoId) {
        return onMain(api().unPraiseSmallVideo(videoId));
    }

    public static Observable<BaseNewRespBean<GetSmallPayRespBean>> payVideo(int videoId) {
        return onMain(api().paySmallVideo(videoId));
    }

    public static Observable<BaseRespBean> deleteVideo(int videoId) {
        return onMain(api().deleteSmallVideo(String.valueOf(videoId)));
    }

    /** Uploads a paid short video's file. */
    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadFile(MultipartBody.Part part) {
        return onMain(api().uploadSmallVideo(part));
    }

    public static Observable<BaseRespBean> publishVideo(String title, String videoUrl, String price) {
        return onMain(api().publishSmallVideo(title, videoUrl, price));
    }

    /** The prices a short video can be published at. */
    public static Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> getSmallPrices() {
        return onMain(api().getPriceList());
    }
}
