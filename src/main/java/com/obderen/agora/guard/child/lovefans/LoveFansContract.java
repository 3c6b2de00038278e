/*
 * Presenter operations for the love-fans page: load the clubs, then join one.
 */
package com.obderen.agora.guard.child.lovefans;

import com.app.base.mvp.Presenter;

public interface LoveFansContract extends Presenter {
    void loadClubs(String type);
    void joinClub(String token, int clubid,int priceid);
}
