package com.galnolix.lib.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.suny.libs.net.callback.Callback;
import com.suny.libs.net.exception.ResultException;
import com.suny.libs.net.exception.TokenException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a server answer {"code": ..., "msg": ..., "data": ...}: code 1 gives data as T (the
 * subclass's type argument; String gives the data as text), code 2 a TokenException (the login is
 * no longer valid), any other code a ResultException, each with msg.
 */
public abstract class JsonCallback<T> extends Callback<T> {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_TOKEN_INVALID = 2;

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body) throws Exception {
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        // A missing code reads as 0 and fails as a ResultException. A non-numeric code throws from
        // getAsInt.
        int code = answer.has("code") ? answer.get("code").getAsInt() : 0;
        String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
        // The token check comes first, so an invalid login is told apart from other failures.
        if (code == CODE_TOKEN_INVALID) {
            throw new TokenException(msg);
        }
        if (code != CODE_SUCCESS) {
            throw new ResultException(msg);
        }
        JsonElement data = answer.get("data");
        // A success with no data, or with data null, returns null for every T.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // The type argument is read from the direct superclass. Only a direct subclass with a
        // concrete T works, such as new JsonCallback<PayInfo>() {}. A raw or further generic
        // subclass fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            // A JSON string comes back without quotes. An object or array comes back as its JSON
            // text.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return new Gson().fromJson(data, type);
    }
}
