/*
 * Plain data record for one course, filled by Gson from the JSON keys named in its annotations. It
 * serves as the share source through ShareHelper.ShareParams and as a jump target through
 * SchemeJumper, whose default jump opens CourseActivity for this course's id and title. The share
 * summary prefers the server's own summary and otherwise turns the HTML description into plain
 * text.
 */
package com.telrono.caipudaquan.module.course;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.module.course.chapter.Chapter;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.utils.ShareHelper;

import java.util.List;

public class Course implements ShareHelper.ShareParams, SchemeJumper {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    /**
     * Filled from the "imgUrl" key and returned by getIconUrl, which both the share contract and
     * IntroAdapter's cover image use.
     */
    @SerializedName("imgUrl")
    private String iconImage;
    @SerializedName("content")
    private String desc;
    @SerializedName("star")
    private float rating;
    /**
     * Kept as the server's string and shown unparsed by IntroAdapter, so any formatting in it
     * reaches the screen.
     */
    @SerializedName("transactionNum")
    private String boughtCount;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("totalCatalog")
    private int coursesCount;
    @SerializedName("totalFoodNum")
    private int recipesCount;

    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("shareSummary")
    private String shareSummary;

    @SerializedName("isBuy")
    private boolean buy;
    @SerializedName("author")
    private String author;
    /**
     * CourseActivity passes this to PriceFormatUtil.format with 2 and true to build the buy-button
     * label.
     */
    @SerializedName("price")
    private long price;

    @SerializedName("list")
    private List<Chapter> chapters;

    public boolean isBought() {
        return buy;
    }

    public String getAuthor() {
        return author;
    }

    public long getPrice() {
        return price;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconImage;
    }

    public String getDesc() {
        return desc;
    }

    public float getRating() {
        return rating;
    }

    public String getBoughtCount() {
        return boughtCount;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    public int getCoursesCount() {
        return coursesCount;
    }

    public int getRecipesCount() {
        return recipesCount;
    }

    @Override
    public boolean defaultJump(Context context) {
        return CourseActivity.open(context, id, title);
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareSummary() {
        // A server-supplied summary wins. Only when it is absent is the description, which may
        // hold HTML markup, reduced to plain text, and null comes back when both are missing.
        if (null != shareSummary) {
            return shareSummary;
        }
        if (null == desc) {
            return null;
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(desc).toString();
        }
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }
}
