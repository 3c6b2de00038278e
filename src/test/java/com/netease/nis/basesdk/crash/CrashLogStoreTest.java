package com.netease.nis.basesdk.crash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashLogStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void crashLogsAreListedInNameOrderReadAndDeleted() throws Exception {
        File dir = tmp.newFolder("crash");
        CrashLogStore store = CrashLogStore.getInstance();
        store.setDirectory(dir.getPath());
        for (String name : new String[]{"c2", "c1", "c3"}) {
            try (FileWriter w = new FileWriter(new File(dir, name))) {
                w.write(name + "\nline");
            }
        }
        File[] files = store.listLogFiles();
        assertEquals(3, files.length);
        assertEquals("c1", files[0].getName());
        assertEquals("c3", files[2].getName());
        assertEquals("c1line", store.readFileContent(files[0].getPath()));

        store.deleteFile(files[0].getPath());
        assertEquals(2, store.listLogFiles().length);

        store.setDirectory("");
        assertEquals(0, store.listLogFiles().length);
    }
}
