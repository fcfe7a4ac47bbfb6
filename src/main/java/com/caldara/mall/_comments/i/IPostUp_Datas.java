/*
 * Contract for uploading a batch of comment models, reporting the outcome as a string through a
 * request listener.
 */
package com.caldara.mall._comments.i;

import com.caldara.mall._comments.m.Model_Submit_Comments;
import com.caldara.mall.utils.HttpClientRequest;

import java.util.List;

public interface  IPostUp_Datas {

    void PostUp_Comments(List<Model_Submit_Comments> m,HttpClientRequest.RequestStringListener requestStringListener);

}
