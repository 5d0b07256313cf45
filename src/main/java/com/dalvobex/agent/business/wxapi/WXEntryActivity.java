package com.dalvobex.agent.business.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信回调页面
 */

public class WXEntryActivity extends WXCallbackActivity {
}
