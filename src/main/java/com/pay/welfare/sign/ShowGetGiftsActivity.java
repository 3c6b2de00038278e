/*
 * Displays the gifts received after a successful sign-in as a vertical list, read from the
 * launching Intent or saved state, and closes when the close icon is tapped.
 */
package com.pay.welfare.sign;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.pay.pay.R;
import com.draleria.pay.bean.SignGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowGetGiftsActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Key under which the caller must put the Serializable list of SignGiftInfo.
     */
    public static final String giftsKey = StringResolver.resolve("");

    private GetGiftAdapter giftAdapter;


    private List<SignGiftInfo> giftList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_get_gifts;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Needs the Intent to carry extras. The list is cast without checks and handed directly to
        // the adapter, and a saved copy replaces it when one exists.
        giftList = (List<SignGiftInfo>) bundle.getSerializable(giftsKey);
        if (savedInstanceState != null && savedInstanceState.containsKey(giftsKey)) {
            giftList = (List<SignGiftInfo>) savedInstanceState.getSerializable(giftsKey);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_get_gift);
        giftAdapter = new GetGiftAdapter();
        giftAdapter.setNewData(giftList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(giftAdapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view with this listener registered.
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
