package com.drarobex.userinfo.business.personalcenter.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;

/**
 * Profile tab of a user's homepage: nickname, id, signature and, for a viewer who may call the user, the call
 * prices. The homepage hands the user in whenever it has loaded it.
 */
public class PersonalFragment extends BaseMvpFragment {

    private UserInfo userInfo;
    private boolean showPrices;
    private boolean isSelf;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_personal_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        bind();
    }

    public void updateUserInfo(UserInfo userInfo, boolean showPrices, boolean isSelf) {
        this.userInfo = userInfo;
        this.showPrices = showPrices;
        this.isSelf = isSelf;
        bind();
    }

    private void bind() {
        if (mContentView == null || userInfo == null) {
            return;
        }
        ((TextView) mContentView.findViewById(R.id.tv_nickname)).setText(userInfo.getNickname());
        ((TextView) mContentView.findViewById(R.id.tv_user_id)).setText(String.valueOf(userInfo.getUser_id()));
        ((TextView) mContentView.findViewById(R.id.tv_sign)).setText(userInfo.getPer_sign());
        boolean prices = showPrices && !isSelf && userInfo.getUser_roles() == 3;
        View priceRow = mContentView.findViewById(R.id.ll_price);
        priceRow.setVisibility(prices ? View.VISIBLE : View.GONE);
        ((TextView) mContentView.findViewById(R.id.tv_video_price)).setText(userInfo.getVideo_price());
        ((TextView) mContentView.findViewById(R.id.tv_voice_price)).setText(userInfo.getAudio_price());
    }
}
