package com.cydelix.tangmeeting.share;

/**
 * What a share hands to the host's share action: a title, a text and the link to open.
 */
public class ShareModel {
    private String title;
    private String content;
    private String url;

    public ShareModel(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
