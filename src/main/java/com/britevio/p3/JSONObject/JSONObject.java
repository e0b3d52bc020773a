package com.britevio.p3.JSONObject;

import org.json.JSONException;

/** The app's JSON object, read from the text of a server reply (has, getInt and the rest of org.json). */
public class JSONObject extends org.json.JSONObject {

    public JSONObject(String json) throws JSONException {
        super(json);
    }
}
