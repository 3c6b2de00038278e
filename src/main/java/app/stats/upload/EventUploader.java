/*
 * Sends one batch of event beans to the statistics endpoint. It wraps the list in a request bean,
 * posts it through a service obtained from NetworkClient, and returns an Observable that runs on
 * the io scheduler and delivers on the Android main thread.
 */
package app.stats.upload;

import com.ixlavan.statistics.bean.StatisticsReqBean;
import com.ixlavan.statistics.bean.StatisticsReqBean.EventBean;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observable;

class EventUploader {
    private static StatisticsApi api() {
        return NetworkClient.getInstance().create(StatisticsApi.class);
    }

    public static Observable<BaseRespBean> upload(List<EventBean> events) {
        StatisticsReqBean statisticsReqBean = new StatisticsReqBean();
        statisticsReqBean.setData(events);
        // Nothing is sent until the caller subscribes to the returned Observable.
        return api().postEvents(statisticsReqBean)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
