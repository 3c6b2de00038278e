/*
 * Hosts two income-detail tabs, Live and MakeFriend, in a ViewPager with a sliding tab strip. The
 * income type comes from the launching intent, is replaced by the saved state after recreation,
 * and falls back to Live when missing or unknown. It is saved again in onSaveInstanceState, and
 * initView uses it to choose the starting page.
 */
package com.drarobex.userinfo.business.mypacket.child.mili;

import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.constants.IncomeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-我的赚钱-详细信息
 *
 */
public class MiLiIncomeDetailActivity extends YRBaseActivity {

    public static final String EXTRA_INCOME_TYPE = StringResolver.resolve("");

    private MiLiIncomeDetailFragment liveFragment;
    private MiLiIncomeDetailFragment makeFriendFragment;

    private List<BaseMvpFragment> fragments;

    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private IncomeDetailPagerAdapter pagerAdapter;

    private IncomeType incomeType;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The intent value is read first so that a saved value from a recreation can override it.
        incomeType = (IncomeType) getIntent().getSerializableExtra(EXTRA_INCOME_TYPE);

        if (savedInstanceState != null){
            incomeType = (IncomeType) savedInstanceState.getSerializable(EXTRA_INCOME_TYPE);
        }

        // A null or unrecognised type becomes Live, so incomeType is never null when initView
        // reads it.
        if (IncomeType.Live != incomeType && IncomeType.MakeFriend != incomeType){
            incomeType = IncomeType.Live;
        }

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting the current type lets initEventAndData reopen the same tab after recreation.
        outState.putSerializable(EXTRA_INCOME_TYPE, incomeType);
    }

    private void initView(){
        tabStrip = (PagerSlidingTabStripUser)findViewById(R.id.tab_view);
        viewPager = (ViewPager)findViewById(R.id.view_pager);

        // Each page is its own detail fragment bound to one income type, and its tab title comes
        // from that type's name.
        liveFragment = MiLiIncomeDetailFragment.newInstance(IncomeType.Live);
        liveFragment.setTitle(IncomeType.Live.getName());

        makeFriendFragment = MiLiIncomeDetailFragment.newInstance(IncomeType.MakeFriend);
        makeFriendFragment.setTitle(IncomeType.MakeFriend.getName());

        fragments = new ArrayList<>();
        fragments.add(liveFragment);
        fragments.add(makeFriendFragment);

        pagerAdapter = new IncomeDetailPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, both detail fragments stay alive instead of
        // being rebuilt when swiped away.
        viewPager.setOffscreenPageLimit(fragments.size());//设置缓存fragment个数

        tabStrip.setIndicatorRound(DeviceUtils.dp2px(mContext, 2.0F));

        //设置选中tab文本颜色
        tabStrip.setTabSelectTextColor(Color.parseColor(StringResolver.resolve("")));

        tabStrip.setViewPager(viewPager);

        // The type's number is used directly as the page index, so it has to match the order the
        // fragments were added: Live at 0, MakeFriend at 1.
        viewPager.setCurrentItem(incomeType.getType());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_mili_income_activity;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the screen only wires views and fragments.
        return null;
    }

}
