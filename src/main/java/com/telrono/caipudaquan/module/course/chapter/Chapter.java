/*
 * Gson model of one course chapter, filled from JSON by its SerializedName keys. It also serves as
 * the jump target and as the share payload, with the title as share title and the image URL as
 * icon.
 */
package com.telrono.caipudaquan.module.course.chapter;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.utils.ShareHelper;

public class Chapter implements SchemeJumper, ShareHelper.ShareParams {

    public Chapter() {
    }

    /**
     * 章节id
     */
    @SerializedName("id")
    private String id;
    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 章节序号
     */
    @SerializedName("catalog")
    private String no;
    /**
     * 图片
     */
    @SerializedName("imgUrl")
    private String imageUrl;

    /**
     * Id of the following chapter, read from "nextChapterId"; ChapterActivity opens it from its
     * next button.
     */
    @SerializedName("nextChapterId")
    private String next;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("shareSummary")
    private String shareSummary;
    @SerializedName("shareUrl")
    private String shareUrl;

    public String getId() {
        return id;
    }


    /**
     * Opens ChapterActivity with this chapter's id and returns whether the start succeeded.
     */
    @Override
    public boolean defaultJump(Context context) {
        return ChapterActivity.open(context, id);
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getShareSummary() {
        return shareSummary;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return imageUrl;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds the JSON "catalog" value, which ChapterActivity shows as the chapter number text.
     */
    public String getNo() {
        return no;
    }

    public String getNext() {
        return next;
    }
}
