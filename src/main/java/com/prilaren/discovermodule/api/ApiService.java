package com.prilaren.discovermodule.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.prilaren.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.valdania.network.NetworkClient;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/** The requests of publishing a post: the post's video upload, then the image or video post. */
public class ApiService {

    private static VideoApi api() {
        return NetworkClient.getInstance().create(VideoApi.class);
    }

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadFile(MultipartBody.Part part) {
        return onMain(api().uploadDynamicVideo(part));
    }

    public static Observable<BaseRespBean> publishVideo(String videoUrl, String content, int sync) {
        return onMain(api().publishDynamicVideo(videoUrl, content, sync));
    }

    public static Observable<BaseRespBean> publishImages(List<MultipartBody.Part> parts) {
        return onMain(api().publishDynamicImages(parts));
    }
}
