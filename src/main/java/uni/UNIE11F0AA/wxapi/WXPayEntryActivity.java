package uni.UNIE11F0AA.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

// 微信支付
public class WXPayEntryActivity extends AbsWXPayCallbackActivity{

}
