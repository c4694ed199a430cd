// Stand-in for the ad SDK's impression info: toString() is its JSON object.
package com.anythink.core.api;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdInfo {
    private final JSONObject json = new JSONObject();

    public ATAdInfo(String placementId) {
        try {
            json.put("network_placement_id", placementId)
                    // the stand-in network's own firm id and price
                    .put("network_firm_id", 35)
                    .put("adsource_price", "1.5")
                    .put("id", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
