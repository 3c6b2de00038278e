package app.stats.upload.event;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum EventId implements app.stats.upload.types.CacheSyncTask {
    mbcc_ym
}
