package com.netease.nrtc;

import com.netease.nrtc.report.flag.FlagEvent;
import com.netease.nrtc.report.flag.FlagEventTracker;
import com.netease.nrtc.report.session.ClientIdEvent;
import com.netease.nrtc.report.session.ClientIdEventTracker;
import com.netease.nrtc.report.session.LinkStateEvent;
import com.netease.nrtc.report.session.LinkStateEventTracker;
import com.netease.nrtc.report.session.PeerLinkEvent;
import com.netease.nrtc.report.session.PeerLinkEventTracker;
import com.netease.nrtc.report.status.ValueEvent;
import com.netease.nrtc.report.status.ValueEventTracker;
import com.netease.nrtc.report.track.TrackEvent;
import com.netease.nrtc.report.track.TrackEventTracker;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.EventReporter;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's statistics bus: an event goes to the tracker registered for its class, and the
 * tracker is handed to the event's reporter. Also starts NOS uploads of engine files.
 */
public final class EventBus2 {

    private static final Map<Class<?>, AbsEventTracker> trackers = new HashMap<>();
    private static final Map<Class<?>, EventReporter> reporters = new HashMap<>();

    static {
        register(FlagEvent.class, new FlagEventTracker());
        register(ClientIdEvent.class, new ClientIdEventTracker());
        register(LinkStateEvent.class, new LinkStateEventTracker());
        register(PeerLinkEvent.class, new PeerLinkEventTracker());
        register(ValueEvent.class, new ValueEventTracker());
        register(TrackEvent.class, new TrackEventTracker());
    }

    private EventBus2() {
    }

    public static synchronized void register(Class<? extends AbsEvent> eventClass, AbsEventTracker tracker) {
        trackers.put(eventClass, tracker);
    }

    public static synchronized EventReporter reporterOf(Class<?> reporterClass) {
        EventReporter reporter = reporters.get(reporterClass);
        if (reporter == null) {
            try {
                reporter = (EventReporter) reporterClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
            reporters.put(reporterClass, reporter);
        }
        return reporter;
    }

    /** Tracks the event; returns false when no tracker is registered for its class. */
    public static boolean post(AbsEvent event) {
        AbsEventTracker tracker;
        synchronized (EventBus2.class) {
            tracker = trackers.get(event.getClass());
        }
        if (tracker == null) {
            return false;
        }
        tracker.track(event);
        EventReporter reporter = reporterOf(event.reportClass());
        if (reporter != null) {
            reporter.onEvent(tracker);
        }
        return true;
    }

    /** Uploads a file to NOS as the given object (account and id name the token request). */
    public static void upload(String path, String tag, String objectKey, UploadCallback callback) {
        NosFacade.upload(path, objectKey, null, tag, callback);
    }
}
