/*
 * Turns a request parameter entity into a string map and starts a BaseAsynvTask with it for a
 * given path. All three methods follow the same steps: serialise the entity to JSON with one
 * shared Gson, convert that JSON to a map with JsonConvertor.getTreeMap, then execute the task.
 * They differ only in the extra options passed to the task.
 */
package com.norrono.rydb.util;

import com.google.gson.Gson;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.http.RequestHeaders;
import com.norrono.library.interfaces.HttpRequestCallback;
import com.norrono.library.util.BaseAsynvTask;
import com.norrono.library.util.JsonConvertor;

import java.util.Map;

public class HttpRequestHelper extends Object {
    /**
     * One Gson instance is reused across all calls; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();

    public static void sendRequest(HttpParamsEntity data, HttpRequestCallback tc,
                                   int requestCode, String path) {
        // Null data sends nothing and never calls tc, so a caller waiting on the callback gets no
        // reply.
        if (data != null) {
            String jsonString = gson.toJson(data);
            Map<String, String> tm = JsonConvertor.getTreeMap(jsonString);
            new BaseAsynvTask(tm, tc, requestCode).execute(path);
        }
    }

    /**
     * Like sendRequest, but also hands the callback string, method code and headers to the task.
     */
    public static void sendRequestWithCallback(HttpParamsEntity data, HttpRequestCallback tc,
                                               int requestCode, String path, RequestHeaders headers, int method, String callback) {
        if (data != null) {
            String jsonString = gson.toJson(data);
            Map<String, String> tm = JsonConvertor.getTreeMap(jsonString);
            new BaseAsynvTask(tm, tc, requestCode, callback, method, headers).execute(path);
        }
    }

    public static void sendPreloadRequest(HttpParamsEntity data, HttpRequestCallback tc,
                                          int requestCode, Map<String, String> map, boolean user, String path) {
        if (data != null) {
            String jsonString = gson.toJson(data);
            Map<String, String> tm = JsonConvertor.getTreeMap(jsonString);
            // Passes the user flag, the extra map and the fixed tag "preload" to the task, plus a
            // second fixed string to execute after path.
            new BaseAsynvTask(tm, tc, requestCode, user, map, "preload").execute(path, "wuxiaode");
        }
    }
}
