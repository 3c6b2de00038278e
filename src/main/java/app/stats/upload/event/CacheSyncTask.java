package app.stats.upload.event;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.CacheSyncTask}). */
public enum CacheSyncTask implements app.stats.upload.types.CacheSyncTask {
    xx_x_ltyyyclick,
    xx_xx_ltyspclick
}
