/* Stand-in for the velvavia framework (no registry serves it): one in-memory cache whose entries expire. */
package com.velvavia.util;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;

public final class TimedCacheHelper {
    private static final TimedCache<String, String> CACHE = CacheUtil.newTimedCache(30 * 60 * 1000L);

    static {
        CACHE.schedulePrune(60 * 1000L);
    }

    private TimedCacheHelper() {
    }

    public static TimedCache<String, String> getTimedCache() {
        return CACHE;
    }
}
