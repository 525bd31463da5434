// Stand-in for the Soul HTTP client's callback base: a small working replacement, written from its callers.
package com.ys.soul.callback;

import android.util.Log;

import com.ys.soul.model.Response;

public abstract class AbsCallback<T> {

    /** Turns the response body text into T; throwing reports the request as failed. */
    public abstract T convertResponse(String body) throws Exception;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.w("Soul", "request failed", response.getException());
    }
}
