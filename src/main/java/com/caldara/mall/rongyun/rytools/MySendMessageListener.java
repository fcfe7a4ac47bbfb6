/*
 * Send-side hooks for chat messages: onSend passes each message through unchanged, and onSent logs
 * what was sent by content type and always returns true. customMsg holds a text-masking scheme.
 * The real text is AES-encrypted into the message's extra field and the visible content is
 * replaced by placeholder characters, which MyTextMessageItemProvider reverses on display.
 */
package com.caldara.mall.rongyun.rytools;

import Decoder.BASE64Encoder;

import com.caldara.mall.rongyun.encode.Aes;
import com.caldara.mall.utils.Lo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 发送消息拦截
 */
public class MySendMessageListener implements RongIM.OnSendMessageListener {
    String TAG="jdoe";
    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
       return message;
    }
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        //开发者根据 ErrorCode 自定义后续处理逻辑
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在他的黑名单中
            }
        }
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Lo.k("onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Lo.k("onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Lo.k("onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Lo.k("onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Lo.k("onSent-其他消息，自己来判断处理");
        }

        return true;
    }
    //发送消息拦截
    void customMsg(io.rong.imlib.model.Message message) {

           MessageContent content = message.getContent();
        if (content instanceof TextMessage) {

            TextMessage textMessage = (TextMessage) content;

            // A new IV is fetched from Aes for each message; it travels with the message so the
            // receiver can decrypt it.
            String ivParameter = Aes.getIvParameter();
            String replaceMsg = textMessage.getContent().trim();

            try {
                String encrypt = Aes.Encrypt(replaceMsg,Aes.AESKEY, ivParameter);
                String encode = new BASE64Encoder().encode(ivParameter.getBytes());

                // The extra is the ciphertext followed directly by the Base64 IV.
                // MyTextMessageItemProvider takes the IV as the last 24 characters, so the two
                // formats must change together.
                textMessage.setExtra(encrypt + encode);

                StringBuilder sb=new StringBuilder();
                if (replaceMsg.length() > 0) {
                    // Every byte of the trimmed text becomes "1" except byte 10, a newline, which
                    // is kept so the line layout survives. Example: "hi\nyo" becomes "11\n11"; a
                    // character the default charset encodes in several bytes yields several "1"s.
                    byte[] bytes = replaceMsg.getBytes();
                    for (int i = 0; i < bytes.length; i++) {
                        if (10 != bytes[i]) {
                            sb.append("1");
                        } else {
                            sb.append("\n");
                        }
                    }
                }
                textMessage.setContent(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Lo.k("onSent-TextMessage:" + replaceMsg);
        }
    }
}
