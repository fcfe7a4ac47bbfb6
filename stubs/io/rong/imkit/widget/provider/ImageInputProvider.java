// Stand-in for the RongCloud IM kit: the "picture" entry of the chat input panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * No icon, title or click action, unlike RongCloud's picture entry.
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
