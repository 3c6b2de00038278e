package com.calroza.base.widget;

import androidx.fragment.app.FragmentManager;

import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.widget.TabPagerAdapter;

import java.util.List;

/** {@link TabPagerAdapter} under the name some screens use. */
public class FragmentAdapter extends TabPagerAdapter {

    public FragmentAdapter(FragmentManager fm, List<? extends BaseMvpFragment> fragments) {
        super(fm, fragments);
    }
}
