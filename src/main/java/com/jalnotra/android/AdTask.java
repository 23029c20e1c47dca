/*
 * Holds a task's title, content and interval, plus an int active flag. The flag starts at 1 and
 * can only be cleared to 0, never set back.
 */
package com.jalnotra.android;

public final class AdTask {
    private String title;
    private String content;
    private int interval;
    private int active;

    public AdTask() {
        title = null;
        content = null;
        interval = 0;
        active = 1;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String t) {
        // Throws NullPointerException on a null t, through the String copy constructor.
        title = new String(t);
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String c) {
        content = new String(c);
    }

    public final int getInterval() {
        return interval;
    }

    public final void setInterval(int i) {
        interval = i;
    }

    public final int isActive() {
        return active;
    }

    public final void deactivate() {
        active = 0;
    }
}
