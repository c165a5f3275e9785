/*
 * Loads the bundled asset agent_fileVersion.json into a JSONObject and answers lookups from it:
 * the base_cdn_url string, and the game_res object flattened into a HashMap of resource path to
 * version. transformVersionFile opens and parses the asset, and getBaseCDNUrl and
 * gameResObjectToHashMap each call it anew, so nothing is cached between lookups. A missing asset
 * gives null, while malformed JSON or a missing key becomes a RuntimeException.
 */
package com.galnolix.h5game.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameResourceUtil {
    /**
     * Returns null only when the asset cannot be opened; the finally block closes the stream
     * whether parsing succeeds or throws.
     */
    public static JSONObject transformVersionFile(Context context){
        InputStream inputStream = getVersionFileStream(context);
        if (inputStream==null){
            return null;
        }
        try {
            return new JSONObject(transStreamToString(inputStream));
        } catch (JSONException e) {
            throw new RuntimeException("agent_versionFile is invalid");
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static InputStream getVersionFileStream(Context context){
        try {
            return context.getAssets().open("agent_fileVersion.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends a newline after each line because readLine strips line terminators, so the text
     * handed to the JSON parser keeps its line breaks.
     */
    private static String transStreamToString(InputStream inputStream){
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder responeStrBuilder = new StringBuilder();
        String inputStr = null;
        do {
            try {
                inputStr = streamReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStr == null) break;
            responeStrBuilder.append(inputStr).append("\n");
        } while (true);
        return responeStrBuilder.toString();
    }

    /**
     * Parses the asset again on every call and throws a RuntimeException when base_cdn_url is
     * absent.
     */
    public static String getBaseCDNUrl(Context context){
        try {
            return transformVersionFile(context).getString("base_cdn_url");
        }catch (JSONException e){
            throw new RuntimeException("base_cdn_url is invalid");
        }
    }

    public static JSONObject getGameResObject(JSONObject versionJson){
        try {
            return versionJson.getJSONObject("game_res");
        } catch (JSONException e) {
            throw new RuntimeException("game_res is invalid");
        }
    }

    /**
     * Each value goes through String.valueOf, so {"a.js":3} maps a.js to "3". A missing asset
     * returns null, while a missing game_res throws from getGameResObject.
     */
    public static HashMap<String,String> gameResObjectToHashMap(Context context){
        JSONObject version_json = transformVersionFile(context);
        if (version_json==null){
            return null;
        }
        JSONObject json = getGameResObject(version_json);
        HashMap<String, String> map = new HashMap<String, String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = String.valueOf(it.next());
            String value = null;
            try {
                value = String.valueOf(json.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Gives null when respath has no entry; map must be non-null.
     */
    public static String getGameResVersion(HashMap<String,String> map,String respath){
        return map.get(respath);
    }

    public static InputStream getLocalGameRes(Context context,String url){
        try {
            return context.getAssets().open(url);
        } catch (IOException e) {
            throw new RuntimeException("LocalGameRes is invalid");
        }
    }

    /**
     * Takes the text after the last dot in the part before '?', so "x/main.js?v=2" gives "js".
     * Null, no '?', or a split into other than two parts, as "a.js?b?c", give an empty string; a
     * path without a dot is returned whole, since lastIndexOf gives -1.
     */
    public static String getResTypeWithURL(String url){
        if (url==null||!url.contains("?")){
            return "";
        }
        String[] split = url.split("\\?");
        if (split.length==2){
            return split[0].substring(split[0].lastIndexOf(".")+1);
        }else {
            return "";
        }
    }
}
