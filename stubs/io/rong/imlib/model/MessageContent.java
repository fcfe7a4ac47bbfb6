// Stand-in for the RongCloud IM library: the body of a chat message (text, image, voice, rich content).
package io.rong.imlib.model;

/**
 * Declares no encode method, unlike RongCloud's abstract MessageContent.
 */
public abstract class MessageContent {
}
