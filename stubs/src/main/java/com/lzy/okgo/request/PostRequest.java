package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's PostRequest (no registry serves OkGo): collects headers, form params and
 * files, then posts them with OkHttp as a form, or as multipart when asked or when files were
 * added. Cache settings and the tag are accepted only.
 */
public class PostRequest<T> {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private boolean multipart;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public PostRequest<T> params(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    public PostRequest<T> params(String name, String value) {
        params.put(name, value);
        return this;
    }

    public PostRequest<T> params(String name, File file) {
        fileNames.add(name);
        files.add(file);
        return this;
    }

    public PostRequest<T> addFileParams(String name, List<File> list) {
        if (list != null) for (File f : list) params(name, f);
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        return this;
    }

    public PostRequest<T> cacheKey(String key) {
        return this;
    }

    public PostRequest<T> cacheTime(long time) {
        return this;
    }

    /**
     * The mode is ignored, so onCacheSuccess is never called, whereas the library with
     * FIRST_CACHE_THEN_REQUEST first delivers a cached copy through it before the network answer.
     */
    public PostRequest<T> cacheMode(CacheMode mode) {
        return this;
    }

    public void execute(AbsCallback<?> callback) {
        RequestBody body;
        if ((multipart || !files.isEmpty()) && !(params.isEmpty() && files.isEmpty())) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet())
                b.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                String type = URLConnection.guessContentTypeFromName(f.getName());
                b.addFormDataPart(fileNames.get(i), f.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), f));
            }
            body = b.build();
        } else {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet())
                b.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            body = b.build();
        }
        Request.Builder rb = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) rb.header(e.getKey(), e.getValue());
        callback.start(OkGo.client.newCall(rb.build()));
    }
}
