package com.caldara.mall.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享接受消息
 *
 */
public class WXEntryActivity extends WXCallbackActivity {}
