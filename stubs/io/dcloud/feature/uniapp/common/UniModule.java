// Stand-in for the uni-app SDK's module base (the host that loads this plug-in; not served).
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

public abstract class UniModule {
    /** Handed in by the host, which forwards its page's activity results to onActivityResult. */
    public UniSDKInstance mUniSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
