package com.pelvonex.makefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.MainActivity;
import com.google.gson.Gson;
import com.pelvonex.makefriend.bean.FollowPageInfo;
import com.pelvonex.makefriend.bean.LiveInfoBean;
import com.pelvonex.makefriend.business.home.child.focus.AttentionAdapter;
import com.prilaren.discovermodule.discover.child.DynamicListImageShowActivity;
import com.pelvonex.makefriend.business.home.child.focus.FocusFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import io.reactivex.schedulers.TestScheduler;

/** The focus feed: a failed first page shows the error with its message; an image post opens the image viewer; the follow row ends in "more". */
@RunWith(RobolectricTestRunner.class)
public class FocusFeedTest {
    @Rule
    public final TabHost.SignedIn host = new TabHost.SignedIn();
    private final TestScheduler scheduler = host.scheduler;

    @Test
    public void failedFirstPageShowsErrorWithMessage() {
        FocusFragment page = new FocusFragment();
        MainActivity activity = TabHost.show(page);
        View loading = page.getView().findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TabHost.runPending(scheduler);
        assertTrue(TabHost.containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void imagePostOpensImageViewer() {
        FocusFragment page = new FocusFragment();
        MainActivity activity = TabHost.show(page);
        page.showFollowPage(new Gson().fromJson("{\"dynamic_list\":[{\"dynamic_id\":12,\"detail_type\":2,"
                + "\"user_id\":2002,\"images_all\":[\"a\",\"b\"]}]}", FollowPageInfo.class));
        RecyclerView list = page.getView().findViewById(R.id.rv_user_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        int headers = list.getAdapter().getItemCount() - 1;
        list.findViewHolderForAdapterPosition(headers).itemView.findViewById(R.id.one_image).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicListImageShowActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void followRowEndsInMoreForEachNewList() {
        AttentionAdapter follows = new AttentionAdapter();
        follows.getItemCount();
        for (int round = 0; round < 2; round++) {
            ArrayList<LiveInfoBean> two = new ArrayList<>();
            two.add(new LiveInfoBean());
            two.add(new LiveInfoBean());
            follows.setNewData(two);
            assertEquals(3, follows.getItemCount());
            assertTrue(follows.getItem(2).isMore());
        }
    }
}
