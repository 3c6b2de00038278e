/*
 * Turns a tab configuration bean into an ordered list of page fragments, picks the page to open
 * first, and hands both to the view through showTabs. Built-in tabs from tab_list come first, in
 * their listed order. Every entry of tab_list_append follows as an AppendFragment. The starting
 * index is found by matching page titles against the bean's select value.
 */
package com.pelvonex.makefriend.business.home;

import android.annotation.SuppressLint;
import android.content.Context;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.BasePresenter;
import com.pelvonex.makefriend.business.home.child.append.AppendFragment;
import com.pelvonex.makefriend.business.home.child.newuser.NewUserFragment;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendFragment;
import com.dralalia.livemodule.type.LiveTabType;
import com.garvavio.usermanager.model.AppTabAppendBean;
import com.garvavio.usermanager.model.AppTabItemBean;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl extends BasePresenter<HomeView> implements HomePresenter {


    @SuppressLint("HandlerLeak")
    HomePresenterImpl(Context context, HomeView view) {
        super(context, view);
    }

    @Override
    public void loadTabs(AppTabItemBean tabBean) {
        List<BaseMvpFragment> tabList = new ArrayList<>();
        // Without a bean, the recommend type stays the selection and no pages are built, so the
        // view gets an empty list and index 0.
        String select = LiveTabType.RECOMMEND.getType();
        if (null != tabBean) {
            select = tabBean.getSelect();
            List<AppTabItemBean> tabDbBeans = tabBean.getTab_list();
            if (null != tabDbBeans && !tabDbBeans.isEmpty()) {
                for (AppTabItemBean item : tabDbBeans) {
                    // Types the enum cannot resolve come back null here and are skipped, so
                    // unknown tab entries produce no page.
                    LiveTabType tabType = LiveTabType.getInstanceByType(item.getType());
                    if (null == tabType) {
                        continue;
                    }

                    // Only RECOMMEND and NEW create pages and any other known type is dropped, so
                    // page positions need not match tab_list positions.
                    switch (tabType) {
                        case RECOMMEND:
                            //推荐
                            tabList.add(new RecommendFragment());
                            break;
                        case NEW:
                            //新人
                            tabList.add(new NewUserFragment());
                            break;
                        default:
                            break;
                    }
                }
            }

            // Appended tabs always come after the built-in ones, and each one gets the bean's
            // title so that the tab strip and the selection loop below can read it.
            ArrayList<AppTabAppendBean> beans = tabBean.getTab_list_append();
            if (null != beans) {
                for (AppTabAppendBean append : beans) {
                    int styleType = append.getShow_style();
                    String id = append.getId();
                    String title = append.getTitle();
                    BaseMvpFragment fragment = AppendFragment.newInstance(styleType, id);
                    fragment.setTitle(title);
                    tabList.add(fragment);
                }
            }
        }

        // Index 0 is the fallback when no title matches. The loop does not stop at a match, so the
        // last matching page wins: if pages 0 and 2 both resolve to the selected type, the result
        // is 2.
        int selectTabIndex = 0;
        for (int i = 0; i < tabList.size(); i++) {
            LiveTabType type = LiveTabType.getInstanceByName(tabList.get(i).getTitle().toString());
            if (null != type && type.getType().equals(select)) {
                selectTabIndex = i;
            }
        }

        // The index is passed on unchecked; the fragment applies it only when it is below the list
        // size.
        mView.showTabs(tabList, selectTabIndex);
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {

    }
}
