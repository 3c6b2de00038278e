/*
 * Collects statistics events in memory and uploads them in batches. Each report overload builds
 * one EventBean from an Entry, a CacheSyncTask and optional object details, then appends it to
 * pendingEvents. Once that list holds more than five events, flush moves them into uploadingEvents
 * and passes that list to EventUploader. Both lists are plain static ArrayLists shared by every
 * caller.
 */
package app.stats.upload;

import android.text.TextUtils;

import com.ixlavan.statistics.bean.StatisticsReqBean.EventBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

import app.stats.upload.types.CacheSyncTask;
import app.stats.upload.types.Entry;
import app.stats.upload.types.NetworkTask;
import io.reactivex.functions.Consumer;

public class StatisticsReporter {

    /**
     * Events reported since the last flush. Only flush empties it.
     */
    private static List<EventBean> pendingEvents = new ArrayList<>();
    /**
     * Events handed to the uploader, cleared only by a successful response.
     */
    private static List<EventBean> uploadingEvents = new ArrayList<>();

    public static void report(Entry entry, CacheSyncTask syncTask) {
        report(entry, syncTask, null, null);
    }

    /**
     * Alias of report(entry, syncTask). It adds no behaviour.
     */
    public static void statisticEvent(Entry entry, CacheSyncTask syncTask) {
        report(entry, syncTask);
    }

    public static void resolve(Entry entry, CacheSyncTask syncTask) {
        report(entry, syncTask);
    }

    /**
     * A null entry or syncTask drops the event without notice. Page entries store the task's page
     * id as the current page, Action entries store it as the page action, and any other entry
     * stores neither.
     */
    public static void report(Entry entry, CacheSyncTask syncTask, NetworkTask networkTask, String beObjId) {
        if (entry == null || syncTask == null) {
            return;
        }

        EventBean eventBean = new EventBean();
        eventBean.setType(entry.getType());
        eventBean.setModuleId(syncTask.getModuleId());
        if (Entry.Page == entry) {
            eventBean.setPageCurrent(syncTask.getPageId());
        } else if (Entry.Action == entry) {
            eventBean.setPageAction(syncTask.getPageId());
        }
        if (networkTask != null) {
            eventBean.setBeObjType(networkTask.getType());
        }
        if (!TextUtils.isEmpty(beObjId)) {
            eventBean.setBeObjId(beObjId);
        }

        pendingEvents.add(eventBean);
        // The test is strict: the sixth pending event triggers the flush, so a batch holds at
        // least six events.
        if (pendingEvents.size() > 5) {
            flush();
        }
    }

    /**
     * Same as the four-argument report, but it also sets the secondary object id when that value
     * is non-empty.
     */
    public static void report(Entry entry, CacheSyncTask syncTask, NetworkTask networkTask, String beObjId, String beObjScdId) {
        if (entry == null || syncTask == null) {
            return;
        }

        EventBean eventBean = new EventBean();
        eventBean.setType(entry.getType());
        eventBean.setModuleId(syncTask.getModuleId());
        if (Entry.Page == entry) {
            eventBean.setPageCurrent(syncTask.getPageId());
        } else if (Entry.Action == entry) {
            eventBean.setPageAction(syncTask.getPageId());
        }
        if (networkTask != null) {
            eventBean.setBeObjType(networkTask.getType());
        }
        if (!TextUtils.isEmpty(beObjId)) {
            eventBean.setBeObjId(beObjId);
        }
        if (!TextUtils.isEmpty(beObjScdId)) {
            eventBean.setBeObjScdId(beObjScdId);
        }

        pendingEvents.add(eventBean);
        if (pendingEvents.size() > 5) {
            flush();
        }
    }

    /**
     * Unlike the other overloads, this one sets both page fields whatever the entry is: the given
     * pageCurrent and the task's page id as the page action.
     */
    public static void report(Entry entry, String pageCurrent, CacheSyncTask syncTask, NetworkTask networkTask, String beObjId) {
        if (entry == null || syncTask == null) {
            return;
        }

        EventBean eventBean = new EventBean();
        eventBean.setType(entry.getType());
        eventBean.setModuleId(syncTask.getModuleId());
        eventBean.setPageCurrent(pageCurrent);
        eventBean.setPageAction(syncTask.getPageId());
        if (networkTask != null) {
            eventBean.setBeObjType(networkTask.getType());
        }
        if (!TextUtils.isEmpty(beObjId)) {
            eventBean.setBeObjId(beObjId);
        }

        pendingEvents.add(eventBean);
        if (pendingEvents.size() > 5) {
            flush();
        }
    }


    // Events of a failed upload stay in uploadingEvents and are sent again with the next batch
    private static void flush() {
        // Copying before clearing means events reported during a later flush are not lost between
        // the two lists.
        uploadingEvents.addAll(pendingEvents);
        pendingEvents.clear();

        EventUploader.upload(uploadingEvents).subscribe(new Consumer<BaseRespBean>() {
            @Override
            public void accept(BaseRespBean baseRespBean) throws Exception {
                uploadingEvents.clear();
            }
        }, new Consumer<Throwable>() {
            // This empty error handler stops RxJava from raising an error-not-implemented failure
            // on a network error.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }


}
