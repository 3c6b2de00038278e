package com.pay.welfare.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.draleria.pay.R;
import com.draleria.pay.bean.SignInfoBean;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The daily sign-in popup, opened with its Intent (the app's route to it is a hidden path), showing a week with a missed day. */
@RunWith(RobolectricTestRunner.class)
public class SignPopActivityTest {

    private static final String WEEK = "{big_title:'Day 3',sub_title:'',sign_list:[3,2,0,0,0,0,0],default_datalist:["
            + "{sign_id:11,title:'Mon',status:2,reward_list:{'1':[{icon:'',title:'coin',num:'5'}],'2':[{icon:'',title:'coin',num:'10'}]}}]}";

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private SignPopActivity open(boolean clanMember) {
        UserInfo user = new UserInfo();
        user.setUserId("2002");
        user.setMiZuVip(clanMember);
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(user);
        SignPopActivity popup = Robolectric.buildActivity(SignPopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignPopActivity.class)).setup().get();
        popup.showSignInfo(new Gson().fromJson(WEEK, SignInfoBean.class));
        RecyclerView days = popup.findViewById(R.id.rv_sign_gift);
        days.measure(0, 0);
        days.layout(0, 0, 1080, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static void signMissedDayAgain(SignPopActivity popup) {
        RecyclerView days = popup.findViewById(R.id.rv_sign_gift);
        days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_week).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RetroactiveDialog);
        offer.findViewById(R.id.btn_retroactive).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void missedDayIsSignedAgainOnlyByClanMembers() {
        signMissedDayAgain(open(false));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ShadowDialog.reset();
        signMissedDayAgain(open(true));
        // the clan member's retroactive sign goes to the server (its loading dialog follows the offer)
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signMadeInDayDetailClosesPopup() {
        SignPopActivity popup = open(false);
        RecyclerView days = popup.findViewById(R.id.rv_sign_gift);
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(popup).getNextStartedActivityForResult();
        assertEquals(ShowTabSignInGiftActivity.class.getName(), detail.intent.getComponent().getClassName());

        shadowOf(popup).receiveResult(detail.intent, 1, null);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void requestsRunOffTheMainThreadAndAnswerOnIt() throws Exception {
        List<Runnable> io = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(io::add));
        SignPopActivity popup = open(true);
        assertEquals(1, io.size());

        signMissedDayAgain(popup);
        assertEquals(2, io.size());
        Thread worker = new Thread(() -> io.forEach(Runnable::run));
        worker.start();
        worker.join();
        // the sign's answer (no server here: an error) waits for the main thread, where it ends the loading
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
