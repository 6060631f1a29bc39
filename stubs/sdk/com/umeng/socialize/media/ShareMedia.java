// Stand-in for the Umeng social SDK: what every shareable media has (a title).
package com.umeng.socialize.media;

public abstract class ShareMedia {
    String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
