package com.obderen.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.business.pet.KeepingPetsActivity;
import com.obderen.agora.business.pet.bean.PetsMainInfoResp;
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

/** The pets of an anchor's room, opened the way the room's pet button opens them. */
@RunWith(RobolectricTestRunner.class)
public class PetsTest {

    private static final String PET = "{\"fighting\":%d,\"level\":2,\"pet_exp_percent\":50,\"is_rampage\":0,\"svg_url\":\"x\","
            + "\"num_list\":[{\"number\":3}],\"feed_list\":[{\"id\":\"7\",\"title\":\"%s\",\"price\":\"10\",\"num\":1,\"is_rampage\":0}]}";

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void petScreenShowsTheAnchorsPetAndSwitchesToTheViewersOwn() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPetsActivity(room, "5");
        Intent started = shadowOf(room).getNextStartedActivity();
        KeepingPetsActivity pets = Robolectric.buildActivity(KeepingPetsActivity.class, started).setup().get();

        // the reply of /v1/pet/main-info (the request itself stops without a network)
        String reply = "{\"balance\":120,\"rampage_num\":\"\",\"pet_type_anchor\":" + String.format(PET, 30, "carrot")
                + ",\"pet_type_user\":" + String.format(PET, 10, "apple") + "}";
        pets.showMainInfo(new Gson().fromJson(reply, PetsMainInfoResp.class));
        assertEquals("30", text(pets, R.id.iv_anchor_fighting));
        assertEquals("120", text(pets, R.id.tv_pet_balance));
        assertEquals("carrot", text(pets, R.id.tv_food_name));
        assertEquals("3", text(pets, R.id.tv_food_number));

        pets.findViewById(R.id.iv_switch_pet).performClick();
        assertEquals("10", text(pets, R.id.iv_anchor_fighting));
        assertEquals("apple", text(pets, R.id.tv_food_name));
    }

    @Test
    public void fedFoodFliesToThePetInTheFirstFreeSlot() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPetsActivity(room, "5");
        KeepingPetsActivity pets = Robolectric.buildActivity(KeepingPetsActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        pets.showMainInfo(new Gson().fromJson("{\"balance\":120,\"rampage_num\":\"\",\"pet_type_anchor\":" + String.format(PET, 30, "carrot")
                + ",\"pet_type_user\":" + String.format(PET, 10, "apple") + "}", PetsMainInfoResp.class));
        try (ServerReplies server = new ServerReplies().reply("/v1/pet/feed",
                "{\"code\":200,\"data\":{\"feed_list\":[{\"id\":\"7\",\"image\":\"x\",\"num\":3}]}}")) {
            pets.findViewById(R.id.iv_send_food).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(server.requests.get(0).startsWith("/v1/pet/feed "));
        }
        ImageView units = pets.findViewById(R.id.iv_gift_number_unit_1);   // the first bubble shows its count, 3
        assertEquals(R.mipmap.agora_pet_3, shadowOf(units.getDrawable()).getCreatedFromResId());
    }

    private static String text(KeepingPetsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
