// Stand-in for the RongCloud IM library: conversation kinds.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Two kinds only, of RongCloud's many.
         */
        PRIVATE, CUSTOMER_SERVICE;

        /** The path segment naming this kind in a conversation address. */
        public String getName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
