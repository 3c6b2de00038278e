/*
 * Turns a raw RPC response body into a result object: the bytes are read as a JSON object, its
 * status field is checked, and the payload field is returned as a string or converted into the
 * requested response type.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;
import com.gardalix.StringResolver;

import java.lang.reflect.Type;

import app.core.json.util.AddOptionDialog;

import org.json.JSONObject;

/**
 * json解析
 */
public final class d extends a {
    public d(Type responseType, byte[] responseBytes) {
        super(responseType, responseBytes);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public final Object a() {
        try {
            // new String uses the platform default charset, so the body has to be encoded in it.
            String jsonStr = new String(this.b);
            new StringBuilder(StringResolver.resolve("")).append(Thread.currentThread().getId()).append(StringResolver.resolve("")).append(jsonStr);
            JSONObject obj = new JSONObject(jsonStr);
            int resultStatus = obj.getInt(StringResolver.resolve(""));
            // Only status 1000 passes; any other value is raised as an RpcException carrying that
            // status and the optional message field.
            if (resultStatus != 1000) {
                String memo = obj.optString(StringResolver.resolve(""));
                throw new RpcException(resultStatus, memo);
            }
            if (this.a == String.class) {
                return obj.optString(StringResolver.resolve(""));
            }
            String dataStr = obj.optString(StringResolver.resolve(""));
            return AddOptionDialog.fromJson(dataStr, this.a);
        } catch (RpcException e) {
            throw e;
        } catch (Exception e) {
            throw new RpcException(10, new StringBuilder(StringResolver.resolve("")).append(new String(this.b)).append(StringResolver.resolve("")).append(e).toString() == null ? "" : e.getMessage());
        }
    }
}
