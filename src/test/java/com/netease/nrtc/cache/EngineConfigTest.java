package com.netease.nrtc.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nrtc.config.cache.CacheRecord;
import com.netease.nrtc.config.parser.ConfigParser;
import com.netease.nrtc.rules.ConfigChain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localConfigIsParsedOnceCachedAndRankedByPriority() throws Exception {
        File file = tmp.newFile("engine.json");
        // the section key of the values is a hidden (blank) name
        try (FileWriter w = new FileWriter(file)) {
            w.write("{\"\": {\"fps\": 15, \"codec\": \"opus\"}}");
        }
        final AtomicInteger lookups = new AtomicInteger();
        ConfigParser parser = new ConfigParser((key, value) -> {
            lookups.incrementAndGet();
            return value instanceof Number || value instanceof String ? value : null;
        });
        ConfigStore external = CacheRecord.create(file.getPath(), new ConfigEntry("ext", 1, parser));
        // loaded values show once the store is enabled
        assertEquals(null, external.getValue("fps"));
        external.resetValues(true);
        assertEquals(15, external.getValue("fps"));

        // unchanged file: the second store reads the serialized side cache, not the JSON
        int before = lookups.get();
        ConfigStore again = CacheRecord.create(file.getPath(), new ConfigEntry("ext", 1, parser));
        assertEquals(before, lookups.get());
        again.resetValues(false);
        assertEquals("opus", again.getValue("codec"));

        PrimaryConfigProvider defaults = new PrimaryConfigProvider(new ConfigEntry("default", 0, null));
        defaults.addValues(java.util.Collections.singletonMap("fps", (Object) 30), false);
        ConfigChain chain = new ConfigChain();
        chain.dispatchEvent(external);
        chain.addProvider(defaults);
        chain.setAllEnabled(true);
        // the lower priority number is asked first
        assertEquals(Integer.valueOf(30), chain.lookup("fps"));
        assertEquals("opus", chain.lookup("codec"));
        assertTrue(chain.contains("codec"));
    }
}
