// Stand-in for the RongCloud IM kit: an entry of the chat input bar; ExtendProvider is one in the "+" panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /**
     * Declares no icon, title or click methods, unlike RongCloud's.
     */
    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
