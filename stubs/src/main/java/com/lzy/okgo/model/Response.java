package com.lzy.okgo.model;

/** Stand-in for OkGo's Response (no registry serves OkGo): carries the converted body (null on error). */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
