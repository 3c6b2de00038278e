package com.valdania.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.net.rx.ApiCallback;
import com.valdania.network.exception.NoNetworkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkClientTest {

    interface PingApi {
        @GET("v1/ping")
        Observable<BaseNewRespBean<String>> ping();
    }

    @Test
    public void requestStopsInTheHeaderInterceptorWithoutNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        new AppConfig().setContext(app);
        final List<Object> failures = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        MvpView view = new MvpView() {
            @Override public void closeCurrPage() { }
            @Override public void hideLoadingView() { }
            @Override public void showLoadingView() { }
            @Override public void toastMessage(CharSequence message) { toasts.add(message.toString()); }
        };

        NetworkClient.getInstance().create(PingApi.class).ping().subscribe(new ApiCallback<String>(view) {
            @Override public void handleResult(String result) { failures.add("result " + result); }
            @Override public void handleException(Throwable e, String code, String msg) { failures.add(e); }
        });

        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof NoNetworkException);
        assertEquals(List.of(app.getString(R.string.net_no_network)), toasts);
    }
}
