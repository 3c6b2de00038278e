package com.drarobex.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarobex.userinfo.business.about.SettingAboutActivity;
import com.drarobex.userinfo.bean.EditUserData;
import com.drarobex.userinfo.bean.GetAuthenInfoRespBean;
import com.drarobex.userinfo.business.authentication.AuthImage6UpdateActivity;
import com.drarobex.userinfo.business.authentication.AuthSelectTypeActivity;
import com.drarobex.userinfo.business.black.view.IdBlacklistActivity;
import com.drarobex.userinfo.business.authentication.AuthTypeActivity;
import com.drarobex.userinfo.business.authentication.AuthTypeUnionActivity;
import com.drarobex.userinfo.business.authentication.AuthUpdateActivity;
import com.drarobex.userinfo.business.authentication.AuthUpdateVideoActivity;
import com.drarobex.userinfo.business.authentication.AuthenticationActivity;
import com.drarobex.userinfo.business.authentication.dialog.AuthFailureDialog;
import com.drarobex.userinfo.bean.ResourceInfo;
import com.drarobex.userinfo.business.chat.ChatWithCustomerActivity;
import com.drarobex.userinfo.business.child.backpack.BackpackActivity;
import com.drarobex.userinfo.business.child.callhistory.MyCallActivity;
import com.drarobex.userinfo.business.child.callhistory.usercalllist.CallListsRecordActivity;
import com.drarobex.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.drarobex.userinfo.business.child.checkfriend.TrackActivity;
import com.drarobex.userinfo.business.child.coupon.CouponActivity;
import com.drarobex.userinfo.business.child.editmydata.EditMyDataActivity;
import com.drarobex.userinfo.business.child.editmydata.ModifyActivity;
import com.drarobex.userinfo.business.child.friend.AddTrickActivity;
import com.drarobex.userinfo.business.child.friend.MyFriendsActivity;
import com.drarobex.userinfo.business.feedback.FeedbackActivity;
import com.drarobex.userinfo.business.goodmobile.GoodMobileActivity;
import com.drarobex.userinfo.business.index.UserInfoIndexFragment;
import com.drarobex.userinfo.business.index.UserLevelInfo;
import com.drarobex.userinfo.business.level.MyLevelActivity;
import com.drarobex.userinfo.business.manage.HideSettingActivity;
import com.drarobex.userinfo.business.personal.commit.CommitListActivity;
import com.drarobex.userinfo.business.phonebind.PhoneBindingActivity;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.drarobex.userinfo.business.index.result.ResultPayload;
import com.drarobex.userinfo.business.input.InputWXOrQQActivity;
import com.drarobex.userinfo.business.setting.SettingActivity;
import com.drarobex.userinfo.business.unreg.AccountSafeActivity;
import com.drarobex.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeopleTipDialog;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeopleUpdatePasswordActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeopleVideoListActivity;
import com.gardalix.MainActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.LoginOutEvent;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.event.WeChatBindEvent;
import com.garvavio.usermanager.model.UserInfo;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.google.gson.Gson;
import com.ixlavan.base.net.rx.ApiCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.tools.DoubleUtils;
import com.pelvonex.makefriend.TabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The "Me" tab, settings and youth mode, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoModuleTest {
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
    public void meTabHidesRechargeIconOnHintAndShowsFailedLoad() {
        UserInfoIndexFragment page = new UserInfoIndexFragment();
        MainActivity activity = TabHost.show(page);
        View icon = page.getView().findViewById(R.id.iv_floating_window);
        assertEquals(View.VISIBLE, icon.getVisibility());
        EventBus.getDefault().post(new RefreshHintEvent());
        assertEquals(View.GONE, icon.getVisibility());

        TabHost.runPending(scheduler);
        assertTrue(TabHost.containsText(page.getView().findViewById(R.id.loading_init),
                activity.getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void meTabSavesRolesToSessionAndItsGridAndRowsOpenTheirScreens() {
        UserInfoIndexFragment page = new UserInfoIndexFragment();
        MainActivity activity = TabHost.show(page);
        page.showUserInfo(new Gson().fromJson("{\"user_id\":\"1001\",\"nickname\":\"Ann\",\"user_roles\":3,"
                + "\"live_status\":0,\"vip_level\":2,\"rice_level\":0,\"balance\":\"12\"}", UserInfoIndexData.class));
        UserInfo saved = UserSessionManager.getInstance(activity).getUserInfo();
        assertTrue(saved.isGoddess());
        assertFalse(saved.isLiveGoddess());
        assertTrue(saved.getIsVip());
        assertFalse(saved.isMiZuVip());

        ResultPayload[] cells = {ResultPayload.MYCALL, ResultPayload.BAG, ResultPayload.ANCHOR, ResultPayload.PRIVILEGE,
                ResultPayload.LEVEL, ResultPayload.SERVICE, ResultPayload.FEEDBACK, ResultPayload.SYSTEM};
        Class<?>[] screens = {MyFriendsActivity.class, BackpackActivity.class, AuthSelectTypeActivity.class,
                HideSettingActivity.class, MyLevelActivity.class, ChatWithCustomerActivity.class, FeedbackActivity.class,
                SettingActivity.class};
        RecyclerView grid = page.getView().findViewById(R.id.rv_function);
        Intent hide = null;
        for (int i = 0; i < cells.length; i++) {
            page.showFunctionItems(Collections.singletonList(new IndexResult(cells[i], true)));
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 1000);
            grid.getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (cells[i] == ResultPayload.PRIVILEGE) {
                hide = next;
            }
        }
        Activity hideSetting = Robolectric.buildActivity(HideSettingActivity.class, hide).setup().get();
        AtomicInteger requests = countRequests();
        hideSetting.findViewById(R.id.hide_switch_im).performClick();
        assertTrue(requests.get() > 0);
        ActivityNavigator.openCommitList(activity, "Top givers");
        Activity commits = Robolectric.buildActivity(CommitListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(TabHost.containsText(commits.getWindow().getDecorView(), "Top givers"));
        page.getView().findViewById(R.id.iv_avatar).performClick();
        assertEquals(EditMyDataActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.u_my_fans_container).performClick();
        assertEquals(CheckFriendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.u_tracks_container).performClick();
        assertEquals(TrackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.getView().findViewById(R.id.tv_recharge).performClick();
        assertEquals(CouponActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    public static class LogoutWatcher {
        int seen;

        @Subscribe
        public void onLogout(LoginOutEvent event) {
            seen++;
        }
    }

    @Test
    public void logoutClearsSessionAndTellsTheApp() {
        LogoutWatcher watcher = new LogoutWatcher();
        EventBus.getDefault().register(watcher);
        try {
            Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.setting_exit_current).performClick();
            assertFalse(UserSessionManager.getInstance(settings).isLoggedIn());
            assertEquals(1, watcher.seen);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void youthModeWithoutPasswordGoesToSetThenConfirm() {
        Activity open = Robolectric.buildActivity(OpenYoungPeopleActivity.class).setup().get();
        open.findViewById(R.id.goto_youngpeople_password).performClick();
        TabHost.runPending(scheduler);
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        Intent set = new Intent(open, YoungPeoplePasswordActivity.class)
                .putExtra(YoungPeoplePasswordActivity.EXTRA_PAGE_TYPE, 1);
        Activity page = Robolectric.buildActivity(YoungPeoplePasswordActivity.class, set).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.btn_update_password).getVisibility());
        codeField(page.findViewById(R.id.password_input)).setText("1234");
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeNeedsFourDigitsAndMatchingConfirmation() {
        Activity page = Robolectric.buildActivity(YoungPeopleUpdatePasswordActivity.class).setup().get();
        AtomicInteger requests = countRequests();
        submit(page, "1234", "567", "567");
        submit(page, "1234", "5678", "5679");
        submit(page, "", "5678", "5678");
        assertEquals(0, requests.get());
        submit(page, "1234", "5678", "5678");
        assertTrue(requests.get() > 0);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] rows = {R.id.setting_about, R.id.setting_password, R.id.youngmodule_ll, R.id.blacklist_ll};
        Class<?>[] screens = {SettingAboutActivity.class, AccountSafeActivity.class, OpenYoungPeopleActivity.class,
                IdBlacklistActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void weChatBindingAsksTheServerOnlyWithACode() {
        Robolectric.buildActivity(AccountSafeActivity.class).setup();
        AtomicInteger requests = countRequests();
        EventBus.getDefault().post(new WeChatBindEvent(""));
        assertEquals(0, requests.get());
        EventBus.getDefault().post(new WeChatBindEvent("code"));
        assertTrue(requests.get() > 0);
    }

    @Test
    public void numberAndFeedbackFormsSendOnlyWhenFilledIn() {
        Activity input = Robolectric.buildActivity(InputWXOrQQActivity.class).setup().get();
        AtomicInteger requests = countRequests();
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals(0, requests.get());
        ((EditText) input.findViewById(R.id.et_number)).setText("12345");
        input.findViewById(R.id.btn_submit).performClick();
        assertTrue(requests.getAndSet(0) > 0);

        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.et_import);
        content.setText("too short");
        feedback.findViewById(R.id.iv_submit).performClick();
        content.setText("long enough to be sent");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("123");
        feedback.findViewById(R.id.iv_submit).performClick();
        assertEquals(0, requests.get());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("");
        feedback.findViewById(R.id.iv_submit).performClick();
        assertTrue(requests.get() > 0);
    }

    private static AtomicInteger countRequests() {
        AtomicInteger requests = new AtomicInteger();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            requests.incrementAndGet();
            return observer;
        });
        return requests;
    }

    @Test
    public void feedbackAndAvatarPickersOpenWithNoEngineSetBefore() throws Exception {
        freshPickerProcess();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView photos = feedback.findViewById(R.id.rcy_images);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        photos.getChildAt(0).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // a cancelled picker leaves the grid its add slot
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(1, photos.getAdapter().getItemCount());

        freshPickerProcess();
        EditMyDataActivity profile = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        profile.showUserData(new Gson().fromJson("{\"nickname\":\"Ann\",\"album\":[]}", EditUserData.class));
        profile.findViewById(R.id.edit_avatar).performClick();
        assertEquals(PictureSelectorActivity.class.getName(),
                shadowOf(profile).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** No engine set, as in a process that never showed sign-in's avatar screen; no picker opened just before. */
    private static void freshPickerProcess() throws Exception {
        PictureSelectionConfig.destroy();
        // the library ignores a picker opened within 800 ms of wall-clock time after the last one
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @Test
    public void profileEditsGoThroughTheOneFieldEditorAndLockedFieldsShowTheTip() {
        EditMyDataActivity page = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        page.showUserData(new Gson().fromJson("{\"nickname\":\"Ann\",\"modify_status\":2,\"tips\":\"Under review\","
                + "\"album\":[],\"my_tags\":[\"calm\"]}", EditUserData.class));
        page.findViewById(R.id.edit_age).performClick();
        assertEquals("Under review", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        page.findViewById(R.id.edit_nickname).performClick();
        Intent editor = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ModifyActivity.class.getName(), editor.getComponent().getClassName());
        Activity modify = Robolectric.buildActivity(ModifyActivity.class, editor).setup().get();
        ((EditText) modify.findViewById(R.id.et_content)).setText("Bea");
        View save = modify.findViewById(com.melvodex.uikit.R.id.uikit_topbar_right_text);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        AtomicInteger requests = countRequests();
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertEquals("Bea", ((TextView) page.findViewById(R.id.edit_name)).getText().toString());
        assertTrue(requests.get() > 0);
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() throws Exception {
        EditMyDataActivity page = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -20);
        assertEquals(20, page.calculateAge(birth.getTime()));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, page.calculateAge(birth.getTime()));
    }

    @Test
    public void friendsHubOpensCallsAndGreetingsByRole() throws Exception {
        TabHost.signIn(true, false);
        Activity hub = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_my_trick).getVisibility());
        hub.findViewById(R.id.rl_my_call).performClick();
        assertEquals(MyCallActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        TabHost.signIn(false, false);
        hub = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        assertEquals(View.GONE, hub.findViewById(R.id.rl_my_trick).getVisibility());
        hub.findViewById(R.id.rl_my_call).performClick();
        Intent calls = shadowOf(hub).getNextStartedActivity();
        assertEquals(CallListsRecordActivity.class.getName(), calls.getComponent().getClassName());
        TabHost.runPending(scheduler);
        Activity record = Robolectric.buildActivity(CallListsRecordActivity.class, calls).setup().get();
        TabHost.runPending(scheduler);
        // the first page's request failed: its spinner goes
        assertEquals(View.GONE, record.findViewById(R.id.loading_init).getVisibility());
    }

    @Test
    public void greetingTemplateNeedsPiecesAndTitle() {
        Activity trick = Robolectric.buildActivity(AddTrickActivity.class).setup().get();
        AtomicInteger requests = countRequests();
        View save = trick.findViewById(com.melvodex.uikit.R.id.uikit_topbar_right_text);
        save.performClick();
        assertEquals(0, requests.get());

        trick.findViewById(R.id.tv_btn_add_text).performClick();
        Intent addText = shadowOf(trick).getNextStartedActivityForResult().intent;
        ResourceInfo piece = new ResourceInfo();
        piece.setId(7);
        piece.setContent_type(1);
        shadowOf(trick).receiveResult(addText, 200, new Intent().putExtra("", piece));
        save.performClick();
        assertEquals(0, requests.get());
        ((EditText) trick.findViewById(R.id.et_title)).setText("Hello");
        save.performClick();
        assertTrue(requests.get() > 0);
    }

    @Test
    public void anchorCertificationNeedsAnIdAndTheAgreement() {
        Activity none = Robolectric.buildActivity(AuthSelectTypeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());

        Intent withId = new Intent(none, AuthSelectTypeActivity.class).putExtra("", "1001");
        Activity select = Robolectric.buildActivity(AuthSelectTypeActivity.class, withId).setup().get();
        select.findViewById(R.id.rl_friend).performClick();
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.iv_agreement).performClick();
        select.findViewById(R.id.rl_live).performClick();
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void certificationChecklistShowsPassedStepsAndARefusal() {
        AuthenticationActivity checklist = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        checklist.bindAuthenInfo(new Gson().fromJson("{\"realname_status\":1,\"join_status\":1,\"goddess_status\":4}",
                GetAuthenInfoRespBean.class));
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.iv_base_ok).getVisibility());
        assertEquals(View.VISIBLE, checklist.findViewById(R.id.iv_type_ok).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthFailureDialog);
    }

    @Test
    public void certificationRowsOpenTheirSteps() {
        List<ApiCallback<?>> callbacks = new ArrayList<>();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (observer instanceof ApiCallback) {
                callbacks.add((ApiCallback<?>) observer);
            }
            return observer;
        });
        AuthenticationActivity checklist = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // the reply of /v1/user/goddess-auth-info: every step still to do
        callbacks.get(0).onNext(new Gson().fromJson("{\"goddess_status\":1,\"call_image_status\":-1,"
                + "\"call_video_status\":-1,\"goddess_auth_video_status\":-1,\"goddess_auth_image_status\":-1,"
                + "\"join_status\":-1}", GetAuthenInfoRespBean.class));
        int[] rows = {R.id.ll_cover_rz, R.id.ll_mouth_rz, R.id.ll_talent_rz, R.id.ll_images_rz, R.id.ll_type_rz};
        Class<?>[] steps = {AuthUpdateActivity.class, AuthUpdateActivity.class, AuthUpdateVideoActivity.class,
                AuthImage6UpdateActivity.class, AuthTypeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            checklist.findViewById(rows[i]).performClick();
            assertEquals(steps[i].getName(),
                    shadowOf(checklist).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void certificationCoverGoesToTheImagesAddressAndVoiceVideoToTheVideoAddress() throws Exception {
        Activity checklist = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAuthUpdate(checklist, 1, "");
        Intent cover = shadowOf(checklist).getNextStartedActivityForResult().intent;
        // the type and remark share the blank key: this is the Intent a voice-video row would send with its type kept
        Intent video = new Intent(checklist, AuthUpdateActivity.class).putExtra("", 2);
        assertEquals("/v1/upload/call-images", uploadPath(cover));
        assertEquals("/v1/upload/call-video", uploadPath(video));
    }

    /** Picks a file in the step screen, submits it and gives the address the upload is posted to. */
    private String uploadPath(Intent step) throws Exception {
        freshPickerProcess();
        Activity page = Robolectric.buildActivity(AuthUpdateActivity.class, step).setup().get();
        page.findViewById(R.id.iv_image).performClick();
        LocalMedia picked = new LocalMedia();
        File file = File.createTempFile("picked", ".mp4");
        file.deleteOnExit();
        picked.setPath(file.getPath());
        picked.setCompressPath(file.getPath());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        List<String> paths = new ArrayList<>();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            for (Field field : source.getClass().getDeclaredFields()) {
                if (field.getType() == retrofit2.Call.class) {
                    field.setAccessible(true);
                    paths.add(((retrofit2.Call<?>) field.get(source)).request().url().encodedPath());
                }
            }
            return observer;
        });
        page.findViewById(R.id.iv_submit).performClick();
        TabHost.runPending(scheduler);
        return paths.get(0);
    }

    @Test
    public void levelPageShowsExperienceAndEachPrivilegesRewards() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyLevel(me, new Gson().fromJson(
                "{\"nickname\":\"Ann\",\"user_grade\":3,\"user_current_exp\":40,\"user_level_exp\":100}", UserLevelInfo.class));
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewPager) level.findViewById(R.id.view_pager)).getCurrentItem());
        View page = level.getSupportFragmentManager().getFragments().get(0).getView();
        ProgressBar exp = page.findViewById(R.id.progress_bar_exp);
        assertEquals(100, exp.getMax());
        assertEquals(40, exp.getProgress());

        RecyclerView privileges = page.findViewById(R.id.rv_privilege);
        privileges.measure(0, 0);
        privileges.layout(0, 0, 1000, 1000);
        privileges.getChildAt(4).performClick();
        RecyclerView rewards = ShadowDialog.getLatestDialog().findViewById(R.id.rv_frames);
        assertEquals(5, rewards.getAdapter().getItemCount());
    }

    @Test
    public void backpackShowsItsSevenKindsOfItems() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openBackpack(me);
        Activity bag = Robolectric.buildActivity(BackpackActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ViewPager pages = bag.findViewById(R.id.view_pager);
        assertEquals(7, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void prettyNumberSearchNeedsAKey() {
        Activity numbers = Robolectric.buildActivity(GoodMobileActivity.class).setup().get();
        AtomicInteger requests = countRequests();
        numbers.findViewById(R.id.iv_search).performClick();
        assertEquals(0, requests.get());
        ((EditText) numbers.findViewById(R.id.et_search_content)).setText("888");
        numbers.findViewById(R.id.iv_search).performClick();
        assertTrue(requests.get() > 0);
    }

    @Test
    public void youthVideoListAsksEveryFortyMinutesAndLeavesThroughThePassword() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        YoungPeopleVideoListActivity list = Robolectric.buildActivity(YoungPeopleVideoListActivity.class).setup().get();
        clock.advanceTimeBy(40, TimeUnit.MINUTES);
        shadowOf(Looper.getMainLooper()).idle();
        YoungPeopleTipDialog tip = (YoungPeopleTipDialog) list.getSupportFragmentManager()
                .findFragmentByTag(YoungPeopleTipDialog.class.getSimpleName());
        tip.getDialog().findViewById(R.id.btn_goon).performClick();
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.back_btn).performClick();
        assertEquals(YoungPeoplePasswordActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unionCertificationIsSentOnlyWithTheUnionsId() {
        Activity type = Robolectric.buildActivity(AuthTypeActivity.class).setup().get();
        type.findViewById(R.id.ll_union).performClick();
        Intent ask = shadowOf(type).getNextStartedActivityForResult().intent;
        Activity union = Robolectric.buildActivity(AuthTypeUnionActivity.class, ask).setup().get();
        union.findViewById(R.id.iv_commit).performClick();
        assertFalse(union.isFinishing());
        ((EditText) union.findViewById(R.id.et_content)).setText("U42");
        union.findViewById(R.id.iv_commit).performClick();
        assertTrue(union.isFinishing());
        assertEquals("U42", shadowOf(union).getResultIntent().getStringExtra(""));
    }

    @Test
    public void phoneBindingNeedsTheNumberAndItsCode() {
        Activity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.setting_password).performClick();
        Activity bind = Robolectric.buildActivity(PhoneBindingActivity.class, shadowOf(safe).getNextStartedActivity())
                .setup().get();
        AtomicInteger requests = countRequests();
        bind.findViewById(R.id.tv_send_code).performClick();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000000");
        bind.findViewById(R.id.tv_submit).performClick();
        assertEquals(0, requests.get());
        bind.findViewById(R.id.tv_send_code).performClick();
        assertTrue(requests.getAndSet(0) > 0);
        ((EditText) bind.findViewById(R.id.et_code)).setText("1234");
        bind.findViewById(R.id.tv_submit).performClick();
        assertTrue(requests.get() > 0);
    }

    @Test
    public void feedbackKeepsItsPhotosAfterAFailedUpload() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView photos = feedback.findViewById(R.id.rcy_images);
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        pick(feedback, photos.getChildAt(0), tempFile(0), tempFile(0));
        ((EditText) feedback.findViewById(R.id.et_import)).setText("long enough to be sent");
        feedback.findViewById(R.id.iv_submit).performClick();
        TabHost.runPending(scheduler);
        // two photos and the add slot
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void certificationVideoOverFiftyMegabytesIsRefusedAndNotUploaded() throws Exception {
        Intent video = new Intent(RuntimeEnvironment.getApplication(), AuthUpdateActivity.class).putExtra("", 2);
        Activity page = Robolectric.buildActivity(AuthUpdateActivity.class, video).setup().get();
        pick(page, page.findViewById(R.id.iv_image), tempFile(50L * 1024 * 1024 + 1));
        AtomicInteger requests = countRequests();
        page.findViewById(R.id.iv_submit).performClick();
        assertEquals(0, requests.get());
    }

    @Test
    public void certificationUploadThatFailsClosesItsLoadingDialog() throws Exception {
        Activity checklist = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAuthUpdate(checklist, 1, "");
        Activity page = Robolectric.buildActivity(AuthUpdateActivity.class,
                shadowOf(checklist).getNextStartedActivityForResult().intent).setup().get();
        pick(page, page.findViewById(R.id.iv_image), tempFile(1));
        page.findViewById(R.id.iv_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TabHost.runPending(scheduler);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tagsChosenByAUserWithoutTagsShowOnTheProfile() {
        EditMyDataActivity page = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        page.showUserData(new Gson().fromJson("{\"nickname\":\"Ann\",\"album\":[]}", EditUserData.class));
        page.findViewById(R.id.rl_tags).performClick();
        Intent tags = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(tags, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("", new ArrayList<>(Arrays.asList("calm", "funny"))));
        RecyclerView shown = page.findViewById(R.id.rcv_tags);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(2, shown.getAdapter().getItemCount());
    }

    @Test
    public void levelPageKeepsTheUserWhenRotated() {
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openMyLevel(me, new Gson().fromJson(
                "{\"nickname\":\"Ann\",\"user_grade\":3,\"user_current_exp\":40,\"user_level_exp\":100}", UserLevelInfo.class));
        ActivityController<MyLevelActivity> level = Robolectric.buildActivity(MyLevelActivity.class,
                shadowOf(me).getNextStartedActivity()).setup();
        level.recreate();
        ViewPager pages = level.get().findViewById(R.id.view_pager);
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals("Ann", ((TextView) pages.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
    }

    /** Taps what opens the picker and hands back the given files as picked. */
    private static void pick(Activity page, View opener, File... files) throws Exception {
        freshPickerProcess();
        opener.performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            picked.add(media);
        }
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
    }

    private static File tempFile(long length) throws Exception {
        File file = File.createTempFile("picked", ".mp4");
        file.deleteOnExit();
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(length);
        }
        return file;
    }

    private static void submit(Activity page, String old, String fresh, String again) {
        ((EditText) page.findViewById(R.id.old_password)).setText(old);
        ((EditText) page.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) page.findViewById(R.id.check_new_password)).setText(again);
        page.findViewById(R.id.bt_update_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText codeField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            EditText found = codeField(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void callListAsksAFailedNextPageAgain() {
        androidx.fragment.app.FragmentActivity record =
                Robolectric.buildActivity(CallListsRecordActivity.class).setup().get();
        TabHost.runPending(scheduler);
        List<String> pages = new ArrayList<>();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            for (Field field : source.getClass().getDeclaredFields()) {
                if (field.getType() == retrofit2.Call.class) {
                    field.setAccessible(true);
                    pages.add(((retrofit2.Call<?>) field.get(source)).request().url().queryParameter("page"));
                }
            }
            return observer;
        });
        // the first page as the server would give it
        ((com.drarobex.userinfo.business.child.callhistory.call.CallListsView) record.getSupportFragmentManager()
                .findFragmentById(R.id.fl_container)).setData(new ArrayList<>(Collections.singletonList(
                new com.drarobex.userinfo.bean.GetCallListsItemResp.CallListsItem())));
        RecyclerView calls = record.findViewById(R.id.rv_video_list);
        for (int i = 0; i < 2; i++) {
            // the last row shows (again, as a scroll back to it shows it)
            calls.getAdapter().notifyDataSetChanged();
            calls.measure(0, 0);
            calls.layout(0, 0, 1000, 1000);
            shadowOf(Looper.getMainLooper()).idle();
            TabHost.runPending(scheduler);
        }
        // the second page failed: it is asked again, not skipped
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void profileEditorWhoseProfileFailedToLoadOpensNoProfileBasedEditor() {
        EditMyDataActivity page = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        TabHost.runPending(scheduler);
        for (int id : new int[]{R.id.edit_avatar, R.id.edit_age, R.id.edit_occupation, R.id.rl_tags}) {
            page.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }
}
