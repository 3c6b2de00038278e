package app.stats.upload.types;

/** Kind of a statistics event: a page shown or an action taken. */
public enum Entry {
    Page,
    Action;

    public String getType() {
        return name();
    }
}
