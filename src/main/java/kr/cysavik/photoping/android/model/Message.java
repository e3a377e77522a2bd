package kr.cysavik.photoping.android.model;

/**
 * A 1:1 message, as shown for the last message of a conversation.
 */
public class Message extends ChatAndMessage {
}
