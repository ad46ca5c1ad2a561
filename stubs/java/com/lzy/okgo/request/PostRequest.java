// Stand-in for com.lzy.okgo.request.PostRequest (library not served here): posts an empty form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
