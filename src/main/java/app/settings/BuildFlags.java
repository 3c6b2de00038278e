package app.settings;

public class BuildFlags {
    public static final Boolean DEBUG_FLAG = false;
}
