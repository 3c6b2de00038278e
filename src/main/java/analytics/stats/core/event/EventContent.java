package analytics.stats.core.event;

/** Statistics ids of this screen group (see {@link app.stats.upload.types.NetworkTask}). */
public enum EventContent implements app.stats.upload.types.NetworkTask {
    Picture
}
