package com.drarobex.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarobex.userinfo.business.mypacket.MyPacketActivity;
import com.drarobex.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity;
import com.drarobex.userinfo.business.mypacket.child.mili.MiLiIncomeDetailFragment;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;
import com.drarobex.userinfo.business.personal.complaint.ReportActivity;
import com.drarobex.userinfo.business.personalcenter.view.PersonalCenterActivity;
import com.drarobex.userinfo.constants.IncomeType;
import com.gardalix.StringResolver;
import com.google.gson.Gson;
import com.pelvonex.makefriend.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** A user's homepage and the income detail's month picker. */
@RunWith(RobolectricTestRunner.class)
public class HomepageAndIncomeTest {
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
    public void homepageOfAnotherUserOfflineShowsFailedLoadThenAnAnchorInALiveRoomToReport() {
        PersonalCenterActivity page = openHomepageOffline();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_follow).getVisibility());

        TabHost.runPending(scheduler);
        assertTrue(TabHost.containsText(page.findViewById(R.id.loading_init),
                page.getString(com.valdania.network.R.string.net_no_network)));

        page.showUserInfo(new Gson().fromJson("{\"user_id\":2002,\"my_roles\":1,\"user_roles\":3,\"anchor_grade\":\"5\","
                + "\"online_status\":4,\"follow_num\":12345,\"fans_num\":123456,\"video_status\":1,\"audio_status\":1,"
                + "\"gender\":2}", UserInfo.class));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_room).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.videoChat).getVisibility());
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("1.2", ((TextView) page.findViewById(R.id.followNum)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.fansNum)).getText().toString());

        page.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        assertEquals(ReportActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletOpensFriendIncomeWhoseMonthPickerShowsThePickedMonth() {
        MyPacketActivity wallet = Robolectric.buildActivity(MyPacketActivity.class).setup().get();
        wallet.findViewById(R.id.rl_friend_income).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MiLiIncomeDetailActivity.class.getName(), next.getComponent().getClassName());
        IncomeType type = (IncomeType) next.getSerializableExtra(MiLiIncomeDetailActivity.EXTRA_INCOME_TYPE);
        assertEquals(IncomeType.MakeFriend, type);

        // the detail screen itself stops at its blank tab colour; its page is hosted as the screen hosts it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiLiIncomeDetailFragment page = MiLiIncomeDetailFragment.newInstance(type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView date = page.getView().findViewById(R.id.tv_date);
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(com.melvodex.uikit.R.id.uikit_dialog_right).performClick();

        Calendar now = Calendar.getInstance();
        assertEquals("" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1), date.getText().toString());
    }

    @Test
    public void restoredIncomePageStillAsksForItsIncome() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MiLiIncomeDetailFragment.newInstance(IncomeType.Live)).commitNow();
        host.recreate();
        TabHost.runPending(scheduler);
        View page = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertTrue(TabHost.containsText(page.findViewById(R.id.loading_init),
                host.get().getString(com.valdania.network.R.string.net_no_network)));
    }

    @Test
    public void hostWithAGreetingButNoAvatarStillShowsTheirLevelAndCounts() {
        PersonalCenterActivity page = openHomepageOffline();
        page.showUserInfo(new Gson().fromJson("{\"user_id\":2002,\"user_roles\":3,\"anchor_grade\":\"5\",\"video_status\":1,"
                + "\"say_hello_text\":\"Hi\",\"fans_num\":12}", UserInfo.class));
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.fansNum)).getText().toString());
    }

    /** Opens user 2002's homepage with no network. */
    private static PersonalCenterActivity openHomepageOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, PersonalCenterActivity.class).putExtra(StringResolver.resolve(""), "2002");
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }
}
