/*
 * Static startup helpers: one decodes Base64 text to UTF-8, one loads an asset file and parses it
 * with Gson into an AppConfigBean, and one scans a tab list, including the children of a nesting
 * tab, for a recharge tab. Failures are printed and returned as null or false rather than thrown.
 */
package com.gardalix.core.bootstrap;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.gardalix.main.bean.AppConfigBean;
import com.google.gson.Gson;
import com.garvavio.usermanager.model.AppTabItemBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetConfigReader {

    public static String decodeBase64(String inputStr){
        try{
            // Null and empty input both return null without reaching the decoder.
            if(TextUtils.isEmpty(inputStr)){
                return null;
            }
            // Malformed Base64 makes the decoder throw, and the catch turns that into a null
            // result.
            byte[] decodedBytes = Base64.decode(inputStr.getBytes(), Base64.DEFAULT);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static AppConfigBean readConfig(Context context, String fileName){
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset yields null, so callers must null-check the result.
            return null;
        }
        try {
            int size = 0;
            // The asset is sized by available() and filled with one read call, and the bytes
            // become text in the platform default charset.
            size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String jsonStr = new String(buffer);
            Gson gson = new Gson();
            // Any exception, including malformed JSON from Gson, ends in the catch and the method
            // returns null.
            return gson.fromJson(jsonStr, AppConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasRechargeTab(List<AppTabItemBean> tabList){
        // A null or empty list returns false at once.
        if(tabList != null && tabList.size() > 0){
            boolean isRecharge = false;
            for(int i = 0; i < tabList.size(); i++){
                if(StringResolver.resolve("").equals(tabList.get(i).getType())){
                    isRecharge = true;
                    break;
                }else if(StringResolver.resolve("").equals(tabList.get(i).getType())){
                    // A tab of the second resolved type has its nested tab_list scanned for the
                    // third type. The inner break exits only that scan, so the outer loop keeps
                    // going while the flag stays true.
                    ArrayList<AppTabItemBean> bottomTabList = tabList.get(i).getTab_list();
                    if(bottomTabList != null && bottomTabList.size() > 0){
                        for(int j = 0; j < bottomTabList.size(); j++){
                            if(StringResolver.resolve("").equals(bottomTabList.get(j).getType())){
                                isRecharge = true;
                                break;
                            }
                        }
                    }
                }
            }
            return isRecharge;
        }
        return false;
    }
}
