package com.pelvonex.makefriend.business.home.child.newuser;

import com.dralalia.livemodule.type.LiveTabType;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendFragment;

/** The "new" child tab: the user list of the recommend page under the new-users title. */
public class NewUserFragment extends RecommendFragment {

    @Override
    public String getTitle() {
        return LiveTabType.NEW.getName();
    }
}
