package unnamed;

/** Gives the occlusion renderer the cache of WebView occlusion results it may reuse. */
public interface CacheProvider {
    Object getCache();
}
