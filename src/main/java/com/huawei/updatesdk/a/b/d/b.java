/*
 * Sends one request c in the background and turns the outcome into a result d, retrying some
 * failures. doInBackground calls a(c...), which registers the task, runs b() through the loop in
 * a() until c(d) declines a retry, and gives the final result to the callback's a method.
 * onPostExecute unregisters the task and passes the stored result, or a built fallback, to the
 * callback's b method. Field e counts attempts for the retry rule, and d_3 holds the current
 * requester so that cancelling can abort it.
 */
package com.huawei.updatesdk.a.b.d;

import static com.gardalix.StringResolver.resolve;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.updatesdk.a.a.c.g;
import com.huawei.updatesdk.a.b.d.a.a;
import com.huawei.updatesdk.a.b.d.a.c;
import com.huawei.updatesdk.a.b.d.a.d;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步处理网络请求任务
 */
public class b extends AsyncTask {
    protected c a_4 = null;
    private d b_3 = null;
    /**
     * The callback is called twice: a(...) on the background thread, then b(...) after
     * post-execute unless the task was cancelled.
     */
    private a c_3 = null;
    private com.huawei.updatesdk.http.transport.HttpRequester d_3 = null;
    private int e = 0;
    private int f = 0;

    public b(c request, a callback) {
        this.a_4 = request;
        this.c_3 = callback;
    }

    /**
     * Status 0 is set only after fromJson succeeds; a parse failure is logged, and the status is
     * left as b() set it.
     */
    private d a(String body, String response, d result) {
        try {
            result.fromJson(new JSONObject(response));
            result.a(0);
        } catch (JSONException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve(""), e);
        }
        return result;
    }

    /**
     * Skipped when result is null, which happens when the registry lookup in b() threw; b() then
     * substitutes status 5.
     */
    private void a(d result, int status, d.a errorCode, Throwable throwable) {
        if (result != null) {
            result.a(status);
            result.a(errorCode);
            result.a(throwable.toString());
        }
    }

    /**
     * ConnectException goes to status 1, code f, and timeouts to status 2, code f. Both are
     * IOExceptions, so they are tested before the general IOException branch (status 1, code e).
     * Any unmatched throwable only records its message.
     */
    private void a(d result, Throwable throwable, String url) {
        d.a errorCode;
        if (throwable instanceof ConnectException) {
            errorCode = d.a.f;
            this.a(result, 1, errorCode, throwable);
        } else if (!(throwable instanceof SocketTimeoutException) && !(throwable instanceof ConnectTimeoutException)) {
            if (throwable instanceof IOException) {
                errorCode = d.a.e;
                this.a(result, 1, errorCode, throwable);
            } else if (throwable instanceof IllegalArgumentException) {
                errorCode = d.a.d;
                this.a(result, 5, errorCode, throwable);
            } else if (throwable instanceof IllegalAccessException) {
                errorCode = d.a.g;
                this.a(result, 1, errorCode, throwable);
            } else if (throwable instanceof ArrayIndexOutOfBoundsException) {
                errorCode = d.a.h;
                this.a(result, 6, errorCode, throwable);
            } else if (result != null) {
                result.a(throwable.toString());
            }
        } else {
            this.a(result, 2, d.a.f, throwable);
        }

        this.a(url, throwable);
    }

    private void a(String url, Throwable throwable) {
        String message = resolve("") + resolve("") + throwable.toString() + resolve("") + url + resolve("") + this.a_4.a() + resolve("") + this.e;
        com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), message, throwable);
        Log.e(resolve(""), resolve("") + throwable.toString());
    }

    /**
     * True means the response is unusable: it is empty or fails g.b.
     */
    private boolean a(String response) {
        // 为空或未通过校验，视为错误的响应
        return TextUtils.isEmpty(response) || !g.b(response);
    }

    private void b(String response) {
        String tag = TextUtils.isEmpty(response) ? resolve("") : resolve("");
        Log.e(tag, resolve(""));
    }

    /**
     * 仅在状态为1或2时重试，最多重试3次
     */
    private boolean c(d result) {
        // The check uses e before incrementing it, so e values 0, 1 and 2 allow a retry and 3
        // stops. b() therefore runs at most four times.
        if (this.isCancelled()) {
            return false;
        } else if (result.a() == 1 || result.a() == 2) {
            if (this.e++ >= 3) {
                com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + this.e + resolve("") + result.a());
                return false;
            } else {
                com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + this.e + resolve("") + result.a());
                return true;
            }
        } else {
            return false;
        }
    }

    private void d(d result) {
        // When no result was stored, a fallback is built: a registered instance with code g, or a
        // plain d with code d if the lookup fails. Both get status 1.
        if (!this.isCancelled() && this.c_3 != null) {
            if (result == null) {
                com.huawei.updatesdk.a.a.b.a.a.a.d(resolve(""), resolve(""));
                d fallback = null;

                try {
                    fallback = a_2.a(this.a_4.a());
                } catch (InstantiationException | IllegalAccessException e) {
                    com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + this.a_4.a(), e);
                }

                d.a errorCode;
                if (fallback == null) {
                    fallback = new d();
                    errorCode = d.a.d;
                } else {
                    errorCode = d.a.g;
                }

                fallback.a(errorCode);
                fallback.a(1);
                result = fallback;
            }

            this.c_3.b(this.a_4, result);
        }

    }

    private void e() {
        // Uses the result stored by a(), not the value handed to onPostExecute.
        this.d(this.b_3);
    }

    /**
     * 重试任务处理
     *
     * @return 最后一次请求的结果
     */
    public final d a() {
        // The subclass hook a(d) runs after every attempt, including the last, and the final
        // result is kept in b_3 for later delivery.
        d result = null;
        do {
            if (this.e > 0 && result != null) {
                com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + result.a() + resolve("") + this.e);
            }
            result = this.b();
            this.a(result);
        } while (this.c(result));

        this.b_3 = result;
        return this.b_3;
    }

    protected d a(c... requests) {
        com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + this.a_4.a());
        // Registers this task; b(d) removes it once execution finishes.
        com.huawei.updatesdk.service.d.a.c.a(this);
        d result = this.a();
        if (this.c_3 != null) {
            this.c_3.a(this.a_4, result);
        }

        return result;
    }

    /**
     * 每次请求完成后调用，子类可覆盖
     */
    public void a(d result) {

    }

    public final void a(Executor executor) {
        // The task's own request is passed as the only parameter; a(c...) reads a_4 rather than
        // that array.
        this.executeOnExecutor(executor, new c[]{this.a_4});
    }

    /**
     * 请求服务器
     *
     * @return 请求结果
     */
    protected d b() {
        d result = null;
        String url = null;
        try {
            result = a_2.a(this.a_4.a());
            // When this check fails, nothing is sent: the result gets status 3 and code b.
            if (!com.huawei.updatesdk.a.a.c.b.b.a(com.huawei.updatesdk.a.b.a.a.a().b())) {
                result.a(3);
                result.a(d.a.b);
            } else {
                String body = this.a_4.b();
                url = this.a_4.d();
                com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("")
                        + this.a_4.a() + resolve("")
                        + url + resolve("") + body);
                // A new requester is made on each attempt and replaces the previous one, so d()
                // cancels the latest.
                this.d_3 = new com.huawei.updatesdk.http.transport.HttpRequester();
                com.huawei.updatesdk.http.transport.HttpRequester.HttpResponse2 response = this.d_3.post(url, body,
                        resolve(""), this.c(),
                        com.huawei.updatesdk.a.b.a.a.a().b());
                String resp = response.getBody();
                result.b(response.getResponseCode());
                Log.i(resolve(""), resolve("") + result.b());
                // 服务端5xx错误时直接返回可重试的失败
                if (response.getResponseCode() / 100 == 5) {
                    // Integer division maps 503 to 5 but 499 to 4. Status 1 makes this a retryable
                    // failure, and the body is not checked or parsed.
                    result.a(1);
                    return result;
                }
                if (this.a(resp)) {
                    // An empty or rejected body also counts as retryable, with code c.
                    result.a(1);
                    result.a(d.a.c);
                    this.b(resp);
                } else {
                    result = this.a(body, resp, result);
                    com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("")
                            + this.a_4.a() + resolve("") + url
                            + resolve("") + body + resolve("") + result.toJson());
                }
            }
        } catch (Throwable th) {
            // Status 5 or 6 set here ends the retry loop, since only status 1 or 2 repeats.
            this.a(result, th, url);
        }

        if (result == null) {
            // Reached when the registry lookup failed, so status 5 with code d is returned and no
            // retry follows.
            result = new d();
            result.a(5);
            result.a(d.a.d);
        }

        return result;
    }

    protected void b(d result) {
        // Runs on the main thread after the background work, and unregisters the task before
        // notifying the callback.
        com.huawei.updatesdk.a.a.b.a.a.a.a(resolve(""), resolve("") + this.a_4.a());
        com.huawei.updatesdk.service.d.a.c.a().remove(this);
        this.e();
    }

    protected String c() {
        String value = com.huawei.updatesdk.service.d.a.a.a();
        // An empty value from the service falls back to a fixed constant, sent as an argument of
        // the post.
        return TextUtils.isEmpty(value) ? resolve("") : value;
    }

    public void d() {
        // Clearing the field makes a second call do nothing.
        if (this.d_3 != null) {
            this.d_3.cancel();
            this.d_3 = null;
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.a((c[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask skips onPostExecute after cancellation, so the in-flight request is aborted
        // here and the callback's b method is not reached.
        this.d();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.b((d) result);
    }
}
