/*
 * Holds one file record (name, tag, path, md5, sign, type, remark, size) and converts it to and
 * from org.json objects through JsonHelper. parseList and parseOne read records, and toJsonArray
 * and toJsonString write them. Both directions go through the private fromJson and toJson pair,
 * which use the same resolved keys field by field. The keys are resolved through StringResolver on
 * every call rather than held in constants.
 */
package com.netease.nimlib.transfer.model;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncRecord {
    private	String name;
    private	String tag;
    private	String path;
    private	String md5;
    private String sign;
    private int type;
    private String remark;
    private long size;
    /**
     * Never returns null. Null or empty input gives an empty list. Any exception ends the loop but
     * keeps what was already added, so if element 2 of five is not an object, only elements 0 and
     * 1 are returned.
     */
    public static ArrayList<SyncRecord> parseList(String jsonString) {
        ArrayList<SyncRecord> records = new ArrayList();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray itemList = JsonHelper.parseArray(jsonString);
                int size = itemList.length();
                for (int i = 0; i < size; i++) {
                    SyncRecord item = fromJson(itemList.getJSONObject(i));
                    if (item != null) {
                        records.add(item);
                    }
                }
            } catch (Exception ex) { /* Do nothing */ }
        }
        return records;
    }

    /**
     * Gives null when JsonHelper.parseObject yields null, because fromJson returns null for a null
     * object.
     */
    public static SyncRecord parseOne(String jsonString) {
        return fromJson(JsonHelper.parseObject(jsonString));
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getPath() {
        return path;
    }

    public String getMd5() {
        return md5;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Writes every field under its own resolved key. md5 is the only field that can be left out,
     * and only when it is null or empty, so readers find it absent rather than blank. A null
     * record gives null.
     */
    private static JSONObject toJson(SyncRecord record) {
        if (record == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        JsonHelper.put(json, StringResolver.resolve(""), record.tag);
        JsonHelper.put(json, StringResolver.resolve(""), record.name);
        JsonHelper.put(json, StringResolver.resolve(""), record.path);
        JsonHelper.put(json, StringResolver.resolve(""), record.type);
        JsonHelper.put(json, StringResolver.resolve(""), record.remark);
        JsonHelper.put(json, StringResolver.resolve(""), record.size);
        if (!TextUtils.isEmpty(record.md5)) {
            JsonHelper.put(json, StringResolver.resolve(""), record.md5);
        }
        JsonHelper.put(json, StringResolver.resolve(""), record.getSign());
        return json;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null entries are skipped because toJson returns null for them. An empty list gives the text
     * of an empty JSON array.
     */
    public static String toJsonArray(List<SyncRecord> recordStrings) {
        JSONArray jsonRecords = new JSONArray();
        for (SyncRecord record : recordStrings) {
            JSONObject json = toJson(record);
            if (json != null) {
                jsonRecords.put(json);
            }
        }
        return jsonRecords.toString();
    }

    public static String toJsonString(SyncRecord record) {
        return toJson(record).toString();
    }

    /**
     * Reads the keys that toJson writes, one by one. A key missing from the object, such as an md5
     * that toJson left out, gets whatever the JsonHelper getter returns for an absent key.
     */
    private static SyncRecord fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SyncRecord record = new SyncRecord();
        record.tag = JsonHelper.getString(json, StringResolver.resolve(""));
        record.name = JsonHelper.getString(json, StringResolver.resolve(""));
        record.path = JsonHelper.getString(json, StringResolver.resolve(""));
        record.type = JsonHelper.getInt(json, StringResolver.resolve(""));
        record.remark = JsonHelper.getString(json, StringResolver.resolve(""));
        record.size = JsonHelper.getLong(json, StringResolver.resolve(""));
        record.md5 = JsonHelper.getString(json, StringResolver.resolve(""));
        record.sign = JsonHelper.getString(json, StringResolver.resolve(""));
        return record;
    }

}
