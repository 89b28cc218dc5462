/*
 * Describes one available app update as plain fields with getters and setters. It holds the
 * version code and name, whether the update is forced, its notes, its time and the url to download
 * it from.
 */
package com.pelredor.space.rock.model;

/**
 * 版本更新信息
 */
public class UpdateInfo {
    private int id;
    private int versionCode;
    private String versionName;
    private boolean forced;
    private String content;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String updateTime;
    private String downUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
