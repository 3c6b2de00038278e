package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.pelvonex.makefriend.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Picture picking: the picker opens, and the picked file comes back (a compressed picture by its compressed copy). */
@RunWith(RobolectricTestRunner.class)
public class PictureIndexTest {

    @Test
    public void pickedPathsComeBackWithCompressedCopiesPreferred() throws Exception {
        TabHost.signIn(false, false);
        PictureIndex activity = Robolectric.buildActivity(PictureIndex.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);

        LocalMedia plain = new LocalMedia();
        plain.setPath("/sdcard/a.jpg");
        LocalMedia compressed = new LocalMedia();
        compressed.setPath("/sdcard/b.jpg");
        compressed.setCompressed(true);
        compressed.setCompressPath("/cache/b_small.jpg");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(compressed);
        picked.add(plain);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        assertTrue(activity.isFinishing());
        Intent result = shadow.getResultIntent();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // the path list and the first path share one (hidden) extra key: the first path, put last, stays
        assertEquals("/cache/b_small.jpg", result.getStringExtra(PictureIndex.EXTRA_RESULT_PATH));
    }
}
