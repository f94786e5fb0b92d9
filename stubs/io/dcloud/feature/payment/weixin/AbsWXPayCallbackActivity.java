// Stand-in for the uni-app SDK's WeChat pay-result screen (not served; billing is not rebuilt): every
// payment answers unpaid, RESULT_CANCELED.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
