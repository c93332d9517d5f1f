/*
 * Serializable holder for one string-keyed map of parameters passed around by the app.
 */
package com.norrono.rydb.util;

import java.io.Serializable;
import java.util.Map;

/**
 *  App传递参数的容器
 */
public class ParamsHolder implements Serializable {
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Keeps the reference it is given and makes no copy, so later changes to the caller's map show
     * through here.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
