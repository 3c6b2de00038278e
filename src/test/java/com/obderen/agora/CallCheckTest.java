package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.business.p2p.preview.view.GoddessTipsDialog;
import com.evdedex.agora.business.p2p.preview.view.P2PAVChatPreviewActivity;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The check before a 1:1 call. */
@RunWith(RobolectricTestRunner.class)
public class CallCheckTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void failedCheckClosesTheCheckScreen() {
        Intent intent = new Intent().putExtra(P2PAVChatPreviewActivity.KEY_USER_ID, 7);
        P2PAVChatPreviewActivity check = Robolectric.buildActivity(P2PAVChatPreviewActivity.class, intent).setup().get();
        // /v1/chat/verification stops without a network: no call is started and the screen goes
        assertTrue(check.isFinishing());
    }

    @Test
    public void unavailableGoddessOffersOthersToCall() {
        P2PAVChatPreviewActivity check = Robolectric.buildActivity(P2PAVChatPreviewActivity.class,
                new Intent().putExtra(P2PAVChatPreviewActivity.KEY_USER_ID, 7)).setup().get();
        CheckCanAvChatResBean reply = new Gson().fromJson("{\"tips\":\"busy\",\"goddess_list\":["
                + "{\"user_id\":1,\"nickname\":\"a\"},{\"user_id\":2,\"nickname\":\"b\"}]}", CheckCanAvChatResBean.class);
        check.showNoAvailableDialog(reply.getTips(), reply.getGoddess_list());
        ShadowLooper.idleMainLooper();
        GoddessTipsDialog tips = (GoddessTipsDialog) check.getSupportFragmentManager()
                .findFragmentByTag(GoddessTipsDialog.class.getSimpleName());
        // the tips text and the list go under one (hidden, blank) argument key, so only the list arrives
        RecyclerView others = tips.getView().findViewById(com.evdedex.agora.R.id.recycler_view);
        assertEquals(2, others.getAdapter().getItemCount());
    }
}
