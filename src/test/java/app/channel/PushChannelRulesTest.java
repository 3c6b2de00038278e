package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.push.model.InsideNotificationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import app.push.message.command.MessageCommand;
import app.push.message.command.StringListCommand;
import app.push.message.command.StringListCommandV2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushChannelRulesTest {

    @Test
    public void subscriptionRequestsStopAtTheirDailyLimit() {
        MessageCommand alias = new StringListCommand(true, "1", "pkg", new ArrayList<>());
        alias.setFlags(2);
        MessageCommand tags = new StringListCommandV2(true, "2", "pkg", new ArrayList<>());
        tags.setFlags(1);

        assertEquals(0, QuotaChecker.checkDailyQuota(alias));
        assertEquals(0, QuotaChecker.checkDailyQuota(alias));
        assertEquals(QuotaChecker.QUOTA_EXCEEDED, QuotaChecker.checkDailyQuota(alias));
        // each command type has its own count
        assertEquals(0, QuotaChecker.checkDailyQuota(tags));
        assertEquals(QuotaChecker.QUOTA_EXCEEDED, QuotaChecker.checkDailyQuota(tags));
    }

    @Test
    public void notificationPayloadKeepsItsFieldsThroughTheWireFormat() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTargetType(4);
        item.setTragetContext("alias-1");
        item.setTitle("Title");
        item.setContent("Body");
        item.setSkipType(2);
        item.setSkipContent("http://example.invalid/room");
        item.setShowTime(true);
        item.setParams(Collections.singletonMap("room", "12"));
        item.setIsShowBigPicOnMobileNet(true);
        item.setMessageType(3);

        InsideNotificationItem back = NotificationItemConverter.parseItem(NotificationItemConverter.toJsonString(item));

        assertEquals(4, back.getTargetType());
        assertEquals("alias-1", back.getTragetContent());
        assertEquals("Body", back.getContent());
        assertEquals(2, back.getSkipType());
        assertTrue(back.isShowTime());
        assertEquals("12", back.getParams().get("room"));
        assertTrue(back.isShowBigPicOnMobileNet());
        assertEquals(3, back.getMessageType());
    }

    @Test
    public void anOlderShortPayloadLeavesTheNewerFieldsUnset() {
        InsideNotificationItem back = NotificationItemConverter.parseItem(
                "[1,\"t\",\"Title\",\"Body\",0,\"\",\"\",\"\",\"\",1,false]");

        assertEquals("Title", back.getTitle());
        assertFalse(back.isShowBigPicOnMobileNet());
        assertNull(NotificationItemConverter.parseItem(""));
    }
}
