// Stand-in for com.lzy.okgo.request.GetRequest (library not served here).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
