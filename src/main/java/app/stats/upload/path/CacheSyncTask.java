package app.stats.upload.path;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum CacheSyncTask implements app.stats.upload.types.CacheSyncTask {
    jy_tuijian,
    jy_xinren,
    sf_shipin,
    sf_tuijian,
    wd_ym,
    zb_gz,
    zb_tj,
    zb_xx
}
