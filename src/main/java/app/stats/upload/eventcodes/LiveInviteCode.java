package app.stats.upload.eventcodes;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum LiveInviteCode implements app.stats.upload.types.CacheSyncTask {
    zbtj_zbtjclick,
    zbtj_zbtjgb,
    zbtj_zbtjzs
}
