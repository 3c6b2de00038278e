package com.pelvonex.makefriend.business.home.child.append;

import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendFragment;

/**
 * A child tab that the server's tab setting appends (show style, id): it shows the user list under the
 * title the tab setting gives.
 */
public class AppendFragment extends RecommendFragment {
    private CharSequence title = "";

    public static AppendFragment newInstance(int showStyle, String id) {
        return new AppendFragment();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return String.valueOf(title);
    }
}
