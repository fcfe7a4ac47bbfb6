/*
 * Maps one cached chat contact to the ry_user_info table through xUtils annotations. Rows are
 * keyed by the int id column, and ryid is an ordinary column, so nothing here stops two rows from
 * holding the same ryid.
 */
package com.caldara.mall.rongyun;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 融云聊天对象的昵称和头像，按融云id(ryid)缓存在本地数据库
 */
@Table(name = "ry_user_info")
public class RyUserInfo {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "ryid")
    private String ryid;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "pic")
    private String pic;

    public String getRyid() {
        return ryid;
    }

    public void setRyid(String ryid) {
        this.ryid = ryid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
