package app.stats.upload.types;

/**
 * Id of a statistics event. The screens' id enums implement it; an id is named module_page
 * (e.g. {@code zb_gz}), so the module is the part before the first underscore.
 */
public interface CacheSyncTask {
    String name();

    default String getModuleId() {
        String id = name();
        int cut = id.indexOf('_');
        return cut < 0 ? id : id.substring(0, cut);
    }

    default String getPageId() {
        return name();
    }
}
