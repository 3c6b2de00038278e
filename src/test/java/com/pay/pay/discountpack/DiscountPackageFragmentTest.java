package com.pay.pay.discountpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discount-pack list in a host screen (the app reaches it through a hidden route). */
@RunWith(RobolectricTestRunner.class)
public class DiscountPackageFragmentTest {

    @Test
    public void packListStaysEmptyWithoutServerAndCloseLeaves() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscountPackageFragment fragment = new DiscountPackageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_task_list);
        assertEquals(0, list.getAdapter().getItemCount());
        fragment.getView().findViewById(R.id.rl_finish).performClick();
        assertTrue(host.isFinishing());
    }
}
