package com.quarebex.privatemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.MainActivity;
import com.garvavio.usermanager.model.AppTabItemBean;
import com.google.gson.Gson;
import com.pelvonex.makefriend.TabHost;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.quarebex.privatemodule.business.activity.VideoDetailActivity;
import com.quarebex.privatemodule.business.PrivateIndexFragment;
import com.quarebex.privatemodule.business.activity.PictureDetailActivity;
import com.quarebex.privatemodule.business.child.recommend.view.RecommendFragment;
import com.quarebex.privatemodule.utils.MyImageViewer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.TestScheduler;

/** The private tab: its media feed's first load, the premium video's paywall and the album page's VIP gate from the fifth image on. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTabTest {
    @Rule
    public final TabHost.SignedIn host = new TabHost.SignedIn();
    private final TestScheduler scheduler = host.scheduler;

    @Test
    public void recommendTabShowsFeedErrorWhenFirstLoadFails() {
        PrivateIndexFragment page = new PrivateIndexFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("", new Gson().fromJson("{\"select\":\"\",\"tab_list\":[{\"type\":\"\"}]}", AppTabItemBean.class));
        page.setArguments(args);
        MainActivity activity = TabHost.show(page);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        TabHost.runPending(scheduler);
        RecommendFragment feed = (RecommendFragment) page.getChildFragmentManager().getFragments().get(0);
        View loading = feed.getView().findViewById(R.id.loading_init);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(TabHost.containsText(loading, activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    private MyImageViewer openAlbum(int playStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
        // the album id and the start image share one (hidden) extra key: none is given, so the viewer starts at 0
        PictureDetailActivity activity = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        activity.onImageInfoLoaded(new Gson().fromJson("{\"play_status\":" + playStatus
                + ",\"image_num\":\"6\",\"images\":[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\"]}", ImageInfoData.class));
        MyImageViewer viewer = activity.findViewById(R.id.imageViewer);
        viewer.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void lockedAlbumAsksForVipFromFifthImage() {
        MyImageViewer viewer = openAlbum(2);
        viewer.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        assertFalse(String.valueOf(before), before != null && before.isShowing());
        viewer.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openAlbumShowsEveryImageWithoutVip() {
        MyImageViewer viewer = openAlbum(1);
        viewer.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    private VideoDetailActivity showMovie(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        activity.showMovieInfo(new Gson().fromJson(json, MovieInfoData.class));
        return activity;
    }

    @Test
    public void lockedVideoShowsItsCoverInsteadOfPlaying() {
        VideoDetailActivity activity = showMovie("{\"title\":\"t\",\"play_url\":\"http://v/1.mp4\",\"has_try\":0,\"play_status\":2}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void tryWatchVideoPlaysInItsContainer() {
        VideoDetailActivity activity = showMovie("{\"title\":\"t\",\"play_url\":\"http://v/1.mp4\",\"has_try\":1,\"play_status\":2}");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_cover).getVisibility());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildCount());
    }
}
