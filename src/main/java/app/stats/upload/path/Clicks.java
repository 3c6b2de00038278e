package app.stats.upload.path;

/** Statistics ids of this screen group (see {@link app.stats.upload.task.CacheSyncTask}). */
public enum Clicks implements app.stats.upload.task.CacheSyncTask {
    grzy_spbdclick,
    grzy_yybdclick
}
