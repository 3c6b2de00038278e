package analytics.stats.core.event;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum EventTrack implements app.stats.upload.types.CacheSyncTask {
    sf_tpck,
    st_tp_gg_click,
    st_tp_gg_show
}
