// Stand-in for the ad SDK's impression info: toString() is its JSON object.
package com.anythink.core.api;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdInfo {
    // The stand-in network's own firm id and price.
    public static final int NETWORK_FIRM_ID = 35;
    public static final String ADSOURCE_PRICE = "1.5";

    private final JSONObject json = new JSONObject();

    public ATAdInfo(String placementId) {
        try {
            json.put("network_placement_id", placementId)
                    .put("network_firm_id", NETWORK_FIRM_ID)
                    .put("adsource_price", ADSOURCE_PRICE)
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
