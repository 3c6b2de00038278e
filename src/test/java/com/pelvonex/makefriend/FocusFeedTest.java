package com.pelvonex.makefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gardalix.MainActivity;
import com.pelvonex.makefriend.business.home.child.focus.FocusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The focus feed: its first page request runs behind the loading view; a failure shows the error with its message. */
@RunWith(RobolectricTestRunner.class)
public class FocusFeedTest {
    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        TabHost.signIn(false, false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void failedFirstPageShowsErrorWithMessage() {
        FocusFragment page = new FocusFragment();
        MainActivity activity = TabHost.show(page);
        View loading = page.getView().findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TabHost.runPending(scheduler);
        assertTrue(TabHost.containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }
}
