/*
 * Holds one push message that arrives as two byte arrays. The byte constructor decodes both into
 * strings. b() then parses the first as JSON into the fields and keeps the second verbatim. The
 * getters, c() and d() read those fields, so their results are only meaningful after b() has
 * returned true. Parsing runs top-down: b() checks the root, and the private helpers each fill
 * their own group of fields from one nested object. c() rebuilds a JSON document from the parsed
 * fields, and d() returns the kept second string as bytes.
 */
package com.huawei.hms.support.api.push.b.b;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.api.push.icon.b;
import com.huawei.hms.support.log.HMSLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a implements Serializable {
    /**
     * Starts at 1 and is overwritten only when a() finds its key in the root object; c() writes it
     * back out.
     */
    public int a_4 = 1;
    /**
     * Starts empty and is overwritten only when a() finds its key in the root object.
     */
    public String b_3 = "";
    /**
     * Read from the root object by b(); any value other than 1 makes b() reject the whole message.
     */
    private int j;
    /**
     * Set from the root object by a() when present; returned by e() and written back to the root
     * by c().
     */
    private String c = "";
    /**
     * Message id set by the private b(JSONObject); d() uses it as the default for t, so it must be
     * filled first.
     */
    private String o = "";
    /**
     * Defaults to 1 in b() when its key is absent from the data object.
     */
    private int l;
    /**
     * Like l, defaults to 1 in b() when its key is absent.
     */
    private int m;
    private String p = "";
    private String r = "";
    private String s = "";
    private String t = "";
    private String u = "";
    private String E = "";
    /**
     * Text form of a JSON array from the data object; c() parses it back into an array only when
     * it is non-empty.
     */
    private String q;
    private String g;
    private String z;
    private String v;
    private String f;
    private String d;
    private String e;
    /**
     * Integer from the nested block read by e(); defaults to 0 when its key is missing.
     */
    private int h;
    private String B;
    /**
     * Defaults to 1 and is changed only by g() when its key is present.
     */
    private int F = 1;
    private int G = 0;
    private String H;
    private String C;
    private String D;
    private String A;
    private String i;
    private String y;
    private String x;
    private String w;
    /**
     * The 48-unit key produced by c(JSONObject).
     */
    private String n;
    /**
     * Index into the values of enum b; j() replaces it with the parsed integer, even an
     * out-of-range one.
     */
    private int K = b.b.ordinal();
    /**
     * Count of buttons parsed by k(). It stays 0 when the count key is absent, and then M, N and O
     * stay null.
     */
    private int L = 0;
    /**
     * M, N and O are parallel arrays of length L, holding per-button strings; an entry stays null
     * when its key is missing.
     */
    private String[] M = null;
    private String[] N = null;
    private String[] O = null;
    /**
     * Number of image entries, capped at 6 by j(); Q has this length.
     */
    private int P = 0;
    private String[] Q = null;
    private String R = "";
    private String S = "";
    private String I;
    private String J;
    /**
     * Copy of J made by b() after the emptiness check; d() returns its bytes.
     */
    private String k;

    public a() {

    }

    // Left-pads the key to 48 characters, or cuts it down to 48.
    private void c(JSONObject jsonObject) throws JSONException {
        // The value may be empty, and then the padding branch prepends 48 pad units. A
        // 50-character value keeps its first 48 characters. A 45-character value gets 3 pad units
        // prepended.
        if (jsonObject.has(StringResolver.resolve(""))) {
            String keyUtf8 = jsonObject.getString(StringResolver.resolve(""));
            StringBuilder keyBUilder = new StringBuilder();
            if (!TextUtils.isEmpty(keyUtf8) && keyUtf8.length() >= 48) {
                keyUtf8 = keyUtf8.substring(0, 48);
            } else {
                int lengthToReach48 = 48 - keyUtf8.length();
                int lengthTmp = 0;
                while (lengthTmp < lengthToReach48) {
                    keyBUilder.append(StringResolver.resolve(""));
                    lengthTmp++;
                }
                keyUtf8 = keyBUilder.append(keyUtf8).toString();
            }
            n = keyUtf8;
        }
    }

    private boolean  d(JSONObject rootJsonObject) throws JSONException {
        // Reads the notification block inside the data object. getString on r throws when its key
        // is missing, and the exception reaches b()'s catch, making the whole parse fail.
        if (rootJsonObject.has(StringResolver.resolve(""))) {
            JSONObject jsonObject = rootJsonObject.getJSONObject(StringResolver.resolve(""));
            if (null == jsonObject) {
                return false;
            }
            r = jsonObject.getString(StringResolver.resolve(""));
            if (jsonObject.has(StringResolver.resolve(""))) {
                s = jsonObject.getString(StringResolver.resolve(""));
            } else {
                s = "";
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                t = jsonObject.getString(StringResolver.resolve(""));
            } else {
                // Without its own key, t falls back to the message id o. This works because b()
                // calls the private b(JSONObject) before this method.
                t = "" + o;
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                v = jsonObject.getString(StringResolver.resolve(""));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                u = jsonObject.getString(StringResolver.resolve(""));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                // The result of i() is ignored, so a malformed button or type section does not
                // fail the message.
                i(jsonObject);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                // The overall result depends on the nested block. Without its key, the method
                // reaches the final return false, and b() then rejects the message.
                return e(jsonObject);
            }
        }
        return false;
    }

    // Reads the nested block according to the type stored in r.
    private boolean e(JSONObject jsonObject) {
        // getJSONObject throws when the block is missing. The catch below turns that, or any other
        // exception, into false.
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject(StringResolver.resolve(""));
            if (jsonObject2.has(StringResolver.resolve(""))) {
                h = jsonObject2.getInt(StringResolver.resolve(""));
            } else {
                h = 0;
            }

            // The first test accepts two values of r that share the handling in f(). A value of r
            // matching none of the five tests reads nothing more and still returns true.
            if (StringResolver.resolve("").equals(r) || StringResolver.resolve("").equals(r)) {
                f(jsonObject2);
            } else if (StringResolver.resolve("").equals(r)) {
                // This branch is the only one here that fails on a missing key. The other branches
                // return true after calling their helper.
                if (!jsonObject2.has(StringResolver.resolve(""))) {
                    HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    return false;
                }
                y = jsonObject2.getString(StringResolver.resolve(""));
            } else if (StringResolver.resolve("").equals(r)) {
                g(jsonObject2);
            } else if (StringResolver.resolve("").equals(r)) {
                h(jsonObject2);
            }
            return true;
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
            return false;
        }
    }

    /**
     * Only the key for z is required. A and i are optional, and when their keys are missing they
     * keep whatever value they had.
     */
    private boolean f(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return false;
        }
        if (jsonObject.has(StringResolver.resolve(""))) {
            A = jsonObject.getString(StringResolver.resolve(""));
        }
        if (jsonObject.has(StringResolver.resolve(""))) {
            i = jsonObject.getString(StringResolver.resolve(""));
        }
        if (jsonObject.has(StringResolver.resolve(""))) {
            z = jsonObject.getString(StringResolver.resolve(""));
        } else {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    private boolean g(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return false;
        }
        // The key for B is required; F, G and H are read only when their own keys exist.
        if (jsonObject.has(StringResolver.resolve(""))) {
            B = jsonObject.getString(StringResolver.resolve(""));
            if (jsonObject.has(StringResolver.resolve(""))) {
                F = jsonObject.getInt(StringResolver.resolve(""));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                G = jsonObject.getInt(StringResolver.resolve(""));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                H = jsonObject.getString(StringResolver.resolve(""));
            }
            // C and D are read together only when both keys exist, and E only inside that case.
            // h() fills the same fields, so whichever helper e() picks decides their values.
            if (jsonObject.has(StringResolver.resolve("")) && jsonObject.has(StringResolver.resolve(""))) {
                C = jsonObject.getString(StringResolver.resolve(""));
                D = jsonObject.getString(StringResolver.resolve(""));
                if (jsonObject.has(StringResolver.resolve(""))) {
                    E = jsonObject.getString(StringResolver.resolve(""));
                }
            }
        } else {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    private boolean h(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return false;
        }

        // Here C and D are mandatory, unlike in g(). E and G are optional extras.
        if (jsonObject.has(StringResolver.resolve("")) && jsonObject.has(StringResolver.resolve(""))) {
            C = jsonObject.getString(StringResolver.resolve(""));
            D = jsonObject.getString(StringResolver.resolve(""));
            if (jsonObject.has(StringResolver.resolve(""))) {
                E = jsonObject.getString(StringResolver.resolve(""));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                G = jsonObject.getInt(StringResolver.resolve(""));
            }
        } else {
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return false;
        }
        return true;
    }

    /**
     * Always logs on entry. A missing nested object makes getJSONObject throw, and that is logged
     * and returns false. If the nested object lacks the checked key, nothing is parsed and the
     * method also returns false.
     */
    private boolean i(JSONObject jsonObject) {
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            JSONObject jsonObject2 = jsonObject.getJSONObject(StringResolver.resolve(""));
            if (jsonObject2.has(StringResolver.resolve(""))) {
                // Buttons are read before the type index, but the two steps touch separate fields,
                // so either order gives the same state.
                k(jsonObject2);
                j(jsonObject2);
                return true;
            }
        } catch (JSONException e) {
            HMSLog.i(StringResolver.resolve(""), e.toString());
            return false;
        }
        return false;
    }

    // An out-of-range type index falls back to the default type.
    private void j(JSONObject jsonObject) throws JSONException {
        // getInt throws when the key is missing or not numeric. The exception goes to i(), which
        // catches it and leaves K at its previous value.
        K = jsonObject.getInt(StringResolver.resolve(""));
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + K);
        b msgTypeEnum = b.b;
        if (K >= 0 && K < b.values().length) {
            msgTypeEnum = b.values()[K];
        }
        switch (msgTypeEnum) {
            case e:
                if (jsonObject.has(StringResolver.resolve(""))) {
                    P = jsonObject.getInt(StringResolver.resolve(""));
                }
                // For P = 8, the count is capped to 6 and the keys tried are the base plus "1"
                // through "6". Entries whose keys are missing stay null.
                if (P > 0) {
                    if (P > 6) {
                        P = 6;
                    }
                    HMSLog.d(StringResolver.resolve(""),
                            StringResolver.resolve("") + P);
                    Q = new String[P];
                    for (int index = 0; index < P; index++) {
                        String imageIcon =
                                StringResolver.resolve("") + (index + 1);
                        if (jsonObject.has(imageIcon)) {
                            Q[index] = jsonObject.getString(imageIcon);
                        }
                    }
                }
                break;
            case f:
                if (jsonObject.has(StringResolver.resolve(""))) {
                    R = jsonObject.getString(StringResolver.resolve(""));
                    HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + R);
                }
                break;
            case g:
            // Two enum constants share this branch and both fill S.
            case i:

                if (jsonObject.has(StringResolver.resolve(""))) {
                    S = jsonObject.getString(StringResolver.resolve(""));
                    HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + S);
                }
                break;
            default:
                break;
        }
    }

    // Reads at most three buttons; their keys are numbered from 1.
    private void k(JSONObject jsonObject2) throws JSONException {
        if (jsonObject2.has(StringResolver.resolve(""))) {
            L = jsonObject2.getInt(StringResolver.resolve(""));
        }
        // A zero or negative count leaves all three arrays null. For L = 5, the count becomes 3
        // and the indices 1, 2 and 3 are tried.
        if (L > 0) {
            if (L > 3) {
                L = 3;
            }
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + L);
            M = new String[L];
            N = new String[L];
            O = new String[L];
            for (int index = 0; index < L; index++) {
                // Each key is a prefix, the 1-based index and a suffix. The three keys differ only
                // in their suffixes.
                String titleKey =
                        StringResolver.resolve("") + (index + 1) + StringResolver.resolve("");
                String actionKey =
                        StringResolver.resolve("") + (index + 1) + StringResolver.resolve("");
                String uriKey =
                        StringResolver.resolve("") + (index + 1) + StringResolver.resolve("");
                if (jsonObject2.has(titleKey)) {
                    M[index] = jsonObject2.getString(titleKey);
                }
                if (jsonObject2.has(actionKey)) {
                    N[index] = jsonObject2.getString(actionKey);
                }
                if (jsonObject2.has(uriKey)) {
                    O[index] = jsonObject2.getString(uriKey);
                }
            }
        }
    }

    public String a() {
        // Logs the id on every call; the value is "" until a message id has been parsed.
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + o);
        return o;
    }

    public boolean b() {
        try {
            if (TextUtils.isEmpty(J)) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            k = J;
            if (TextUtils.isEmpty(I)) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            JSONObject jsonObject = new JSONObject(I);
            j = jsonObject.getInt(StringResolver.resolve(""));
            if (1 != j) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }
            // Optional root fields are copied before the data object is read.
            a(jsonObject);
            JSONObject jsonObject2 = jsonObject.getJSONObject(StringResolver.resolve(""));
            if (null == jsonObject2) {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                return false;
            }

            // A data object without a message id aborts the parse at this point.
            if (!b(jsonObject2)) {
                return false;
            }

            if (jsonObject2.has(StringResolver.resolve(""))) {
                p = jsonObject2.getString(StringResolver.resolve(""));
            }

            m = jsonObject2.has(StringResolver.resolve("")) ? jsonObject2.getInt(StringResolver.resolve("")) : 1;
            l = jsonObject2.has(StringResolver.resolve("")) ? jsonObject2.getInt(StringResolver.resolve("")) : 1;

            c(jsonObject2);

            if (jsonObject2.has(StringResolver.resolve(""))) {
                q = jsonObject2.getJSONArray(StringResolver.resolve("")).toString();
            }
            // d() runs last because it uses o, which the id check above has set.
            return d(jsonObject2);
        } catch (JSONException e) {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        } catch (Exception e) {
            HMSLog.d(StringResolver.resolve(""), e.toString());
            return false;
        }
    }

    public String l() {
        return t;
    }

    public String m() {
        return u;
    }

    public String n() {
        return y;
    }

    public String o() {
        return z;
    }

    public String p() {
        return A;
    }

    /**
     * Reads up to three optional root fields and logs each value it finds. A missing key leaves
     * the field at its default.
     */
    private void a(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(StringResolver.resolve(""))) {
            c = jsonObject.getString(StringResolver.resolve(""));
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + c);
        }
        if (jsonObject.has(StringResolver.resolve(""))) {
            b_3 = jsonObject.getString(StringResolver.resolve(""));
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + b_3);
        }
        if (jsonObject.has(StringResolver.resolve(""))) {
            a_4 = jsonObject.getInt(StringResolver.resolve(""));
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + a_4);
        }
    }

    public String i() {
        return p;
    }

    /**
     * Returns 0 when the nested block has no value for this field, because e() resets it.
     */
    public int f() {
        return h;
    }

    public String h() {
        return n;
    }

    /**
     * Builds the root object, with the data object, the notification object and the action object
     * nested inside it in that order. With org.json, putting a null value leaves that key out. A
     * JSON or encoding error is logged and an empty array is returned instead.
     */
    public byte[] c() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataJson = new JSONObject();
            JSONObject notifyJson = new JSONObject();
            JSONObject actionJson = new JSONObject();
            actionJson.put(StringResolver.resolve(""), h);
            actionJson.put(StringResolver.resolve(""), d);
            actionJson.put(StringResolver.resolve(""), e);
            actionJson.put(StringResolver.resolve(""), f);
            actionJson.put(StringResolver.resolve(""), g);
            actionJson.put(StringResolver.resolve(""), B);
            actionJson.put(StringResolver.resolve(""), F);
            actionJson.put(StringResolver.resolve(""), G);
            actionJson.put(StringResolver.resolve(""), H);
            actionJson.put(StringResolver.resolve(""), C);
            actionJson.put(StringResolver.resolve(""), D);
            actionJson.put(StringResolver.resolve(""), E);
            actionJson.put(StringResolver.resolve(""), z);
            actionJson.put(StringResolver.resolve(""), A);
            actionJson.put(StringResolver.resolve(""), i);
            actionJson.put(StringResolver.resolve(""), y);
            actionJson.put(StringResolver.resolve(""), x);
            actionJson.put(StringResolver.resolve(""), w);
            notifyJson.put(StringResolver.resolve(""), r);
            notifyJson.put(StringResolver.resolve(""), s);
            notifyJson.put(StringResolver.resolve(""), t);
            notifyJson.put(StringResolver.resolve(""), u);
            notifyJson.put(StringResolver.resolve(""), v);
            notifyJson.put(StringResolver.resolve(""), actionJson);
            dataJson.put(StringResolver.resolve(""), p);
            dataJson.put(StringResolver.resolve(""), o);
            dataJson.put(StringResolver.resolve(""), l);
            dataJson.put(StringResolver.resolve(""), n);
            dataJson.put(StringResolver.resolve(""), m);
            dataJson.put(StringResolver.resolve(""), notifyJson);
            // q holds text produced by JSONArray.toString() in b(), so re-parsing it here rebuilds
            // the same array.
            if (null != q && q.length() > 0) {
                JSONArray extraJsonArray = new JSONArray(q);
                dataJson.put(StringResolver.resolve(""), extraJsonArray);
            }
            jsonObject.put(StringResolver.resolve(""), j);
            jsonObject.put(StringResolver.resolve(""), dataJson);
            jsonObject.put(StringResolver.resolve(""), c);
            jsonObject.put(StringResolver.resolve(""), b_3);
            jsonObject.put(StringResolver.resolve(""), a_4);
            // The charset name comes from StringResolver. An unsupported name ends in the catch
            // below.
            return jsonObject.toString().getBytes(StringResolver.resolve(""));
        } catch (JSONException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return new byte[0];
    }

    public String g() {
        return i;
    }

    public String e() {
        return c;
    }

    /**
     * Returns an empty array when k is null or empty, which is the case until b() gets past its J
     * check. It also returns an empty array when encoding fails.
     */
    public byte[] d() {
        try {
            if (k != null && k.length() > 0) {
                return k.getBytes(StringResolver.resolve(""));
            }
        } catch (Exception e) {
            HMSLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return new byte[0];
    }

    public String k() {
        return s;
    }

    public a(byte[] rawHeaderBytes, byte[] rawBodyB) {
        try {
            I = new String(rawHeaderBytes, StringResolver.resolve(""));
            J = new String(rawBodyB, StringResolver.resolve(""));
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    public String j() {
        return r;
    }

    /**
     * An id given as a string is kept as is, and an integer such as 12345 becomes "12345". Any
     * other type, such as a long or a double, leaves o unchanged but still counts as present. Only
     * a missing key returns false.
     */
    private boolean b(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has(StringResolver.resolve(""))) {
            Object messageID = jsonObject.get(StringResolver.resolve(""));
            if (messageID instanceof String) {
                o = (String) messageID;
            } else if (messageID instanceof Integer) {
                o = String.valueOf(((Integer) messageID).intValue());
            }
            return true;
        }
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return false;
    }
}
