/*
 * Shows incoming text messages and their list summaries, recovering the plaintext that
 * MySendMessageListener.customMsg stored encrypted in the message's extra field. bindView simply
 * uses the parent's rendering.
 */
package com.caldara.mall.rongyun.rytools;

import Decoder.BASE64Decoder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.caldara.mall.rongyun.encode.Aes;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 展示收到的消息内容
 */
@ProviderTag(messageContent = TextMessage.class,showPortrait = true,centerInHorizontal = false)
public class MyTextMessageItemProvider extends TextMessageItemProvider {
    @Override
    public void bindView(View view, int i, TextMessage textMessage, UIMessage uiMessage) {

		super.bindView(view, i, textMessage, uiMessage);

    }

    void customMsg(UIMessage message) {
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {

            TextMessage textMessage = (TextMessage) content;

            String enExtra = textMessage.getExtra();
            // An extra shorter than 48 characters is treated as not encrypted and left alone.
            // Otherwise the last 24 characters are the Base64 IV and the rest is ciphertext; for
            // example, a 64-character extra gives 40 characters of ciphertext and a 24-character
            // IV.
            if (enExtra != null && enExtra.length() >= 48) {
                String msg = enExtra.substring(0, enExtra.length() - 24);
                try {
                    String subIv = enExtra.substring(enExtra.length() - 24, enExtra.length());
                    byte[] ivBytes = new BASE64Decoder().decodeBuffer(subIv);
                    String decrypt = Aes.decrypt(msg, Aes.AESKEY, ivBytes);
                    // Only the displayed text of the UI message is replaced; the TextMessage
                    // itself keeps its masked content.
                    message.setTextMessageContent(SpannableStringBuilder.valueOf(decrypt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public Spannable getContentSummary(TextMessage textMessage) {
        String content = textMessage.getContent();
        if (!"[Image]".equals(content) || !"[Voice]".equals(content)) {
            String enExtra = textMessage.getExtra();
            if (enExtra != null && enExtra.length() >= 48) {
                String msg = enExtra.substring(0, enExtra.length() - 24);
                try {
                    String subIv = enExtra.substring(enExtra.length() - 24, enExtra.length());
                    byte[] ivBytes = new BASE64Decoder().decodeBuffer(subIv);
                    String decrypt = Aes.decrypt(msg, Aes.AESKEY,ivBytes);
                    // Unlike customMsg, this writes the plaintext back into the TextMessage, so
                    // the summary the parent builds shows it; on any decryption error the masked
                    // content stays.
                    textMessage.setContent(decrypt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return super.getContentSummary(textMessage);
    }
}
