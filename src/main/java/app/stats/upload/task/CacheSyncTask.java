package app.stats.upload.task;

/** A statistics id that a screen also passes on to the page it opens (its page id). */
public interface CacheSyncTask extends app.stats.upload.types.CacheSyncTask {
}
