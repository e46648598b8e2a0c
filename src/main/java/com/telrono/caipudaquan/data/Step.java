/*
 * Gson mapping of one preparation step: an image, a description read from info and the step
 * number, kept as a string, from num.
 */
package com.telrono.caipudaquan.data;

import com.google.gson.annotations.SerializedName;

public class Step {
    @SerializedName("img")
    private String img;
    @SerializedName("info")
    private String desc;
    @SerializedName("num")
    private String step;

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getStep() {
        return step;
    }
}
