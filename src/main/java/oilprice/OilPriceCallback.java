/*
 * Parses the oil price HTTP response into OilPriceItem rows, appends them to the activity's list,
 * then signals the activity's handler. Failed requests and malformed JSON add nothing and send no
 * message.
 */
package oilprice;

import cj.mobile.content.oil.CJOilPriceActivity;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdUtils;
import ad.core.HttpCallback;

public class OilPriceCallback implements HttpCallback {

    public final CJOilPriceActivity activity;

    public OilPriceCallback(CJOilPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IOException e) {
    }

    @Override
    public void onSuccess(String response) {
        AdUtils.logDebug("oilPrice", response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // A response without a "result" array throws JSONException, which is caught below, so
            // nothing is added.
            JSONArray result = jsonObject.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                OilPriceItem oilPrice = new OilPriceItem();
                // optString returns an empty string for a missing key: for the element
                // {"city":"A","92h":"7.1"} the item gets city "A", price92 "7.1" and empty strings
                // for the other three prices.
                oilPrice.city = result.optJSONObject(i).optString("city");
                oilPrice.price92 = result.optJSONObject(i).optString("92h");
                oilPrice.price95 = result.optJSONObject(i).optString("95h");
                oilPrice.price98 = result.optJSONObject(i).optString("98h");
                oilPrice.price0 = result.optJSONObject(i).optString("0h");
                // New rows are appended to whatever the list already holds; it is not cleared
                // first.
                activity.oilPriceList.add(oilPrice);
            }
            // Message 1 is sent only after every row has been added, so the handler sees the
            // complete list.
            activity.handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
