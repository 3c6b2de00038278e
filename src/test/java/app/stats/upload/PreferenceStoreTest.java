package app.stats.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Test
    public void clearingTheCacheEmptiesTheStoredUserId() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setUserId(context, "42");
        assertEquals("42", PreferenceStore.getUserId(context));

        // SettingActivity clears it this way
        PreferenceStore.setUserId(context, "");
        assertEquals("", PreferenceStore.getUserId(context));
    }

    @Test
    public void readingTheEnabledFlagStoresNothing() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceStore.isEnabled(context));
        // the keys are hidden strings and fall together: a stored flag would break this String read
        assertEquals("", PreferenceStore.getUserId(context));
    }
}
