/*
 * Topic from the find feed, filled by Gson: a header with title, subtitle, image, size hints,
 * share URL and collected flag, plus nested Item entries read from items or list. One object
 * serves several roles: sharing reads title, subtitle and shareUrl; collection reports type
 * RECIPE_TOPIC keyed by id; and both the topic and each Item act as FindTopicItemViewBinder2
 * items. The default jump of both opens TopicActivity with their id and title.
 */
package com.telrono.caipudaquan.data;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.telrono.caipudaquan.activities.recipe.TopicActivity;
import com.telrono.caipudaquan.ui.SchemeJumper;
import com.telrono.caipudaquan.ui.binder.find.FindTopicItemViewBinder2;
import com.telrono.caipudaquan.utils.ShareHelper;

import java.util.List;

/**
 * 发现（话题）对象
 */
public class Find implements ShareHelper.ShareParams, ICollectAble, FindTopicItemViewBinder2.Item {

    @SerializedName("id")
    private String id;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 副标题
     */
    @SerializedName("desc")
    private String subTitle;

    /**
     * 图片地址
     */
    @SerializedName("imgUrl")
    private String iconUrl;

    /**
     * Image aspect ratio as sent; it stays 0 when the key is absent, since Gson leaves the float
     * at its default.
     */
    @SerializedName("ratio")
    private float ratio;

    /**
     * Read from the width key but exposed as getMinWidth.
     */
    @SerializedName("width")
    private int minWidth;

    @SerializedName("scheme")
    private String scheme;

    /**
     * 子项列表
     */
    @SerializedName(alternate = "list", value = "items")
    private List<Item> items;

    /**
     * 食物数量
     */
    @SerializedName(value = "foodNum")
    private int count;

    /**
     * Collection state as sent by the server; setCollected overwrites it locally.
     */
    @SerializedName(value = "IsCollect")
    private boolean collected;

    /**
     * 分享网址
     */
    @SerializedName("shareUrl")
    private String shareUrl;

    /**
     * Keep stops shrinkers from removing or renaming this class, which Gson fills by reflection.
     */
    @Keep
    public static final class Item implements SchemeJumper, IRecipe, FindTopicItemViewBinder2.Item {


        @SerializedName("id")
        private String id;

        /**
         * 这道食谱的 简短名字
         */
        @SerializedName("title")
        private String title;

        /**
         * 描述
         */
        @SerializedName("desc")
        private String desc;

        /**
         * 这道食谱的 大小图片 地址
         */
        @SerializedName("imgUrl")
        private String iconUrl;

        @SerializedName("scheme")
        private String scheme;

        /**
         * 收藏数量
         */
        @SerializedName("favorites")
        protected int favorites;


        /**
         * 食物数量
         */
        @SerializedName("foodNum")
        private int count;

        /**
         * 浏览数量
         */
        @SerializedName("click")
        protected String readNum;

        @Override
        public int count() {
            return count;
        }

        @Override
        public boolean defaultJump(Context context) {
            return TopicActivity.open(context, id, title);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            }
            // Items are equal when they are exactly this class and share an id; other fields are
            // ignored, and id must be non-null since equals is called on it.
            return Item.class == obj.getClass() && id.equals(((Item) obj).getId());
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public int getFavorites() {
            return this.favorites;
        }

        @Override
        public String getId() {
            return this.id;
        }


        @Override
        public String getImage() {
            return this.iconUrl;
        }

        @Override
        public String getIngredient() {
            // Unlike Category, which returns an empty string, an Item reports its missing
            // ingredient as null.
            return null;
        }

        @Override
        public String getName() {
            return this.title;
        }


        @Override
        public String getReadNum() {
            return this.readNum;
        }

        @Override
        public String getScheme() {
            return this.scheme;
        }

        @Override
        public int hashCode() {
            // Hashes the id alone to match equals; a null id throws here.
            return id.hashCode();
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

    }

    @Override
    public int count() {
        return count;
    }

    @Override
    public boolean defaultJump(Context context) {
        return TopicActivity.open(context, id, title);
    }

    @Override
    public String getDesc() {
        return subTitle;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImage() {
        // Returns the same URL as getIconUrl.
        return iconUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getMinWidth() {
        return minWidth;
    }

    @Override
    public String getName() {
        return title;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getShareSummary() {
        // The share summary is the subtitle, read from desc.
        return subTitle;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        // Topics always report RECIPE_TOPIC, so collection calls can tell them apart from recipes.
        return ICollectAble.RECIPE_TOPIC;
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

}
