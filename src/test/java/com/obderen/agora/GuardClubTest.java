package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garvavio.usermanager.model.AppInitDataBean;
import com.google.gson.Gson;
import com.ixlavan.base.AppConfig;
import com.obderen.agora.guard.child.guardknight.GuardKnightFragment;
import com.obderen.agora.guard.child.jointeam.JoinTeamFragment;
import com.obderen.agora.guard.child.lovefans.LoveFansFragment;
import com.obderen.agora.guard.child.teammember.GuardTeamMemberFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The pages of an anchor's guard club: the join tabs (fans card, guard knight) and the members. */
@RunWith(RobolectricTestRunner.class)
public class GuardClubTest {

    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // a throw in a reply's handler ends here (on a device it ends the app)
        RxJavaPlugins.setErrorHandler(crashes::add);
        AppConfig.getInstance().setAppInitData(new Gson().fromJson("{fansclub_config:{open_fans:1,open_guard:1}}", AppInitDataBean.class));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The pages of the guard page (which itself stops at start, its tab colours being hidden), hosted the way it hosts them. */
    private static <F extends Fragment> F page(Fragment shown, Class<F> type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commitNow();
        ShadowLooper.idleMainLooper();
        List<Fragment> all = new ArrayList<>(shown.getChildFragmentManager().getFragments());
        all.add(shown);
        for (Fragment f : all) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void joiningBeforeTheClubsAreKnownDoesNothing() {
        // the club list request stops without a network
        LoveFansFragment fans = page(JoinTeamFragment.newInstance("5", false), LoveFansFragment.class);
        fans.getView().findViewById(R.id.tv_join_fans).performClick();
        assertTrue(fans.isAdded());
    }

    @Test
    public void anEmptyClubListLeavesTheJoinTabsStanding() throws Exception {
        try (ServerReplies server = new ServerReplies().reply("/v1/fans/join-info", "{\"code\":200,\"data\":[]}")) {
            page(JoinTeamFragment.newInstance("5", false), GuardKnightFragment.class);
            assertTrue(server.requests.toString(), server.requests.contains("/v1/fans/join-info"));
            assertEquals("[]", crashes.toString());
        }
    }

    @Test
    public void aClubWithoutFansShowsTheEmptyMemberList() throws Exception {
        try (ServerReplies server = new ServerReplies().reply("/v1/fans/member-info", "{\"code\":200,\"data\":{}}")) {
            page(GuardTeamMemberFragment.newInstance("5"), GuardTeamMemberFragment.class);
            assertTrue(server.requests.toString(), server.requests.contains("/v1/fans/member-info"));
            assertEquals("[]", crashes.toString());
        }
    }

    @Test
    public void aFailedRefreshOfTheMembersEndsSoTheListCanBePulledAgain() {
        // the member request stops without a network
        GuardTeamMemberFragment members = page(GuardTeamMemberFragment.newInstance("5"), GuardTeamMemberFragment.class);
        SmartRefreshLayout refresh = members.getView().findViewById(R.id.refresh_view);
        assertTrue(refresh.autoRefresh());
        ShadowLooper.idleMainLooper();
        assertTrue(refresh.autoRefresh());
    }
}
