package com.netease.nimlib.push.sync;

import com.netease.nimlib.antispam.AntiSpamManager;
import com.netease.nimlib.antispam.a;
import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.protocol.response.AntiSpamResponse;
import com.netease.nimlib.settings.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The answer to the login sync's anti-spam request: a rule file newer than the kept one is fetched from its
 * address and kept (ConfigStore), then the kept file's word list is loaded into the local anti-spam matcher.
 */
public class AntiSpamSyncHandler extends PacketHandler {

    @Override
    public void handlePacket(ImPacket packet) {
        if (!packet.isSuccess()) {
            return;
        }
        a ruleFile = ((AntiSpamResponse) packet).getRuleFile();
        File file = new File(com.netease.nimlib.c_2.d().getFilesDir(), AntiSpamManager.class.getSimpleName());
        if (ruleFile.a() > ConfigStore.load().a() || !file.exists()) {
            if (!fetch(ruleFile.b(), file)) {
                return;
            }
            ConfigStore.save(ruleFile);
        }
        AntiSpamManager.load(file);
    }

    private static boolean fetch(String url, File file) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger2.error("core", "anti-spam rule file not fetched", e);
            file.delete();
            return false;
        }
    }
}
