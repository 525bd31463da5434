// Stand-in for the Soul HTTP client's text callback: a small working replacement, written from its callers.
package com.ys.soul.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(String body) {
        return body;
    }
}
