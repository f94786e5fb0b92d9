/*
 * Checks that the WeChat entry and pay activities resolve from an explicit Intent under the app's
 * package, as WeChat launches them. It also checks that both finish at once, and that the pay one
 * answers RESULT_CANCELED.
 */
package uni.UNIE11F0AA.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /** Starts the activity as WeChat does, by an Intent that must resolve. */
    private Activity start(Class<? extends Activity> activity) {
        Intent intent = new Intent().setClassName("uni.UNIE11F0AA", activity.getName());
        // Null when the manifest does not declare the activity, so the test fails before launching
        // it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void entryFinishes() {
        assertTrue(start(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void payAnswersUnpaid() {
        Activity pay = start(WXPayEntryActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }
}
