// Stand-in for com.lzy.okgo.model.Response (library not served here): the converted body and the HTTP code (-1 when no reply came).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final int code;

    public Response(T body, int code) {
        this.body = body;
        this.code = code;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
