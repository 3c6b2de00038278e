package app.stats.upload;

import com.ixlavan.statistics.bean.StatisticsReqBean;
import com.garvavio.usermanager.model.BaseRespBean;

import kkmddmkk.mkkmmddkd.kdmddmdddd;

import mmmkdmdkdd.mmdmddkmkdkdd.mdmdmmkdmkkm_2;

interface StatisticsApi {
    @kdmddmdddd("/vlog/event")
    mdmdmmkdmkkm_2<BaseRespBean> postEvents(@kkmddmkk.mkkmmddkd.mmdmddkmkdkdd_2 StatisticsReqBean statisticsReqBean);
}
