/*
 * Read-only reply wrapper for a chat user lookup. data holds the chat id, display name and icon,
 * all strings that stay null when the reply omits them.
 */
package com.caldara.mall.rongyun.rytools;

/**
 * 接口返回的融云用户信息 {data:{rongyun_id, name, icon}}
 */
public class RyContactsInfo {
    private Contacts data;

    public Contacts getData() {
        return data;
    }

    public static class Contacts {
        private String rongyun_id;
        private String name;
        private String icon;

        public String getRongyun_id() {
            return rongyun_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
