/*
 * Value object for one bottom tab. All four fields are set once by the constructor, and there are
 * no setters.
 */
package com.xm.talentsharing.bean;

import android.content.Intent;

/**
 * 底部标签：标题、图标、背景、要打开的页面
 */
public class TabItem {
    private String title;
    private int icon;
    private int bg;
    /**
     * Stored by reference, so later changes to the same Intent object show through getIntent.
     */
    private Intent intent;

    public TabItem(String title, int icon, int bg, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.bg = bg;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getBg() {
        return bg;
    }

    public Intent getIntent() {
        return intent;
    }
}
