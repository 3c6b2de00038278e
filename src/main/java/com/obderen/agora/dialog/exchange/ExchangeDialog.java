package com.obderen.agora.dialog.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.PropExchangeBean;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseNewRespBean;

import io.reactivex.disposables.CompositeDisposable;

/** Coin exchange of the treasure box (/v1/prop-exchange/list): what the props are worth; closes on a tap. */
public class ExchangeDialog extends DialogFragment {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_exchange, container, false);
        final TextView remark = root.findViewById(R.id.tv_exchange_remark);
        root.findViewById(R.id.tv_exchange_close).setOnClickListener(v -> dismiss());
        disposables.add(BannerApi.getApiService().getPropExchangeList()
                .compose(ApiParams.<BaseNewRespBean<PropExchangeBean>>process())
                .subscribe(reply -> {
                    if (reply.getData() != null) {
                        remark.setText(reply.getData().getRemark());
                    }
                }, error -> remark.setText(error.getMessage())));
        return root;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
