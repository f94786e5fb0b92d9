// Stand-in for uCrop, whose served build lacks members the module calls: the request, options and result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    /**
     * Unlike uCrop, whose codes are 69 and 96, the request code here is 100 and an error result is
     * the platform's first user code.
     */
    public static final int REQUEST_CROP = 100;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String SOURCE = "source", OUTPUT = "output", WIDTH = "width", HEIGHT = "height", ERROR = "error";

    private final Intent request = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop crop = new UCrop();
        crop.request.putExtra(SOURCE, source).putExtra(OUTPUT, destination);
        return crop;
    }

    public UCrop withOptions(Options options) {
        request.putExtras(options.values);
        return this;
    }

    /** Starts the crop screen; its result comes back to the activity with REQUEST_CROP. */
    public void start(Activity activity) {
        activity.startActivityForResult(request.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) { return result.getParcelableExtra(OUTPUT); }
    public static int getOutputImageWidth(Intent result) { return result.getIntExtra(WIDTH, -1); }
    public static int getOutputImageHeight(Intent result) { return result.getIntExtra(HEIGHT, -1); }
    public static Throwable getError(Intent result) { return (Throwable) result.getSerializableExtra(ERROR); }

    /** The screen's settings; the stand-in uses the ratio and compression ones. */
    public static class Options {
        static final String RATIO = "ratio", FORMAT = "format", QUALITY = "quality";
        final Bundle values = new Bundle();

        public void setToolbarTitle(String title) { values.putString("title", title); }
        /**
         * Keeps one quotient, so 16 by 9 stores about 1.78, where uCrop keeps x and y apart; a y
         * of 0 yields an infinite or NaN ratio.
         */
        public void withAspectRatio(float x, float y) { values.putFloat(RATIO, x / y); }
        public void setCircleDimmedLayer(boolean circle) { values.putBoolean("circle", circle); }
        public void setAllowedGestures(int scale, int rotate, int ratio) {
            values.putIntArray("gestures", new int[]{scale, rotate, ratio});
        }
        public void setFreeStyleCropEnabled(boolean enabled) { values.putBoolean("freeStyle", enabled); }
        public void setCompressionQuality(int quality) { values.putInt(QUALITY, quality); }
        public void setCompressionFormat(Bitmap.CompressFormat format) { values.putSerializable(FORMAT, format); }
        public void setShowCropGrid(boolean show) { values.putBoolean("grid", show); }
        public void setHideBottomControls(boolean hide) { values.putBoolean("hideBottom", hide); }
        public void setShowCropFrame(boolean show) { values.putBoolean("frame", show); }
        public void setStatusBarColor(int color) { values.putInt("statusBarColor", color); }
        public void setToolbarColor(int color) { values.putInt("toolbarColor", color); }
        public void setRootViewBackgroundColor(int color) { values.putInt("backgroundColor", color); }
        public void setToolbarWidgetColor(int color) { values.putInt("widgetColor", color); }
        public void setCropFrameColor(int color) { values.putInt("frameColor", color); }
        public void setDimmedLayerColor(int color) { values.putInt("dimmedColor", color); }
    }
}
