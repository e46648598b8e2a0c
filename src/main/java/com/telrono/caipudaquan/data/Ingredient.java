/*
 * Ingredient line filled by Gson, holding a name and an amount, with the amount read from the
 * content key.
 */
package com.telrono.caipudaquan.data;

import com.google.gson.annotations.SerializedName;

public class Ingredient {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "content")
    private String consumption;

    public String getConsumption() {
        return consumption;
    }

    public String getName() {
        return name;
    }
}
