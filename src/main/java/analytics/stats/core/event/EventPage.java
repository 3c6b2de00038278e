package analytics.stats.core.event;

/** The screens' name for {@link app.stats.upload.types.Entry}, the kind of a statistics event. */
public final class EventPage {
    public static final app.stats.upload.types.Entry Page = app.stats.upload.types.Entry.Page;
    public static final app.stats.upload.types.Entry Action = app.stats.upload.types.Entry.Action;

    private EventPage() {
    }
}
