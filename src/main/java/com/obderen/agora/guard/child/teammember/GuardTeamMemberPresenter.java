/*
 * Presenter contract for loading the member list of one club.
 */
package com.obderen.agora.guard.child.teammember;

import com.app.base.mvp.Presenter;

public interface GuardTeamMemberPresenter extends Presenter {

    void loadTeamMembers(String clubId);
}
