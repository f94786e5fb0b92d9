package uni.UNIE11F0AA.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

// 微信应用唤醒类
public class WXEntryActivity extends AbsWXCallbackActivity {

}
