/*
 * Contract the ranking view uses to request a team's fan ranking.
 */
package com.obderen.agora.guard.child.teamrank;

import com.app.base.mvp.Presenter;

public interface GuardTeamRankPresenter extends Presenter {

    void loadFansRank(String teamId);
}
