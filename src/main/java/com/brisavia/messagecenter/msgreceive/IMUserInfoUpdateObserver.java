/*
 * Relays IM user-profile updates to registered listeners. Each batch of updated user records is
 * converted by DataChangeUtil and handed to every listener registered at that moment. A listener
 * added twice is notified twice per update.
 */
package com.brisavia.messagecenter.msgreceive;

import android.content.Context;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.msgreceive.interfaces.OnIMUserInfoChangeListener;
import com.brisavia.messagecenter.util.DataChangeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tool.tool.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class IMUserInfoUpdateObserver implements Observer<List<NimUserInfo>> {

    private Context mContext;
    /**
     * Created on the first add and null until then; onEvent treats null the same as an empty list.
     */
    private List<OnIMUserInfoChangeListener> mOnIMUserInfoChangeListenerList;

    public IMUserInfoUpdateObserver(Context context) {
        this.mContext = context;
    }

    public void addOnIMUserInfoChangeListener(OnIMUserInfoChangeListener listener){
        if(mOnIMUserInfoChangeListenerList == null){
            mOnIMUserInfoChangeListenerList = new ArrayList<>();
        }
        mOnIMUserInfoChangeListenerList.add(listener);
    }
    public void removeOnIMUserInfoChangeListener(OnIMUserInfoChangeListener listener){
        if(mOnIMUserInfoChangeListenerList != null){
            mOnIMUserInfoChangeListenerList.remove(listener);
        }
    }

    @Override
    public void onEvent(List<NimUserInfo> message) {
        LogUtils.logInfo(StringResolver.resolve(""));

        if(mOnIMUserInfoChangeListenerList != null && !mOnIMUserInfoChangeListenerList.isEmpty()){
            for (OnIMUserInfoChangeListener listener : mOnIMUserInfoChangeListenerList) {
                // The conversion runs once per listener, not once per batch.
                listener.onDataChange(DataChangeUtil.changeNimUserInfoToIMUserInfoBean(message));
            }
        }

    }
}
