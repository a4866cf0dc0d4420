package com.lzy.okgo.callback;

/** Stand-in for OkGo's StringCallback (no registry serves OkGo): the body as a string. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    protected String convertResponse(okhttp3.Response response) throws Exception {
        return response.body().string();
    }
}
