package com.obderen.agora.business.pet;

import com.app.base.mvp.Presenter;

/** Pet screen requests: the pets of an anchor's room, and feeding one. */
public interface PetsPresenter extends Presenter {

    void requestPetInfo(String anchorId);

    void sendFood(String petType, String anchorId, String foodId, String num);
}
