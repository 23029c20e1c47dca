/*
 * Holds the fields of one ad as a mutable value object. Each string setter stores a fresh copy of
 * its argument. Each getter returns the last value set, or null (0 for the int fields) before any
 * setter has run.
 */
package com.jalnotra.android;

public final class AdCreative {
    private String appId;
    private String adTime;
    private String adId;
    private int showType;
    private String showText;
    private String pictureUrl;
    private int linkType;
    private String link;

    public final int getShowType() {
        return showType;
    }

    public final void setShowType(int type) {
        showType = type;
    }

    public final void setLinkType(int type) {
        linkType = type;
    }

    public final void setAppId(String id) {
        // The String copy constructor throws NullPointerException on a null id. The same applies
        // to every string setter in this class, so callers must pass non-null values.
        appId = new String(id);
    }

    public final void setAdTime(String time) {
        adTime = new String(time);
    }

    public final String getAdId() {
        return adId;
    }

    public final void setAdId(String id) {
        adId = new String(id);
    }

    public final String getShowText() {
        return showText;
    }

    public final void setShowText(String text) {
        showText = new String(text);
    }

    public final String getPictureUrl() {
        return pictureUrl;
    }

    public final void setPictureUrl(String url) {
        pictureUrl = new String(url);
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String url) {
        link = new String(url);
    }
}
