/*
 * View callbacks reporting whether a comment upload succeeded or failed, each with a message.
 */
package com.caldara.mall._comments.i;

import com.caldara.mall.utils.InterfaceMoudel;

public interface IShow_Up_Comments_View  extends InterfaceMoudel{
    void  Comments_Up_Success(String msg);
    void Comments_Up_Fail(String msg);
}
