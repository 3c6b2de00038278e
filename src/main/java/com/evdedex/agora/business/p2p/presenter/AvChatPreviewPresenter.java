package com.evdedex.agora.business.p2p.presenter;

import com.app.base.mvp.Presenter;

/** Checks whether a 1:1 call may start. */
public interface AvChatPreviewPresenter extends Presenter {

    void checkCanAvChat(int callType, int userId, int source, int fromType, String nickname, String avatar);
}
