package com.drarobex.userinfo.business.mypacket;

import android.os.Bundle;
import android.widget.TextView;

import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.bean.WalletData;
import com.drarobex.userinfo.constants.IncomeType;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

/**
 * The wallet, opened from the "Me" tab: balance and income (/v1/wallet/main); the balance opens the coin log,
 * each income its income detail.
 */
public class MyPacketActivity extends YRBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_packet;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        final TextView balance = findViewById(R.id.tv_balance);
        final TextView income = findViewById(R.id.tv_income);
        findViewById(R.id.rl_balance).setOnClickListener(v -> ActivityNavigator.openCoupon(this, 0));
        findViewById(R.id.rl_live_income).setOnClickListener(v -> ActivityNavigator.openMiLiIncomeDetail(this, IncomeType.Live));
        findViewById(R.id.rl_friend_income).setOnClickListener(v -> ActivityNavigator.openMiLiIncomeDetail(this, IncomeType.MakeFriend));
        NetworkClient.getInstance().create(UserInfoApi.class).getWallet()
                .compose(ApiParams.<WalletData>process())
                .subscribe(new ApiCallback<WalletData>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(WalletData result) {
                        if (result != null) {
                            balance.setText(result.getBalance());
                            income.setText(result.getIncome());
                        }
                    }
                });
    }
}
