package com.obderen.agora.guard.child.guardknight;

import com.app.base.mvp.Presenter;

/**
 * Contract the fragment calls to load tiers and to join one; the type passed to joinTeam is echoed
 * back in the success event.
 */
public interface GuardKnightPresenter extends Presenter {
    void loadClubs(String clubId);

    void joinTeam(String clubId, int id, int id1, int type);
}
