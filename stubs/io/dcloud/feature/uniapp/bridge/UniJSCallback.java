// Stand-in for the uni-app SDK's script callback (the host that loads this plug-in; not served).
package io.dcloud.feature.uniapp.bridge;

/**
 * Has only invoke, while the SDK's interface also has invokeAndKeepAlive.
 */
public interface UniJSCallback {
    /** Hands a message to the page's script. */
    void invoke(Object data);
}
