/*
 * Plays the uni-app host page for ImageCropperModule under Robolectric: a bare Activity stands in
 * for the page and reaches the module through UniSDKInstance. crop copies a picture into the
 * page's files folder and calls cropper with two callbacks that keep their last message. It then
 * runs the crop screen the module started and passes that screen's result back to
 * onActivityResult. run reads the picture path from the image system property and the options from
 * option (default {}), and ImageCropperModuleTest reuses crop and these fields.
 */
package com.obronix.plugin.imageCropper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yalantis.ucrop.UCropActivity;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The uni-app host's part, run under Robolectric by the README's command. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropperExample {
    final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    final ImageCropperModule module = new ImageCropperModule();
    /**
     * These hold the last message each callback got; they stay null until then and are never
     * reset, so a crop that reaches only one callback leaves the other's earlier value.
     */
    JSONObject confirmed;
    JSONObject cancelled;

    {
        // Set in an instance initializer so the module has its page before any test method calls
        // crop.
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /** Leaves the picture in the app's files folder, as the image picker does, and crops it as a page would. */
    void crop(File picture, JSONObject option) throws IOException {
        File picked = new File(page.getFilesDir(), picture.getName());
        Files.copy(picture.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        option.put("imagePath", picked.getPath());
        module.cropper(option, message -> confirmed = (JSONObject) message, message -> cancelled = (JSONObject) message);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Null when cropper started no activity for a result; then nothing is passed to
        // onActivityResult.
        if (started != null) {
            ShadowActivity screen = shadowOf(Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get());
            module.onActivityResult(started.requestCode, screen.getResultCode(), screen.getResultIntent());
        }
    }

    @Test
    public void run() throws IOException {
        crop(new File(System.getProperty("image")), JSON.parseObject(System.getProperty("option", "{}")));
        System.out.println("confirmCallback: " + confirmed + "\ncancelCallback: " + cancelled);
    }
}
