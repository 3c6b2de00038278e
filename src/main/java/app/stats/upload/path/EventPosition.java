package app.stats.upload.path;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum EventPosition implements app.stats.upload.types.CacheSyncTask {
    sf_spbdclick,
    sf_spbf,
    sf_spbf_play,
    spbf_clikcbanner,
    st_sp_gg_click,
    st_sp_gg_show
}
