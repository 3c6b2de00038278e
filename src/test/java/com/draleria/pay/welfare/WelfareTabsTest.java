package com.draleria.pay.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draleria.pay.R;
import com.draleria.pay.bean.GetUserLevelInfoRespBean;
import com.draleria.pay.recharge.RechargeActivity;
import com.draleria.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.draleria.pay.welfare.rechargereward.RechargeTaskFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The welfare centre's recharge-rebate and level-welfare tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTabsTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void rebateTabSendsUserToCoinTopUp() {
        RechargeTaskFragment tab = new RechargeTaskFragment();
        FragmentActivity host = host(tab);
        tab.getView().findViewById(R.id.iv_goto_recharge_page).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreachedLevelCardPointsToRecharge() {
        LevelWelfareFragment tab = new LevelWelfareFragment();
        host(tab);
        tab.showLevelInfo(new Gson().fromJson("{nickname:'Ann',user_grade:3,user_level_exp:100,user_current_exp:40,first_key:1,"
                + "card_list:[{id:'a',name:'L1',level:1,get_status:3,reward_list:[]},{id:'b',name:'L5',level:5,get_status:2,reward_list:[{title:'x',num:'1'}]}]}",
                GetUserLevelInfoRespBean.class));
        RecyclerView cards = tab.getView().findViewById(R.id.rv_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 600);
        View secondCard = cards.findViewHolderForAdapterPosition(1).itemView;
        View get = secondCard.findViewById(R.id.tv_get);
        long now = SystemClock.uptimeMillis();
        get.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        get.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
    }
}
