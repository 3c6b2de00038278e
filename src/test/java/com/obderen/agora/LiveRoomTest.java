package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.business.live.liveroom.LiveRoomActivity;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserListDialog;
import com.obderen.agora.live.rank.sweetbreakthrough.SweetBreakthroughWindow;
import com.bravidex.player.player.SuperPlayerView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.app.base.mvp.ActivityStack;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The anchor's live room, opened the way a room link opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        java.lang.reflect.Field instance = UserSessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ActivityStack.clear();
        UserInfo user = new UserInfo();
        user.setUserId("1001");
        user.setAuthorization("token");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void roomLinkOpensTheLiveRoom() {
        Application app = RuntimeEnvironment.getApplication();
        LiveRouter.openLiveRoom(app, "88");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), started.getComponent().getClassName());
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(room.findViewById(R.id.rl_liveroom_livingpage));

        // the start of the live (/v1/live/start) stops without a network; its reply would bind the room
        room.bindLiveItem(new Gson().fromJson("{\"record_id\":\"88\",\"room_id\":\"88\",\"anchor_id\":\"1001\","
                + "\"draw_data\":{\"status\":0}}", LiveItemBean.class));
        RecyclerView chat = room.findViewById(R.id.rv_chat_List);
        int before = chat.getAdapter().getItemCount();

        // a viewer's chat-room text in this room reaches the screen through the room's message observer
        receive("88");
        assertEquals(before + 1, chat.getAdapter().getItemCount());

        // one in another room does not, nor does the anchor's own echo
        receive("99");
        NIMClient.getService(ChatRoomService.class).sendMessage(
                ChatRoomMessageBuilder.createChatRoomTextMessage("88", "mine"), false);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, chat.getAdapter().getItemCount());
    }

    @Test
    public void pkButtonOpensTheArenaOnItsSettingsPanel() {
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(LiveRoomActivity.EXTRA_ROOM_ID, "88")).setup().get();
        room.bindLiveItem(new Gson().fromJson("{\"record_id\":\"88\",\"room_id\":\"88\",\"anchor_id\":\"1001\","
                + "\"draw_data\":{\"status\":0}}", LiveItemBean.class));
        room.findViewById(R.id.im_liveroom_pk).performClick();
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(PKArenaActivity.class.getName(), started.getComponent().getClassName());

        PKArenaActivity arena = Robolectric.buildActivity(PKArenaActivity.class, started).setup().get();
        // the anchor's PK settings panel (its settings come from /v1/pk/check-pk-status)
        assertNotNull(arena.findViewById(R.id.tv_pk_by_random));
    }

    @Test
    public void closingTheRoomShowsTheClosingPageInPlaceOfTheLivePage() throws Exception {
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(LiveRoomActivity.EXTRA_ROOM_ID, "88")).setup().get();
        room.bindLiveItem(new Gson().fromJson("{\"record_id\":\"88\",\"room_id\":\"88\",\"anchor_id\":\"1001\","
                + "\"draw_data\":{\"status\":0}}", LiveItemBean.class));
        View closingPage = room.findViewById(R.id.ll_liveroom_closingpage);
        assertEquals(View.GONE, closingPage.getVisibility());
        assertFalse(closingPage.isShown());
        assertTrue(room.findViewById(R.id.rl_liveroom_livingpage).isShown());

        try (ServerReplies server = new ServerReplies().reply("/v1/live/close", "{\"code\":200,\"data\":{"
                + "\"credit\":\"120\",\"fans_num\":\"3\",\"online_num\":\"40\",\"user_donate\":{\"num\":\"0\",\"list\":[]}}}")) {
            room.findViewById(R.id.iv_hang_up).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.melvodex.uikit.R.id.uikit_dialog_right).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, server.requests.size());
            assertTrue(server.requests.get(0).startsWith("/v1/live/close "));
        }
        assertTrue(closingPage.isShown());
        assertFalse(room.findViewById(R.id.rl_liveroom_livingpage).isShown());
        assertEquals("120", ((TextView) room.findViewById(R.id.tv_closing_credit)).getText().toString());
        assertTrue(room.findViewById(R.id.tv_empty_text).isShown());
    }

    @Test
    public void magicCardButtonsSendTheirDrawsAndTheCardsShow() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameMagicCardActivity.class)
                .putExtra("", "88").putExtra("", 3);   // the room's opener: room id and scene, under blank keys
        String cards = "{\"code\":200,\"data\":{\"card_list\":[{\"title\":\"a\"},{\"title\":\"b\"}]}}";
        try (ServerReplies server = new ServerReplies().reply("/v1/magic-card/index", "{\"code\":200,\"data\":{}}")
                .reply("/v1/magic-card/start", cards).reply("/v1/magic-card/perspective", cards)
                .reply("/v1/magic-card/refresh", cards)) {
            GameMagicCardActivity game = Robolectric.buildActivity(GameMagicCardActivity.class, open).setup().get();
            ShadowLooper.idleMainLooper();
            game.findViewById(R.id.tv_magic_draw).performClick();
            game.findViewById(R.id.tv_magic_unlock).performClick();
            game.findViewById(R.id.tv_magic_next).performClick();
            ShadowLooper.idleMainLooper();
            // the other side's account shares the scene's blank key, so only the scene goes
            assertEquals(List.of("/v1/magic-card/index", "/v1/magic-card/start scene=3",
                    "/v1/magic-card/perspective scene=3", "/v1/magic-card/refresh scene=3"), server.requests);
            RecyclerView list = game.findViewById(R.id.rv_magic_cards);
            assertEquals(2, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void anchorsUserListShowsEachTabOnce() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the room's list button opens it for an anchor who also manages the room
        LiveRoomUserListDialog users = LiveRoomUserListDialog.newInstance("88", "1001", true, "n", true);
        users.show(room.getSupportFragmentManager(), "users");
        ShadowLooper.idleMainLooper();
        ViewPager pages = users.getView().findViewById(R.id.view_pager);
        assertEquals(5, pages.getAdapter().getCount());   // rank, online, managers, users, blacklist
        assertEquals(5, users.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void sweetBreakthroughVideoPausesWhenTheWindowPauses() {
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra(LiveRoomActivity.EXTRA_ROOM_ID, "88")).setup().get();
        FrameLayout container = new FrameLayout(room);
        SweetBreakthroughWindow sweet = new SweetBreakthroughWindow(room, container, false);
        sweet.playUrl("https://example.com/sweet.mp4", "77");
        SuperPlayerView video = (SuperPlayerView) ((ViewGroup) container.findViewById(R.id.rl_live)).getChildAt(0);
        assertEquals(SuperPlayerView.STATE_PLAYING, video.getPlayState());

        sweet.pause();   // as at the video's end, a lost stream, or the end of the breakthrough
        assertEquals(SuperPlayerView.STATE_PAUSED, video.getPlayState());
    }

    @Test
    public void confirmedRewardWithNoCardListUnlocksTheCards() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameMagicCardActivity.class).putExtra("", 3);
        try (ServerReplies server = new ServerReplies()
                .reply("/v1/magic-card/index", "{\"code\":200,\"data\":{\"card_list\":[{\"id\":\"7\",\"title\":\"a\"}]}}")
                .reply("/v1/magic-card/flip-card", "{\"code\":200,\"data\":{\"rewards\":[{\"title\":\"r\"}]}}")
                .reply("/v1/magic-card/perspective", "{\"code\":200,\"data\":{}}")) {
            GameMagicCardActivity game = Robolectric.buildActivity(GameMagicCardActivity.class, open).setup().get();
            ShadowLooper.idleMainLooper();
            RecyclerView list = game.findViewById(R.id.rv_magic_cards);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(0).performClick();   // turn the card: the reply has its rewards but no card list
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the reward dialog shows after half a second
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_button_ok).performClick();
            ShadowLooper.idleMainLooper();
            // no card is left closed, so the cards are unlocked
            assertEquals("/v1/magic-card/perspective scene=3", server.requests.get(server.requests.size() - 1));
        }
    }

    private static void receive(String roomId) {
        ChatRoomMessage text = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "hi");
        text.setDirect(MsgDirectionEnum.In);
        text.setStatus(MsgStatusEnum.unread);
        NIMClient.getService(ChatRoomService.class).sendMessage(text, false);
        ShadowLooper.idleMainLooper();
    }
}
