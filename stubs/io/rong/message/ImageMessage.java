// Stand-in for the RongCloud IM library: an image message, by its address.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private Uri remoteUri;

    /**
     * RongCloud's obtain takes thumbnail and local addresses instead.
     */
    public static ImageMessage obtain(Uri remoteUri) {
        ImageMessage m = new ImageMessage();
        m.remoteUri = remoteUri;
        return m;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    @Override
    public String toString() {
        return "[Image] " + remoteUri;
    }
}
