package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.business.hangup.HangUpCallInInfoActivity;
import com.obderen.agora.business.hangup.HangUpCallOutInfoActivity;
import com.obderen.agora.business.mylive.FansListActivity;
import com.obderen.agora.business.mylive.ModifyActivity;
import com.obderen.agora.business.mylive.MyLiveActivity;
import com.obderen.agora.business.openliveroom.OpenLiveRoomSettingActivity;
import com.obderen.agora.business.openliveroom.UpdateLiveRoomCoverActivity;
import com.obderen.agora.business.task.UseMiFanActivity;
import com.obderen.agora.business.wish.AnchorWishSettingActivity;
import com.obderen.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.obderen.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import beauty.kit.ui.dialog.panel.BeautyDialog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

/** The anchor's pre-live screen, cover and wish lottery settings, the coin exchange, and the rating and remark pages after a call. */
@RunWith(RobolectricTestRunner.class)
public class AnchorToolsTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void wishSettingsOpenTheirFormsForAResult() {
        AnchorWishSettingActivity wish = Robolectric.buildActivity(AnchorWishSettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(wish);

        wish.findViewById(R.id.rl_lottery_rewards).performClick();
        ShadowActivity.IntentForResult prize = shadow.getNextStartedActivityForResult();
        assertEquals(FillAnchorWishInfoActivity.class.getName(), prize.intent.getComponent().getClassName());
        assertEquals(1, prize.requestCode);

        // the join way has a screen of its own
        wish.findViewById(R.id.rl_join_way).performClick();
        ShadowActivity.IntentForResult joinWay = shadow.getNextStartedActivityForResult();
        assertEquals(AnchorWishJoinWayActivity.class.getName(), joinWay.intent.getComponent().getClassName());
        assertEquals(3, joinWay.requestCode);

        wish.findViewById(R.id.rl_draw_time).performClick();
        assertEquals(5, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void wishSubmittedWhenItsRecordFailedToLoadSendsNothing() throws Exception {
        try (ServerReplies server = new ServerReplies().reply("/v1/live-lottery/main-info", "{\"code\":500}")) {
            AnchorWishSettingActivity wish = Robolectric.buildActivity(AnchorWishSettingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            wish.findViewById(R.id.tv_submit).performClick();   // nothing chosen: it asks for the join way
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("/v1/live-lottery/main-info"), server.requests);
            assertFalse(wish.isFinishing());
        }
    }

    @Test
    public void callRatingShowsTheTagsOfTheChosenStars() {
        String info = "{\"nickname\":\"n\",\"hang_up\":0,\"tag_list\":["
                + "[{\"name\":\"a\",\"id\":1},{\"name\":\"b\",\"id\":2}],"
                + "[{\"name\":\"c\",\"id\":3},{\"name\":\"d\",\"id\":4},{\"name\":\"e\",\"id\":5}],"
                + "[{\"name\":\"f\",\"id\":6}]]}";
        Intent intent = new Intent().putExtra(HangUpCallOutInfoActivity.EXTRA_INFO, info);
        HangUpCallOutInfoActivity rating = Robolectric.buildActivity(HangUpCallOutInfoActivity.class, intent).setup().get();
        RecyclerView tags = rating.findViewById(R.id.rcy_tags);
        ViewGroup stars = rating.findViewById(R.id.rb);
        assertEquals(2, tags.getAdapter().getItemCount());

        stars.getChildAt(0).performClick();   // one star: the low-score tags
        assertEquals(1, tags.getAdapter().getItemCount());
        stars.getChildAt(2).performClick();   // three stars: the middle tags
        assertEquals(3, tags.getAdapter().getItemCount());
        stars.getChildAt(4).performClick();   // five stars: the praise tags
        assertEquals(2, tags.getAdapter().getItemCount());
    }

    @Test
    public void preLiveScreenPicksACoverAndShowsTheBeautyPanel() {
        OpenLiveRoomSettingActivity setting = Robolectric.buildActivity(OpenLiveRoomSettingActivity.class).setup().get();
        setting.findViewById(R.id.im_update_cover).performClick();
        ShadowActivity.IntentForResult cover = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(UpdateLiveRoomCoverActivity.class.getName(), cover.intent.getComponent().getClassName());

        setting.findViewById(R.id.tv_switch_beauty_options).performClick();
        setting.getSupportFragmentManager().executePendingTransactions();
        assertEquals(true, setting.getSupportFragmentManager().findFragmentByTag(BeautyDialog.class.getSimpleName()) != null);
    }

    @Test
    public void coverPickerOpensInAFreshProcess() throws Exception {
        PictureSelectionConfig.imageEngine = null;   // as in a fresh process: no earlier picker has set it
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");   // nor opened one a moment ago
        lastOpen.setAccessible(true);
        lastOpen.setLong(null, 0L);
        OpenLiveRoomSettingActivity setting = Robolectric.buildActivity(OpenLiveRoomSettingActivity.class).setup().get();
        setting.findViewById(R.id.im_update_cover).performClick();
        UpdateLiveRoomCoverActivity cover = Robolectric.buildActivity(UpdateLiveRoomCoverActivity.class,
                shadowOf(setting).getNextStartedActivityForResult().intent).setup().get();
        cover.findViewById(R.id.iv_image).performClick();
        assertTrue(shadowOf(cover).getNextStartedActivityForResult().intent.getComponent().getClassName()
                .startsWith("com.luck.picture.lib.PictureSelector"));
    }

    @Test
    public void remarkTypedAfterACallIsSent() throws Exception {
        Intent intent = new Intent().putExtra(HangUpCallInInfoActivity.EXTRA_INFO, "{\"user_id\":5,\"nickname\":\"n\"}");
        HangUpCallInInfoActivity summary = Robolectric.buildActivity(HangUpCallInInfoActivity.class, intent).setup().get();
        ((EditText) summary.findViewById(R.id.et_content)).getText().append("kind");
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try (ServerReplies server = new ServerReplies()) {
            summary.findViewById(R.id.tv_btn_confirm).performClick();
            assertEquals(List.of(), server.requests);   // not on the main thread: it waits for the IO scheduler
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("/v1/user/remark to_uid=5&remark=kind"), server.requests);
        }
    }

    @Test
    public void newCallSummaryReplacesTheShownOne() {
        ActivityController<HangUpCallInInfoActivity> in = Robolectric.buildActivity(HangUpCallInInfoActivity.class,
                new Intent().putExtra(HangUpCallInInfoActivity.EXTRA_INFO, "{\"user_id\":5,\"nickname\":\"first\"}")).setup();
        in.newIntent(new Intent().putExtra(HangUpCallInInfoActivity.EXTRA_INFO, "{\"user_id\":6,\"nickname\":\"second\"}"));
        assertEquals("second", ((TextView) in.get().findViewById(R.id.nickname)).getText().toString());

        ActivityController<HangUpCallOutInfoActivity> out = Robolectric.buildActivity(HangUpCallOutInfoActivity.class,
                new Intent().putExtra(HangUpCallOutInfoActivity.EXTRA_INFO, "{\"nickname\":\"first\",\"hang_up\":0}")).setup();
        out.newIntent(new Intent().putExtra(HangUpCallOutInfoActivity.EXTRA_INFO, "{\"nickname\":\"second\",\"hang_up\":0}"));
        assertEquals("second", ((TextView) out.get().findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void exchangeWithNoRewardPickedSendsNothing() throws Exception {
        try (ServerReplies server = new ServerReplies().reply("/v1/prop-exchange/mifen-list", "{\"code\":200,\"data\":{"
                + "\"exchange_config\":{\"status\":1},\"list\":[{\"id\":7,\"name\":\"a\"},{\"id\":8,\"name\":\"b\"}]}}")) {
            UseMiFanActivity exchange = Robolectric.buildActivity(UseMiFanActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            exchange.findViewById(R.id.iv_btn_exchange).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("/v1/prop-exchange/mifen-list"), server.requests);

            RecyclerView rewards = exchange.findViewById(R.id.rv_task_list);
            rewards.measure(0, 0);
            rewards.layout(0, 0, 1080, 1920);
            rewards.getChildAt(2).performClick();   // under the header row: the second reward
            exchange.findViewById(R.id.iv_btn_exchange).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("/v1/prop-exchange/exchange exchange_id=8", server.requests.get(1));
        }
    }

    @Test
    public void followButtonOfAFollowedFanUnfollows() throws Exception {
        UserInfo user = new UserInfo();   // the anchor, signed in
        user.setUserId("1001");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        MyLiveActivity myLive = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        myLive.findViewById(R.id.ll_fans).performClick();
        Intent open = shadowOf(myLive).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), open.getComponent().getClassName());
        try (ServerReplies server = new ServerReplies().reply("/v1/fans/member-info",
                "{\"code\":200,\"data\":{\"fans_list\":[{\"user_id\":5,\"follow\":1}]}}")) {
            // created, not shown: a row's colours are hidden strings, so binding a row stops
            FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, open).create().get();
            ShadowLooper.idleMainLooper();
            RecyclerView list = fans.findViewById(R.id.rcv_items);
            BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, fans.findViewById(R.id.tv_btn_follow), 0);
            ShadowLooper.idleMainLooper();
            assertEquals("/v1/home-page/cancel-follow to_user_id=5", server.requests.get(1));
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, fans.findViewById(R.id.tv_btn_follow), 0);
            ShadowLooper.idleMainLooper();   // now unfollowed: a second tap follows again
            assertEquals("/v1/home-page/follow to_user_id=5", server.requests.get(2));
        }
    }

    @Test
    public void fansNameTheServerRefusesKeepsItsScreenOpenForAnotherTry() throws Exception {
        MyLiveActivity myLive = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        myLive.findViewById(R.id.ll_modify_name).performClick();
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class,
                shadowOf(myLive).getNextStartedActivity()).setup().get();
        ((EditText) modify.findViewById(R.id.et_content)).setText("stars");
        try (ServerReplies server = new ServerReplies().reply("/v1/fans/update-name", "{\"code\":400,\"message\":\"taken\"}")) {
            modify.findViewById(com.melvodex.uikit.R.id.uikit_topbar_right_text).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(List.of("/v1/fans/update-name name=stars"), server.requests);
            assertFalse(modify.isFinishing());

            server.reply("/v1/fans/update-name", "{\"code\":200}");
            modify.findViewById(com.melvodex.uikit.R.id.uikit_topbar_right_text).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(modify.isFinishing());
        }
    }
}
