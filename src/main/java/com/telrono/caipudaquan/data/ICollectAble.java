/*
 * Contract for collectable objects: an id, a Type of recipe or topic, and a collected flag that
 * can be read and set. The IntDef annotations restrict type values to RECIPE or RECIPE_TOPIC and
 * operations to COLLECT or CANCEL at source level.
 */
package com.telrono.caipudaquan.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表名这个类型（对象）可以进行收藏操作。
 */
public interface ICollectAble {

    /**
     * 收藏操作
     */
    int COLLECT = 0;

    /**
     * 取消收藏操作
     */
    int CANCEL = 1;

    /**
     * 类型，食谱
     */
    int RECIPE = 1;

    /**
     * 类型，话题
     */
    int RECIPE_TOPIC = 2;

    @IntDef({RECIPE, RECIPE_TOPIC})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {

    }

    @IntDef({COLLECT, CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    @interface Operate {

    }

    String getId();

    @Type
    int getType();

    boolean isCollected();

    void setCollected(boolean collected);
}
