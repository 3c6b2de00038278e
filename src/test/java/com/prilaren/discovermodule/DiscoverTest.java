package com.prilaren.discovermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravidex.player.player.SuperPlayerView;
import com.gardalix.MainActivity;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.garvavio.usermanager.model.RecommendVideo;
import com.google.gson.Gson;
import com.melvodex.uikit.liyi.viewer.ImageViewer;
import com.pelvonex.makefriend.TabHost;
import com.prilaren.discovermodule.discover.DiscoverFragment;
import com.prilaren.discovermodule.discover.child.DynamicListImageShowActivity;
import com.prilaren.discovermodule.discover.child.smallvideo.SmallVideoListActivity;
import com.prilaren.discovermodule.utils.VipOpenDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.schedulers.TestScheduler;

/** Discover: the short-video grid's first request, the short-video pager's paywall, and saving a post's image. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @Rule
    public final TabHost.SignedIn host = new TabHost.SignedIn();
    private final TestScheduler scheduler = host.scheduler;

    @Test
    public void failedFirstPageShowsErrorWithMessage() {
        DiscoverFragment page = DiscoverFragment.newInstance(new AppTabItemBean());
        MainActivity activity = TabHost.show(page);
        TabHost.runPending(scheduler);
        View loading = page.getView().findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(TabHost.containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    private ActivityController<SmallVideoListActivity> openPager(String videoJson) {
        ArrayList<RecommendVideo> videos = new ArrayList<>();
        videos.add(new Gson().fromJson(videoJson, RecommendVideo.class));
        // the pager's extras all share one (hidden) key: the list, put last, is the one that stays
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoListActivity.class);
        intent.putExtra("", videos);
        ActivityController<SmallVideoListActivity> controller = Robolectric.buildActivity(SmallVideoListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void lockedVideoOfAnotherUserAsksToPay() {
        openPager("{\"video_id\":5,\"user_id\":2002,\"pay_status\":2,\"price_name\":\"30\",\"video\":\"http://v/5.mp4\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipOpenDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void paidVideoPlaysWithoutPaywall() {
        openPager("{\"video_id\":6,\"user_id\":2002,\"pay_status\":1,\"price_name\":\"30\",\"video\":\"http://v/6.mp4\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof VipOpenDialog);
    }

    @Test
    public void longPressOnPostImageOffersSaveAndReachesSaver() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverNavigator.openDynamicImageList(main, 0, 0, 12);
        Intent open = shadowOf(main).getNextStartedActivity();
        DynamicListImageShowActivity activity = Robolectric.buildActivity(DynamicListImageShowActivity.class, open).setup().get();
        // the post's request stops at the header interceptor: its images are shown as the reply's handler shows them
        activity.findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
        Method showImageGrid = DynamicListImageShowActivity.class.getDeclaredMethod("showImageGrid", ArrayList.class);
        showImageGrid.setAccessible(true);
        showImageGrid.invoke(activity, new ArrayList<>(Arrays.asList("http://i/a.jpg", "http://i/b.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewer viewer = activity.findViewById(R.id.imageViewer);
        ViewGroup page = (ViewGroup) ((ViewGroup) viewer.getChildAt(0)).getChildAt(0);
        assertTrue(((ImageView) page.getChildAt(0)).performLongClick());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int toasts = ShadowToast.shownToastCount();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView save = (TextView) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.uikit_topbar_save), save.getText().toString());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the saver asks for its (blank) storage permission, which counts as denied, and says so
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingThePagerPausesTheVideoAndComingBackResumesIt() {
        ActivityController<SmallVideoListActivity> pager =
                openPager("{\"video_id\":7,\"user_id\":2002,\"pay_status\":1,\"video\":\"http://v/7.mp4\"}");
        ViewGroup videoView = pager.get().findViewById(R.id.video_view_parent);
        SuperPlayerView player = (SuperPlayerView) videoView.getChildAt(0);
        assertTrue(player.getVodPlayer().isPlaying());

        pager.pause();
        assertFalse(player.getVodPlayer().isPlaying());
        pager.resume();
        assertTrue(player.getVodPlayer().isPlaying());
    }
}
