package com.ralrator.loginmodule.api;

import com.ralrator.loginmodule.bean.LoginAccountListRespBean;
import com.ralrator.loginmodule.bean.LoginSuccessInfoRespBean;
import com.ralrator.loginmodule.bean.LoginTokenRespBean;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.Map;

import mdmdmmkdmkkm.mdmkmdkdm;

import mmmkdmdkdd.mmdmddkmkdkdd.mdmdmmkdmkkm_2;
import mmmkdmdkdd.mmdmddkmkdkdd.mmmkmddmdm;
import mmmkdmdkdd.mmdmddkmkdkdd.kdkmmmdkdkmkk.mdkkdkdmddmkm_2;
import mmmkdmdkdd.mmdmddkmkdkdd.kmdkkmk.mdkkdkdmddmkm.mmdmddkmkdkdd_2;

public class LoginApi {

    /**
     * 手机号登陆
     *
     * @param mobile      手机号
     * @param verify_code 验证码
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByPhone(String mobile, String verify_code) {
        return getApiService().loginByPhone(mobile, verify_code).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 账号密码登陆
     *
     * @param account  账号
     * @param password 密码
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByAccount(String account, String password) {
        return getApiService().loginByAccount(account, password).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 发送短信验证码
     *
     * @param mobile     手机号
     * @param event_type 事件类型
     */
    public static mdmdmmkdmkkm_2<BaseRespBean> sendSmsCode(String mobile, String event_type) {
        return getApiService().sendSmsCode(mobile, event_type).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * app首页启动图相关信息
     */
    public static mmmkmddmdm<BaseNewRespBean<AppImageInfoBean>> fetchAppImageInfo() {
        return getApiService().fetchAppImageInfo().mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 用户选择性别
     *
     * @param sex 性别
     */
    public static mmmkmddmdm<BaseNewRespBean<SelectLoginGenderRespBean>> selectLoginGender(String account_id, String sex) {
        return getApiService().selectLoginGender(account_id, sex).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 获取登录信息
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> fetchLoginSuccessInfo() {
        return getApiService().fetchLoginSuccessInfo().mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    private static LoginService getApiService() {
        return NetworkClient.getInstance().createService(LoginService.class);
    }

    public static mdmdmmkdmkkm_2<String> submitParams(Map<String, String> params) {
        return NetworkClient.getInstance().createStringService(LoginService.class).submitParams(params).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 登录协议
     */
    public static mmmkmddmdm<BaseRespBean> submitAgreement(mdmkmdkdm.mdkkdkdmddmkm_2 file) {
        return getApiService().submitAgreement(file).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> loginByToken(String token) {
        return getApiService().loginByToken(token).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 获取token
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginTokenRespBean>> fetchLoginToken() {
        return getApiService().fetchLoginToken().mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 获取绑定账号列表
     *
     * @param accountId 本地登录账号
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountList(String accountId) {
        return getApiService().fetchAccountList(accountId).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 获取绑定账号列表
     *
     * @param account_id 账号id
     * @param android_id 安卓号
     * @param device_id  设备号
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginAccountListRespBean>> fetchAccountListFiltered(String account_id, String android_id, String device_id,
                                                                                                     String imsi, String emulator_pkg, String is_emulator) {
        return getApiService().fetchAccountListFiltered(account_id, android_id, device_id, imsi, emulator_pkg, is_emulator)
                .mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm())
                .mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

    /**
     * 刷新之前选择过的用户
     * is_refresh 刷新flag
     */
    public static mdmdmmkdmkkm_2<BaseNewRespBean<LoginSuccessInfoRespBean>> refreshLogin(String pop_id, String is_refresh) {
        return getApiService().refreshLogin(pop_id, is_refresh).mdkkdkdmddmkm(mdkkdkdmddmkm_2.mdkkdkdmddmkm()).mmdmddkmkdkdd(mmdmddkmkdkdd_2.mmdmddkmkdkdd());
    }

}
