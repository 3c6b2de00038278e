package com.ixlavan.base.widget;

import androidx.fragment.app.FragmentManager;

import com.app.base.mvp.BaseMvpFragment;

import java.util.List;

/** {@link TabPagerAdapter} under the name some screens use. */
public class ConfigLoader extends TabPagerAdapter {

    public ConfigLoader(FragmentManager fm, List<? extends BaseMvpFragment> fragments) {
        super(fm, fragments);
    }
}
