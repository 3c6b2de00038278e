package com.drarobex.userinfo.business.mypacket.child.mili;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.MiLiJSDetailBean;
import com.melvodex.uikit.PagerSlidingTabStripUser;

/**
 * Header of an income detail page: the month shown (a tap opens the month picker), the month's settlement total and
 * the tabs of the income and settlement lists.
 */
public class NetworkTask {

    private final MiLiIncomeDetailFragment fragment;
    private final FrameLayout container;
    private TextView dateView;
    private TextView totalView;
    private PagerSlidingTabStripUser tabStrip;

    public NetworkTask(MiLiIncomeDetailFragment fragment, FrameLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    public void init() {
        View header = LayoutInflater.from(container.getContext())
                .inflate(R.layout.userinfo_mili_income_header, container, true);
        dateView = header.findViewById(R.id.tv_date);
        totalView = header.findViewById(R.id.tv_total);
        tabStrip = header.findViewById(R.id.tab_view);
        dateView.setOnClickListener(v -> fragment.showDatePicker());
    }

    public void bindViewPager(ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);
    }

    public void showDate(String date) {
        dateView.setText(date);
    }

    public void bindData(MiLiJSDetailBean bean) {
        totalView.setText(bean == null ? null : bean.getTotal());
    }
}
