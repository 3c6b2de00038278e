/*
 * Contract for the object that ProviderFactory creates reflectively and caches.
 */
package app.push.cache;

public interface PushIdProvider {
    String getRegId();

    boolean isExpired(long j);
}
