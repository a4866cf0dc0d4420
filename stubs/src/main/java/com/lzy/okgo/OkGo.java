package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's entry class (no registry serves OkGo): post(url) starts a POST request;
 * every request goes through one shared OkHttp client.
 */
public class OkGo {
    public static final OkHttpClient client = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(url);
    }
}
