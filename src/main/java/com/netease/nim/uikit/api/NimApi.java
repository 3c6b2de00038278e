package com.netease.nim.uikit.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.netease.nim.uikit.NimService;
import com.netease.nim.uikit.bean.TrickInfo;
import com.valdania.network.NetworkClient;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The UI kit's server calls (NimService), run on the io scheduler and observed on the main thread.
 */
public class NimApi {

    private static NimService service() {
        return NetworkClient.getInstance().create(NimService.class);
    }

    public static Observable<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList() {
        return service().getTrickInfoList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean> sendTrick(int id, String uid) {
        return service().sendTrick(id, uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
