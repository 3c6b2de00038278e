package app.stats.upload.types;

/** Type of the object an event is about (video, picture); the screens' enums implement it. */
public interface NetworkTask {
    String name();

    default String getType() {
        return name();
    }
}
