/*
 * Actions the live room setup screen asks of its presenter: fetch the room, create it, load its
 * info and refresh beauty.
 */
package com.obderen.agora.business.openliveroom;

import com.app.base.mvp.Presenter;

public interface OpenLiveRoomPresenter extends Presenter {

    void fetchLiveRoom();

    void createRoom(String title);

    void loadRoomInfo();

    void refreshBeauty();

}
