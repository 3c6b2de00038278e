package com.netease.yunxin.nos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.nos.task.UploadTask;
import com.netease.yunxin.nos.upload.PrefsHelper;
import com.netease.yunxin.nos.url.UrlBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NosUploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadTaskReportsTheUploaderFailureToTheCallback() throws Exception {
        NosFacade.init(new NosComponent(RuntimeEnvironment.getApplication(), "key"));
        File file = tmp.newFile("a.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        final List<String> calls = new ArrayList<>();
        UploadTask task = new UploadTask(new PrefsHelper(), file.getPath(), "tag", new UploadCallback() {
            @Override
            public void onProgress(Object tag, long current, long total) {
                calls.add("progress");
            }

            @Override
            public void onSuccess(Object tag, String objectName) {
                calls.add("success");
            }

            @Override
            public void onFailure(Object tag, int code, String msg) {
                calls.add(tag + ":" + code);
            }

            @Override
            public void onCanceled(Object tag) {
                calls.add("cancel");
            }
        });
        NosToken token = new NosToken();
        token.setToken("t");
        token.setBucket("b");
        token.setObjectName("o");
        task.token = token;

        task.run();

        // the network type lookup (system service name hidden) fails inside the uploader: code 799
        assertEquals(1, calls.size());
        assertEquals("tag:799", calls.get(0));
    }

    @Test
    public void uploadUrlsCarryTheObjectNameAndUploadContextEncoded() throws Exception {
        // a space, a plus and a slash in the name, and a base64 upload context; the IM SDK's copy builds the same
        String[] urls = {
                UrlBuilder.buildUploadUrl("http://nos", "b", "my photo+1/a.jpg", "Zm8+Yg/x=="),
                UrlBuilder.buildAndLogUploadUrl("http://nos", "b", "my photo+1/a.jpg", "Zm8+Yg/x==", 0, true),
                com.netease.nimlib.transfer.url.UrlBuilder.buildUrl("http://nos", "b", "my photo+1/a.jpg", "Zm8+Yg/x=="),
                com.netease.nimlib.transfer.url.UrlBuilder.buildLoggedUrl("http://nos", "b", "my photo+1/a.jpg", "Zm8+Yg/x==", 0, true)};
        for (String url : urls) {
            assertTrue(url, url.contains("my+photo%2B1%2Fa.jpg") && url.contains("Zm8%2BYg%2Fx%3D%3D"));
        }
    }
}
