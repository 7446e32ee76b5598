package org.cyritra.bloc.usercenter.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objects that are read from, and may be written to, JSON.
 */
public interface JsonParseInterface {

    /**
     * Builds the JSON form of this object.
     */
    JSONObject buildJson() throws JSONException;

    /**
     * Short name of the object, used as its key.
     */
    String getShortName();

    /**
     * Fills this object from the given JSON.
     */
    void parseJson(JSONObject json);
}
