/*
 * Holds one menu item read from a JSON object with title, link and spot; isExit is true only when
 * spot is 1.
 */
package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.util.JsonParseInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuEntry implements JsonParseInterface {
    public String link;
    public String title;
    public int spot = -1;

    @Override
    public JSONObject buildJson() throws JSONException {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    public boolean isExit() {
        return spot != -1 && spot == 1;
    }

    @Override
    public void parseJson(JSONObject j) {
        if (j != null) {
            title = j.optString("title");
            link = j.optString("link");
            // A missing "spot" key gives optInt's fallback of 0, not -1; only a null object keeps
            // the initial -1.
            spot = j.optInt("spot");
        }
    }

}
