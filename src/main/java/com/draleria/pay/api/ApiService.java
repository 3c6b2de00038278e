package com.draleria.pay.api;

import com.draleria.pay.bean.ErCodeInfo;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.draleria.pay.bean.GetRechargeInfoRespBean;
import com.draleria.pay.bean.GetVipDataRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.RiceInfoBean;
import com.draleria.pay.bean.SignInfoBean;
import com.draleria.pay.bean.SignRespBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The pay, VIP, clan, gift-pack and sign-in requests. Orders are made at the address that the chosen pay channel
 * names (pay_url from the server); kind 1 is coins, 2 VIP, 3 clan membership, 4 gift packs.
 */
public class ApiService {

    /** First-charge list kinds: the first-recharge packs, the lucky-user packs and the discount packs. */
    public static final int CHARGE_FIRST = 1;

    interface Service {
        @GET("/v1/wallet/recharge-info")
        Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo();

        @GET("/v1/wallet/official-account-qrcode")
        Observable<BaseNewRespBean<ErCodeInfo>> getOfficialAccountQrCode();

        @POST
        @FormUrlEncoded
        Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(@Url String url, @FieldMap Map<String, String> fields);

        @GET("/v1/wallet/first-charge-list")
        Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getFirstChargeList(@Query("type") int type);

        @GET("/v1/vip/vip-info")
        Observable<BaseNewRespBean<GetVipDataRespBean>> getVipData();

        @GET("/v1/mizu/mizu-info")
        Observable<BaseNewRespBean<RiceInfoBean>> getRiceInfo();

        @GET("/v1/sign/sign-info")
        Observable<BaseNewRespBean<SignInfoBean>> getSignInfo();

        @POST("/v1/sign/sign-in")
        @FormUrlEncoded
        Observable<BaseNewRespBean<SignRespBean>> signIn(@Field("type") int type, @Field("sign_id") int signId);
    }

    private static final ApiService INSTANCE = new ApiService();

    public static ApiService getInstance() {
        return INSTANCE;
    }

    static Service service() {
        return NetworkClient.getInstance().create(Service.class);
    }

    public static Observable<BaseNewRespBean<GetRechargeInfoRespBean>> getRechargeInfo() {
        return service().getRechargeInfo();
    }

    /** The official account's QR code, handed to the observer on the main thread. */
    public void getOfficialAccountQrCode(Observer<BaseNewRespBean<ErCodeInfo>> observer) {
        service().getOfficialAccountQrCode().compose(ApiParams.<BaseNewRespBean<ErCodeInfo>>process()).subscribe(observer);
    }

    /** Makes an order at the channel's pay address. */
    public static Observable<BaseNewRespBean<PayInfoResp>> buildParams(String payUrl, int kind, String extraOne, String extraTwo,
                                                                      String productId, String user, String paymentType) {
        return service().getPayInfo(payUrl, orderFields(kind, extraOne, extraTwo, productId, user, paymentType));
    }

    private static Map<String, String> orderFields(int kind, String extraOne, String extraTwo, String productId, String user,
                                                   String paymentType) {
        Map<String, String> fields = new HashMap<>();
        fields.put("type", String.valueOf(kind));
        fields.put("extra_one", extraOne);
        fields.put("extra_two", extraTwo);
        fields.put("product_id", productId);
        fields.put("user", user);
        fields.put("payment_type", paymentType);
        return fields;
    }

    /** The gift packs of one kind with their pay channels. */
    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> getService(int type) {
        return service().getFirstChargeList(type);
    }

    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> buildParams(int type) {
        return getService(type);
    }

    /** The first-recharge packs. */
    public static Observable<BaseNewRespBean<GetFirstChargeListRespBean>> process() {
        return getService(CHARGE_FIRST);
    }

    public static Observable<BaseNewRespBean<GetVipDataRespBean>> getVipData() {
        return service().getVipData();
    }

    public static Observable<BaseNewRespBean<RiceInfoBean>> getRiceInfo() {
        return service().getRiceInfo();
    }

    /**
     * A clan membership order at the channel's pay address: the order fields of {@link #buildParams} (kind 3, the
     * membership level and id, the tier, the user, the channel) and the token the clan page was opened with.
     */
    public static Observable<BaseNewRespBean<PayInfoResp>> getPayInfo(String payUrl, int kind, String level, String mizuId,
                                                                      String riceId, String user, String paymentType, String token) {
        Map<String, String> fields = orderFields(kind, level, mizuId, riceId, user, paymentType);
        fields.put("token", token);
        return service().getPayInfo(payUrl, fields);
    }

    /** The week's sign-in state. */
    public static Observable<BaseNewRespBean<SignInfoBean>> pageKey() {
        return service().getSignInfo();
    }

    /** Signs one day in: a normal or a retroactive sign, or a continuous-sign reward. */
    public static Observable<BaseNewRespBean<SignRespBean>> process(int type, int signId) {
        return service().signIn(type, signId);
    }

    public static Observable<BaseNewRespBean<SignRespBean>> signIn(int type, int signId) {
        return process(type, signId);
    }
}
