package app.stats.upload.event;

/** The screens' name for {@link app.stats.upload.types.Entry}, the kind of a statistics event. */
public final class EventType {
    public static final app.stats.upload.types.Entry Page = app.stats.upload.types.Entry.Page;
    public static final app.stats.upload.types.Entry Action = app.stats.upload.types.Entry.Action;

    private EventType() {
    }
}
