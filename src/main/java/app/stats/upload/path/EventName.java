package app.stats.upload.path;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum EventName implements app.stats.upload.types.CacheSyncTask {
    jctj_clickgb,
    jctj_clicksp,
    jctj_jctjtc
}
