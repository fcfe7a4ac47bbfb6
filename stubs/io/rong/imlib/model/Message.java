// Stand-in for the RongCloud IM library: one message of a conversation and its send state.
package io.rong.imlib.model;

public class Message {

    public enum SentStatus { SENDING, FAILED, SENT }

    private static int nextId = 1;

    private final int messageId;
    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private SentStatus sentStatus = SentStatus.SENDING;

    private Message(String targetId, Conversation.ConversationType type, MessageContent content) {
        synchronized (Message.class) {
            // Numbered at creation here; RongCloud gives a message its id only once it is stored.
            this.messageId = nextId++;
        }
        this.targetId = targetId;
        this.conversationType = type;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(targetId, type, content);
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    /** The other user's id on a received message; null on one this user sent. */
    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
