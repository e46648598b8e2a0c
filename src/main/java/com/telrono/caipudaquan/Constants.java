/*
 * Gathers app-wide constants: gender labels, intent and bundle keys, request and dialog codes,
 * server URLs, share targets, content type ids and deep-link schemes. Code values are numbered at
 * run time by a shared counter, while the rest are fixed literals. Scheme links are built from Key
 * names, so renaming a key changes the links.
 */
package com.telrono.caipudaquan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

public interface Constants {

    String BOY = "男";
    String GIRL = "女";
    String UMENG_CHANNEL = "UMENG_CHANNEL";
    
    interface Key {
        String DATA = "data";

        String ID = "id";
        String TYPE = "type";
        String TITLE = "title";
        String DESC = "desc";
        String URL = "url";
        String MIME_TYPE = "mimetype";

        String CONTENT_LENGTH = "contentLength";

        // 是否允许在漫游网络下下载
        String ALLOW_OVER_ROAMING = "ALLOW_OVER_ROAMING";
        // 下载的文件是否允许被系统的 Media Scanner 扫描到
        String ALLOW_SCANNING_BY_MEDIA_SCANNER = "ALLOW_SCANNING";
        String OVER_RIDER = "OVER_RIDER";
        // 是否显示下载进度框
        String VISIBLE_DOWNLOAD_UI = "VISIBLE_DOWNLOAD_UI";
        // 是否允许分享
        String SHARE_ENABLE = "SHARE_ENABLE";

    }


    interface Code {
        /**
         * Factory numbers these in declaration order when Code is first initialized:
         * REQUEST_AVATAR gets 1 and DIALOG_BUY_COURSE_CONFIRM gets 12. Moving or inserting a field
         * renumbers the ones after it, and because these are not compile-time constants they
         * cannot be used as case labels.
         */
        int REQUEST_AVATAR = Factory.create();
        int REQUEST_CODE_GALLERY = Factory.create();
        int REQUEST_CODE_RECIPE_DETAIL = Factory.create();
        int REQUEST_CODE_TOPIC_DETAIL = Factory.create();
        int OPEN_ALBUM = Factory.create();
        int TACK_PHOTO = Factory.create();
        int CROP_PHOTO = Factory.create();
        int PERMISSION_CAMERA = Factory.create();


        int DIALOG_UNBIND_ERROR = Factory.create();
        int DIALOG_UNBIND_CONFIRM = Factory.create();
        int DIALOG_LOGOUT_CONFIRM = Factory.create();
        //购买信息
        int DIALOG_BUY_COURSE_CONFIRM = Factory.create();

        final class Factory {
            private static final AtomicInteger CREATOR = new AtomicInteger();

            Factory() {}

            public static int create() {
                // The counter starts at 0 and is incremented before it is returned, so ids start
                // at 1 and do not repeat.
                return CREATOR.incrementAndGet();
            }
        }
    }


    String ROOT_URL_REGEX = "http(s)?://(sms|api).service.example/";
    //app的host
    String ROOT_URL = "https://api.service.example/";

    String SMS_URL = "http://sms.service.example/getAuthCode";

    String SMS_CHECK_URL = "http://sms.service.example/checkVerificationCode";


    int SHARE_CLIPBOARD = 5, SHARE_WECHAT_FRIENDS = 3, SHARE_WECHAT_MOMENTS = 4, SHARE_QQ = 0, SHARE_QZONE = 1, LOGIN = 3, SHARE_WEIBO = 2;
    String JPEG = "JPEG";


    @Retention(RetentionPolicy.SOURCE)
    @interface TypeId {
        /**
         * Ids run from 1 to 4, each one more than the last, and the annotation is discarded after
         * compilation.
         */
        int CATEGORY = 1;
        int INGREDIENT = CATEGORY + 1;
        int MENU = INGREDIENT + 1;
        int TOPIC = MENU + 1;
    }

    interface Scheme {
        String PLACEHOLDER_ID = "{id}";
        String PLACEHOLDER_TITLE = "{title}";
        // 分类
        String CATEGOTY = "whrecipe://category";
        // 搜索
        String SEARCH = "whrecipe://search?" + Key.ID + "=" + PLACEHOLDER_ID + "&" + Key.TITLE + '=' + PLACEHOLDER_TITLE;
        // 菜单
        String TODAY_LOOK_MORE = "whrecipe://list?" + Key.ID + "=-4&" + Key.TITLE + "=今天吃什么";
        String TOPIC = "whrecipe://topic?" + Key.ID + "=" + PLACEHOLDER_ID + "&" + Key.TITLE + '=' + PLACEHOLDER_TITLE;
    }
}
