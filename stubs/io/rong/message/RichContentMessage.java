// Stand-in for the RongCloud IM library: a card message with a title, text and picture address.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * No link address, unlike RongCloud's, which also carries a url.
 */
public class RichContentMessage extends MessageContent {

    private String title;
    private String content;
    private String imgUrl;

    public static RichContentMessage obtain(String title, String content, String imgUrl) {
        RichContentMessage m = new RichContentMessage();
        m.title = title;
        m.content = content;
        m.imgUrl = imgUrl;
        return m;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "[" + title + "] " + content;
    }
}
