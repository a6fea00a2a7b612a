/*
 * An empty final class in the cache package; it declares no members.
 */
package rs.dhb.manager.cache;

public final class CacheUtils {
}
