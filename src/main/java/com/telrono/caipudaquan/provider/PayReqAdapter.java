/*
 * Gson deserializer that turns a payment response into a PayReq by copying the lowercase JSON keys
 * into the matching request fields. It also names WXEntryActivity as the result callback, launched
 * with FLAG_ACTIVITY_NEW_TASK.
 */
package com.telrono.caipudaquan.provider;

import android.content.Intent;

import androidx.annotation.Keep;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telrono.caipudaquan.wxapi.WXEntryActivity;
import com.telrono.retrofit.JsonParser;

import java.lang.reflect.Type;

@Keep
public class PayReqAdapter implements JsonDeserializer<PayReq> {

    @Override
    public PayReq deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        PayReq wxUserInfo = new PayReq();
        // Non-object input such as a JSON null or an array is not rejected. It yields a PayReq
        // with every field unset and no options.
        if (jsonElement.isJsonObject()) {
            JsonObject loginResult = jsonElement.getAsJsonObject();
            wxUserInfo.appId = JsonParser.asString(loginResult, "appid");
            wxUserInfo.partnerId = JsonParser.asString(loginResult, "partnerid");
            wxUserInfo.prepayId  = JsonParser.asString(loginResult,"prepayid");
            wxUserInfo.packageValue = JsonParser.asString(loginResult,"package");
            wxUserInfo.nonceStr = JsonParser.asString(loginResult,"noncestr");
            wxUserInfo.timeStamp = JsonParser.asString(loginResult,"timestamp");
            wxUserInfo.sign = JsonParser.asString(loginResult,"sign");

            // callbackClassName and callbackFlags tell the SDK which activity receives the payment
            // result and with which intent flags it is started.
            PayReq.Options options = new PayReq.Options();
            options.callbackClassName = WXEntryActivity.class.getName();
            options.callbackFlags = Intent.FLAG_ACTIVITY_NEW_TASK;
            wxUserInfo.options = options;
        }
        return wxUserInfo;
    }
}
