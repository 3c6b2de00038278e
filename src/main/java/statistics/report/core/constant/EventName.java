package statistics.report.core.constant;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum EventName implements app.stats.upload.types.CacheSyncTask {
    zb_zbjxy
}
