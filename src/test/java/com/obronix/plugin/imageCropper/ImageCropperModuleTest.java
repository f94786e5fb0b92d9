/*
 * Checks ImageCropperModule end to end through ImageCropperExample's crop. Each test gets a new
 * host and a 400x200 PNG in the cache folder, crops it with some options and reads the callback
 * message that was stored. The cropped file is decoded to get its type and size. The tests cover
 * the choice of ratio and format, the cancel and cache-folder error messages, and the clearing of
 * the cache folder.
 */
package com.obronix.plugin.imageCropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImageCropperModuleTest {
    private final ImageCropperExample host = new ImageCropperExample();
    private final File picture = new File(host.page.getCacheDir(), "picked.png");

    @Before
    public void setUp() throws ReflectiveOperationException, IOException {
        // FileProvider keeps its roots in a static cache, while Robolectric gives each test a new data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The picture is 400x200 so that a ratio crop changes one side: ratio 1 keeps the
            // centred 200x200 area.
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The type and size of the file that the last confirmed crop reports. */
    private String output() {
        BitmapFactory.Options decoded = new BitmapFactory.Options();
        BitmapFactory.decodeFile(host.confirmed.getJSONObject("data").getString("fileURL").substring(7), decoded);
        return decoded.outMimeType + " " + decoded.outWidth + "x" + decoded.outHeight;
    }

    @Test
    public void cropReportsTheCroppedFile() throws IOException {
        host.crop(picture, JSON.parseObject("{ratio:1,format:'webp'}"));
        JSONObject data = host.confirmed.getJSONObject("data");
        assertEquals(200, host.confirmed.getIntValue("status"));
        // Ratio 1 on 400x200: 400 is greater than 200*1, so the width becomes 200 and the output
        // is 200x200.
        assertEquals("image/webp 200x200", output());
        // The reported size must match the byte length of the file that was written.
        assertEquals(new File(data.getString("fileURL").substring(7)).length(), data.getLongValue("size"));
        assertEquals(200, data.getIntValue("width"));
        assertEquals(200, data.getIntValue("height"));
        // filePath is a content Uri under the app's FileProvider authority, unlike fileURL, which
        // is read as a plain path.
        assertTrue(data.getString("filePath").startsWith("content://uni.UNIE11F0AA.fileprovider/"));
    }

    @Test
    public void unknownFormatIsJpegAndCircularIsSquare() throws IOException {
        host.crop(picture, JSON.parseObject("{format:'gif',isCircular:false}"));
        // gif is not a format the module maps, so JPEG is written, and with no ratio the whole
        // 400x200 picture is kept.
        assertEquals("image/jpeg 400x200", output());
        host.crop(picture, JSON.parseObject("{isCircular:true,ratio:2}"));
        // isCircular overrides ratio 2: ratio 2 on 400x200 would keep all 400x200 (400 is not
        // greater than 200*2), yet the output is square.
        assertEquals("image/jpeg 200x200", output());
    }

    @Test
    public void cancelAndCacheFolderFailures() throws IOException {
        host.crop(picture, new JSONObject());
        // Simulates the user backing out: RESULT_CANCELED with no Intent goes to the cancel
        // callback with the failure message.
        host.module.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertEquals(JSON.parseObject("{status:400,data:'',msg:'Image cropping failed'}"), host.cancelled);
        host.module.clearCacheDir();
        // A plain file in place of the cache folder stops the folder from being created, so the
        // next crop reports this through the confirm callback, not the cancel one.
        assertTrue(ImageCropperModule.getCacheDir(host.page).createNewFile());
        host.crop(picture, new JSONObject());
        assertEquals(JSON.parseObject("{status:400,data:'',msg:'Failed to create cache folder'}"), host.confirmed);
    }

    @Test
    public void clearCacheDirDeletesTheFilesAndTheFolder() throws IOException {
        host.crop(picture, new JSONObject());
        File cache = ImageCropperModule.getCacheDir(host.page);
        // One crop leaves exactly one file in the folder.
        assertEquals(1, cache.list().length);
        host.module.clearCacheDir();
        assertFalse(cache.exists());
        // A second call, when the folder is already gone, must not throw.
        host.module.clearCacheDir();
    }
}
