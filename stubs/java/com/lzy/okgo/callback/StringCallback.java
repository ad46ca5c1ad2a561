// Stand-in for com.lzy.okgo.callback.StringCallback (library not served here): receives the reply body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);
}
