// Stand-in for the RongCloud IM kit: the "camera" entry of the chat input panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * No icon, title or click action, unlike RongCloud's camera entry.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
