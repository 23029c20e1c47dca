package com.jalnotra.android;

public final class AdCreative {
    private String name;
    private String url;
    private String imageUrl;
    private int width;
    private String link;
    private String clickUrl;
    private int height;
    private String description;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int w) {
        width = w;
    }

    public final void setHeight(int h) {
        height = h;
    }

    public final void setName(String n) {
        name = new String(n);
    }

    public final void setUrl(String u) {
        url = new String(u);
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String i) {
        imageUrl = new String(i);
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String l) {
        link = new String(l);
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setClickUrl(String c) {
        clickUrl = new String(c);
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String d) {
        description = new String(d);
    }
}
