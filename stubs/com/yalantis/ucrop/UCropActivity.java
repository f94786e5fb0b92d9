// Stand-in for uCrop's crop screen, with no gestures or drawing: as it starts it crops the largest centred
// area of the asked aspect ratio (else the whole picture) and writes it in the asked format and quality.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int NONE = 0;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crop runs inside onCreate with no user step, unlike uCrop's screen, which waits for
        // the user to confirm.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(intent.getParcelableExtra(UCrop.SOURCE));
             OutputStream out = getContentResolver().openOutputStream(output)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            int width = picture.getWidth();
            int height = picture.getHeight();
            float ratio = intent.getFloatExtra(UCrop.Options.RATIO, 0);
            if (ratio > 0) {
                if (width > height * ratio) {
                    width = Math.round(height * ratio);
                } else {
                    height = Math.round(width / ratio);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
            Bitmap.CompressFormat format = (Bitmap.CompressFormat) intent.getSerializableExtra(UCrop.Options.FORMAT);
            cropped.compress(format, intent.getIntExtra(UCrop.Options.QUALITY, 90), out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.OUTPUT, output)
                    .putExtra(UCrop.WIDTH, width).putExtra(UCrop.HEIGHT, height));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.ERROR, e));
        }
        finish();
    }
}
