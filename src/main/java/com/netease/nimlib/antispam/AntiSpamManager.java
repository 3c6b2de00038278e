/*
 * Loads a local anti-spam rule file and checks text against it. load reads the whole file into one
 * string. parseConfig then turns the JSON rule array into SpamConfig objects, which sort their
 * rules into account, text and phone lists. One SpamMatcher is built for each distinct type, in
 * first-seen order. The finished list replaces the static matchers field in a single assignment,
 * so check sees either the old list or the new one. check waits up to 100 ms on the latch while a
 * load is unfinished, then returns the first non-null matcher result, or a type 0 result carrying
 * the unchanged text.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntiSpamManager {
    /**
     * A new latch is made on each load and counted down only after a parse succeeds; check waits
     * on it only while loaded is false.
     */
    private static volatile CountDownLatch loadLatch;
    /**
     * Replaced wholesale rather than mutated, so the loop in check never walks a half-built list.
     */
    private static volatile List<SpamMatcher> matchers = new ArrayList<>();
    private static volatile boolean loaded = false;
    private static long startTime;
    public static void load(File file){
        loadLatch = new CountDownLatch(1);
        List<SpamMatcher> loading = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        startTime = System.currentTimeMillis();
        try{
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line =null;
            while (true){
                if((line=bufferedReader.readLine())==null){
                    break;
                }
                // readLine strips line terminators and nothing is re-added, so the lines are
                // joined directly; whitespace between JSON tokens is optional, so the text still
                // parses.
                buffer.append(line);
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        String configJson = buffer.toString();
        // An unreadable or empty file publishes an empty matcher list, so check then reports every
        // input as type 0 with its text unchanged.
        if(TextUtils.isEmpty(configJson)){
            matchers = loading;
            return;
        }
        parseConfig(configJson, loading);
    }
    private static void parseConfig(String json, List<SpamMatcher> loading){
        try {
            JSONObject jsonObject =  new JSONObject(json);
            JSONArray ruleArray = jsonObject.optJSONArray(StringResolver.resolve(""));
            if(ruleArray==null){
                matchers = loading;
                return;
            }
            List<SpamConfig.SpamRule> accountConfigs = new ArrayList<SpamConfig.SpamRule>();
            List<SpamConfig.SpamRule> textConfigs = new ArrayList<SpamConfig.SpamRule>();
            List<SpamConfig.SpamRule> phoneConfigs = new ArrayList<SpamConfig.SpamRule>();
            JSONObject ruleObject = null;
            List<Integer> typeList = new ArrayList<Integer>();
            for(int i = 0;i<ruleArray.length();i++) {
                ruleObject = ruleArray.getJSONObject(i);
                if(ruleObject!=null) {
                    SpamConfig spamConfig = new SpamConfig(ruleObject, accountConfigs, textConfigs, phoneConfigs);
                    // typeList keeps each type once, in first-seen order; that order decides which
                    // matcher check tries first.
                    if(!typeList.contains(spamConfig.getType())) {
                        typeList.add(spamConfig.getType());
                    }
                }
            }
            // Only types 1, 2 and 3 produce a matcher, and each gets the list for its type, which
            // SpamConfig filled according to each rule's own resolved type.
            for(Integer type : typeList){
                if(type==1){
                    SpamMatcher matcher0 = new SpamMatcher(type, accountConfigs);
                    loading.add(matcher0);
                }else if(type==2){
                    SpamMatcher matcher1 = new SpamMatcher(type, textConfigs);
                    loading.add(matcher1);
                }else if(type==3){
                    SpamMatcher matcher2 = new SpamMatcher(type, phoneConfigs);
                    loading.add(matcher2);
                }
            }
            matchers = loading;
            loadLatch.countDown();
            loaded = true;
            Logger2.logAntiSpam(StringResolver.resolve("")+(System.currentTimeMillis()-startTime));
        } catch (JSONException e) {
            // Malformed JSON fails before any matcher is added, so an empty list is published and
            // loaded stays false.
            matchers = loading;
            e.printStackTrace();
        }
    }

    public static LocalAntiSpamResult check(String str, String replace) {
        // briefly wait for a load that may still be in progress
        if(!loaded && loadLatch!=null){
            try {
                // Waits at most 100 ms; on timeout it goes on with whatever matchers holds at that
                // moment.
                loadLatch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LocalAntiSpamResult result = null;
        // The first non-null result wins, so later matchers neither check nor rewrite the text.
        for(SpamMatcher matcher : matchers){
            result = matcher.match(str, replace);
            if(result!=null){
                return result;
            }
        }
        return new LocalAntiSpamResult(0,str);
    }
}
