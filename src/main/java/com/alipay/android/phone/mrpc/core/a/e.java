/*
 * Builds an RPC request body as URL-encoded form parameters: an optional object set through
 * a(Object), the inherited a string, the integer given to the constructor, and the inherited body,
 * each paired with a resolved key.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;
import com.gardalix.StringResolver;

import java.util.ArrayList;

import app.core.json.util.BitmapUtils;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class e extends b {
    /**
     * Stays null until a(Object) is called; while null its parameter is left out of the form.
     */
    private Object d;
    private int c;

    public e(int c, String value, Object body) {
        super(value, body);
        this.c = c;
    }

    @Override
    public final void a(Object d) {
        this.d = d;
    }

    @Override
    public final byte[] a() {
        try {
            ArrayList pairs = new ArrayList();
            if (this.d != null) {
                pairs.add(new BasicNameValuePair(StringResolver.resolve(""), BitmapUtils.toEncodedString(this.d)));
            }
            pairs.add(new BasicNameValuePair(StringResolver.resolve(""), this.a));
            pairs.add(new BasicNameValuePair(StringResolver.resolve(""), c + ""));
            new StringBuilder(StringResolver.resolve("")).append(this.b);
            // A null body is sent as a fixed resolved string rather than omitted, so this
            // parameter is always present.
            pairs.add(new BasicNameValuePair(StringResolver.resolve(""), this.b == null ? StringResolver.resolve("") : BitmapUtils.toEncodedString(this.b)));
            return (URLEncodedUtils.format(pairs, StringResolver.resolve(""))).getBytes();
        } catch (Exception e) {
            // Any encoding failure is reported as an RpcException with code 9, keeping the
            // original exception as its cause.
            throw new RpcException(9, new StringBuilder(StringResolver.resolve("")).append(this.b).append(StringResolver.resolve("")).append(e).toString() == null ? "" : e.getMessage(), e);
        }
    }
}
