package app.stats.upload;

import com.ixlavan.statistics.bean.StatisticsReqBean;
import com.ixlavan.statistics.bean.StatisticsReqBean.EventBean;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

import mmmkdmdkdd.mmdmddkmkdkdd.mdmdmmkdmkkm_2;

class EventUploader {
    private static StatisticsApi api() {
        return NetworkClient.getInstance().create(StatisticsApi.class);
    }

    public static mdmdmmkdmkkm_2<BaseRespBean> upload(List<EventBean> events) {
        StatisticsReqBean statisticsReqBean = new StatisticsReqBean();
        statisticsReqBean.setData(events);
        return api().postEvents(statisticsReqBean)
                .mdkkdkdmddmkm(mmmkdmdkdd.mmdmddkmkdkdd.kdkmmmdkdkmkk.mdkkdkdmddmkm_2.mdkkdkdmddmkm())
                .mmdmddkmkdkdd(mmmkdmdkdd.mmdmddkmkdkdd.kmdkkmk.mdkkdkdmddmkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }
}
