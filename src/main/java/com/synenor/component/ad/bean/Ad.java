/*
 * Describes one configured ad: typed string extras looked up by the listed key constants, plus id,
 * type, timing, platform and minimum platform version.
 */
package com.synenor.component.ad.bean;

/**
 * 广告信息
 *
 */
public interface Ad {

  String EXTRA_APPID = "appid";
  String EXTRA_SCHEME = "scheme";
  String EXTRA_LOG_ENABLE = "logEnable";
  String EXTRA_POS_ID = "posId";
  String EXTRA_POS_WIDTH = "posWidth";
  String EXTRA_POS_HEIGHT = "posHeight";

  String getExtra(String key);
  String getId();
  int getType();
  int getTimeMillis();
  int getPlatform();
  int getMinPlatformVersion();

}
