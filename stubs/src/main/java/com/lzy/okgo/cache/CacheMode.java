package com.lzy.okgo.cache;

/** Stand-in for OkGo's CacheMode (no registry serves OkGo): accepted only, no copy is cached. */
public enum CacheMode {
    DEFAULT, FIRST_CACHE_THEN_REQUEST
}
