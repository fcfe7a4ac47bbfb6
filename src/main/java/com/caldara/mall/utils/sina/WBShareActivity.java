/*
 * Subclasses the library share-callback activity, adding nothing.
 */
package com.caldara.mall.utils.sina;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
