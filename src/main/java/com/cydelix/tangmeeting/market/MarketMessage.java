package com.cydelix.tangmeeting.market;

import androidx.annotation.Keep;

/**
 * Market message pushed over ucas (message id 24), parsed from its JSON: type "1" asks to mute all,
 * type "18" at position "chat" is the offer shown in the chat header.
 */
@Keep
public class MarketMessage {
    public String type;
    public String position;
    public Content content;

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public Content getContent() {
        return content;
    }

    @Keep
    public static class Content {
        public String imgUrl;
        public String words;
        public String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getWords() {
            return words;
        }

        public String getUrl() {
            return url;
        }
    }
}
