package app.stats.upload.path;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.NetworkTask}). */
public enum EventTarget implements app.stats.upload.types.NetworkTask {
    Video
}
