// Stand-in for the RongCloud IM library: who the user is, told to customer service when a chat opens.
package io.rong.imlib.model;

public class CSCustomServiceInfo {

    private String userId;
    private String nickName;
    private String portraitUrl;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Takes only id, nickname and portrait; RongCloud's builder takes many more profile fields.
     */
    public static class Builder {
        private final CSCustomServiceInfo info = new CSCustomServiceInfo();

        public Builder userId(String userId) {
            info.userId = userId;
            return this;
        }

        public Builder nickName(String nickName) {
            info.nickName = nickName;
            return this;
        }

        public Builder portraitUrl(String portraitUrl) {
            info.portraitUrl = portraitUrl;
            return this;
        }

        public CSCustomServiceInfo build() {
            return info;
        }
    }
}
