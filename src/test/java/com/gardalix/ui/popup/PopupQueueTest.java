package com.gardalix.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.gardalix.MainActivity;
import com.gardalix.home.view.MainIndexPresenter;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.garvavio.usermanager.event.ShowMainNextDialogEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mkdd.ddkm.R;
import com.pelvonex.makefriend.TabHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The main screen's popups come one at a time: the next shows once the one before is closed or a tab page has shown. */
@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {

    @Test
    public void secondPopupWaitsForTheFirstToClose() throws Exception {
        TabHost.signIn(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showYoungPeopleTip();
        List<HelloGoddessRespBean.DataBean> goddesses = new Gson().fromJson("[{},{},{}]",
                new TypeToken<List<HelloGoddessRespBean.DataBean>>() { }.getType());
        activity.showHelloGoddess(goddesses);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof YoungPeopleTipDialog);
        assertTrue(first.isShowing());

        first.findViewById(R.id.youngpeople_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof GoddessSelectDialog);
        assertTrue(second.isShowing());
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheGoddessPopupShowsOnlyTheNextPopup() throws Exception {
        TabHost.signIn(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showHelloGoddess(new Gson().fromJson("[{},{},{}]",
                new TypeToken<List<HelloGoddessRespBean.DataBean>>() { }.getType()));
        activity.showYoungPeopleTip();
        activity.showYoungPeopleTip();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof GoddessSelectDialog);

        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void repliesQueueTheirPopupsAndATabPageShowsTheNext() throws Exception {
        TabHost.signIn(false, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainIndexPresenter presenter = new MainIndexPresenter(activity, activity);
        presenter.new HelloGoddessCallback().onNext(new Gson().fromJson(
                "{\"code\":200,\"data\":{\"hello_goddess\":[{},{},{}]}}",
                new TypeToken<BaseNewRespBean<HelloGoddessRespBean>>() { }.getType()));
        presenter.new RecommendCallback().onNext(new Gson().fromJson(
                "{\"code\":200,\"data\":[{\"movie_id\":9}]}",
                new TypeToken<BaseNewRespBean<List<WonderfulRecommendBean>>>() { }.getType()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof GoddessSelectDialog);
        assertTrue(first.isShowing());

        EventBus.getDefault().post(new ShowMainNextDialogEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next instanceof WonderfulRecommendDialog);
        assertTrue(next.isShowing());
    }
}
