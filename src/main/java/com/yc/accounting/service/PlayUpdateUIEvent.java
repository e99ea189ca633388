/*
 * Asks screens over EventBus to refresh player views or to show or hide the progress bar. flag is
 * compared with equals.
 */
package com.yc.accounting.service;

/**
 * 播放页面更新ui
 */
public class PlayUpdateUIEvent {
    public String flag;
    public static String updateUi = "更新ui";
    public static String showBar = "显示bar进度条";
    public static String goneBar = "隐藏bar进度条";
    public PlayUpdateUIEvent(String flag) {
        this.flag = flag;
    }
}
