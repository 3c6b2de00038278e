package com.brisavia.messagecenter.msgreceive.interfaces;

import com.brisavia.messagecenter.bean.IMUserInfoBean;

import java.util.List;

/**
 * Told when IM user profiles change.
 */
public interface OnIMUserInfoChangeListener {
    void onDataChange(List<IMUserInfoBean> users);
}
