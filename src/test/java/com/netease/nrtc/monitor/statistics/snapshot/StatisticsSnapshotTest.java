package com.netease.nrtc.monitor.statistics.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.LongSparseArray;

import com.netease.nrtc.monitor.statistics.recorder.StreamRecorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsSnapshotTest {

    /** Records the users' snapshots as the monitor does and reads the record back into a report. */
    private static JSONObject recordAndReport(LongSparseArray<StatisticsSnapshot> users, int audioFlag) throws Exception {
        StreamRecorder.Recorder recorder = StreamRecorder.create();
        recorder.write(StatisticsSnapshot.marshallSnapshots(users));
        recorder.prepareRead();
        JSONObject report = new JSONObject();
        StatisticsSnapshot.toJson(report, new SnapshotHolder(), recorder.readRecord(), audioFlag);
        return report;
    }

    @Test
    public void enabledStatsOfEachUserReachTheReportInUserOrder() throws Exception {
        StatisticsSnapshot first = new StatisticsSnapshot();
        first.enableVideo();
        first.getVideoStats().width = 640;
        first.getVideoStats().frameRate = 15;
        first.setNetworkEnabled(true);
        first.getNetworkStats().rtt = 80;
        StatisticsSnapshot second = new StatisticsSnapshot();
        second.enableVideo();
        second.getVideoStats().width = 320;
        LongSparseArray<StatisticsSnapshot> users = new LongSparseArray<>();
        users.put(2L, second);
        users.put(1L, first);

        JSONObject report = recordAndReport(users, 1);

        // the stats' keys are hidden (blank): video then network were put under the same key
        JSONArray sections = report.getJSONArray("");
        assertEquals(2, sections.length());
        JSONObject video = sections.getJSONObject(0);
        assertEquals(640, video.getJSONArray("width").getInt(0));
        assertEquals(320, video.getJSONArray("width").getInt(1));
        assertEquals(15, video.getJSONArray("frameRate").getInt(0));
        assertEquals(80, sections.getJSONObject(1).getJSONArray("rtt").getInt(0));
    }

    @Test
    public void disabledOrClearedStatsAreLeftOut() throws Exception {
        StatisticsSnapshot snapshot = new StatisticsSnapshot();
        snapshot.enableAudio();
        snapshot.getAudioStats().volume = 9;
        LongSparseArray<StatisticsSnapshot> users = new LongSparseArray<>();
        users.put(1L, snapshot);

        // audio is reported only with the audio flag
        assertNull(recordAndReport(users, 0).optJSONArray(""));
        assertEquals(9, recordAndReport(users, 1).getJSONArray("").getJSONObject(0)
                .getJSONArray("volume").getInt(0));

        snapshot.clear();
        assertEquals(0, snapshot.getAudioStats().volume);
        assertNull(recordAndReport(users, 1).optJSONArray(""));
    }
}
