/*
 * View callbacks for loading comments: success passes the parsed data along with the caller's
 * direction flag, and failure passes a message.
 */
package com.caldara.mall._comments.i;

import com.caldara.mall._comments.m.Model_Get_Comments;
import com.caldara.mall.utils.InterfaceMoudel;

public interface IShow_Get_Comments_View  extends InterfaceMoudel{
    void  Comments_Get_Success(Model_Get_Comments.DatasBean m,boolean is_Up_Or_Down);
    void Comments_Get_Fail(String msg);
}
