package com.drarobex.userinfo.business.child.checkfriend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetUserItemDataResp;
import com.drarobex.userinfo.bean.UserItemData;
import com.drarobex.userinfo.business.child.checkfriend.dialog.DeleteTrackDialog;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.Observable;

/** My footprints, the users I visited; a long press on a row asks, then removes the footprint. */
public class TrackActivity extends AttentionListActivity {

    @Override
    protected Observable<BaseNewRespBean<GetUserItemDataResp>> request(int page) {
        return UserInfoApi2.getFootList(page);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        super.initEventAndData(savedInstanceState);
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnLongClickListener(v -> {
                    int position = list.getChildAdapterPosition(v);
                    UserItemData item = adapter.getItem(position);
                    if (item != null) {
                        confirmDelete(item.getUser_id());
                    }
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
    }

    private void confirmDelete(final int userId) {
        DeleteTrackDialog dialog = new DeleteTrackDialog(this);
        dialog.setOnClickListener(v -> UserInfoApi2.deleteFoot(userId).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<BaseNewRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean result) {
                        load(1);
                    }
                }));
        dialog.show();
    }
}
