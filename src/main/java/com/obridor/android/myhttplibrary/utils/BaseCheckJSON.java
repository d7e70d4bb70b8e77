package com.obridor.android.myhttplibrary.utils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of the single-row models. It holds no state and declares no parser, because every model
 * declares its own with its own return type.
 */
public abstract class BaseCheckJSON implements Serializable {

    /**
     * Returns "" when the key is missing or JSON null, otherwise the value as text.
     */
    public String jsonCheckString(JSONObject obj, String key) {
        if (obj.isNull(key)) return "";
        return obj.optString(key, "");
    }

    /**
     * Returns 0 when the key is missing or not a number; numeric strings such as "12" are read.
     */
    public int jsonCheckInter(JSONObject obj, String key) {
        return obj.optInt(key, 0);
    }
}
