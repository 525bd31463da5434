// Stand-in for the Soul HTTP client's JSON callback: a small working replacement, written from its callers.
package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();
    private final TypeToken<T> token;

    public JsonCallback(TypeToken<T> token) {
        this.token = token;
    }

    @Override
    public T convertResponse(String body) {
        T value = GSON.fromJson(body, token);
        if (value == null) {
            throw new JsonParseException("empty body");
        }
        return value;
    }
}
