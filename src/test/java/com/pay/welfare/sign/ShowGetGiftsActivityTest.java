package com.pay.welfare.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The "rewards received" popup, opened with the Intent the sign screens build after a sign. */
@RunWith(RobolectricTestRunner.class)
public class ShowGetGiftsActivityTest {

    @Test
    public void listsTheRewardsAndCloses() {
        ArrayList<SignGiftInfo> gifts = new ArrayList<>();
        gifts.add(new SignGiftInfo("", "rose", "3"));
        gifts.add(new SignGiftInfo("", "coin", "20"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGetGiftsActivity.class)
                .putExtra(ShowGetGiftsActivity.giftsKey, gifts);
        ShowGetGiftsActivity popup = Robolectric.buildActivity(ShowGetGiftsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = popup.findViewById(R.id.rv_get_gift);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_gift_name);
        assertEquals("coin", second.getText().toString());

        popup.findViewById(R.id.iv_close).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void keepsTheRewardsWhenRotated() {
        ArrayList<SignGiftInfo> gifts = new ArrayList<>();
        gifts.add(new SignGiftInfo("", "rose", "3"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGetGiftsActivity.class)
                .putExtra(ShowGetGiftsActivity.giftsKey, gifts);
        ActivityController<ShowGetGiftsActivity> popup = Robolectric.buildActivity(ShowGetGiftsActivity.class, intent).setup();
        popup.recreate();

        RecyclerView list = popup.get().findViewById(R.id.rv_get_gift);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
