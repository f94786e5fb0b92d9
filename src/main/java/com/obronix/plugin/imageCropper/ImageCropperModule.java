/*
 * A uni-app native module that lets JavaScript crop an image with the uCrop library and returns
 * the result through callbacks. cropper stores the two callbacks, builds URIs for the source image
 * and for a uniquely named output file in a cache folder, turns the JS option object into uCrop
 * options, and starts the crop screen. onActivityResult reads the outcome and calls the confirm
 * callback with the path, size and dimensions, or the cancel callback with a message. Callbacks
 * and the output file are fields shared by these two calls, so a second cropper call made before
 * the first returns replaces them. clearCacheDir removes the saved outputs.
 */
package com.obronix.plugin.imageCropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

public class ImageCropperModule extends UniModule {
    /**
     * Set by cropper and read later in onActivityResult; always holds the most recent call's
     * callbacks.
     */
    private UniJSCallback confirmCallback;
    private UniJSCallback cancelCallback;
    /**
     * Output file of the latest crop; onActivityResult reports its path and size.
     */
    private File cacheImage;

    /**
     * 获取缓存目录
     */
    public static File getCacheDir(Context context) {
        // Both cropper's output and clearCacheDir use this same folder.
        return new File(context.getCacheDir(), "cropper_cache");
    }

    /**
     * 获取输出格式
     */
    public static String getSuffix(JSONObject option) {
        // A missing or unrecognised format gives jpeg; for example " PNG " is trimmed and
        // lowercased to "png".
        String suffix = "jpeg";
        if (option.containsKey("format")) {
            String format = option.getString("format").trim().toLowerCase();
            switch (format) {
                case "png":
                    suffix = "png";
                    break;
                case "webp":
                    suffix = "webp";
                    break;
            }
        }
        return suffix;
    }

    /**
     * 获取文件的字节数（文件大小）
     *
     * @param filePath 文件路径
     * @return 文件字节数（文件大小），文件不存在时返回-1
     */
    public static long getFileSizeFromPath(String filePath) {
        // Gives -1 for a missing path or a directory; onActivityResult turns -1 into size 0.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    /**
     * 配置UCrop参数
     */
    public UCrop.Options setUCropOptions(JSONObject option) {
        UCrop.Options options = new UCrop.Options();
        // 工具栏标题
        options.setToolbarTitle(option.containsKey("title") ? option.getString("title") : "");
        // 是否进行剪切圆
        boolean isCircular = false;
        if (option.containsKey("isCircular")) {
            isCircular = option.getBoolean("isCircular");
            if (isCircular) {
                // A circular crop forces 1:1, and any "ratio" option is then ignored below.
                options.withAspectRatio(1, 1);
            }
        }
        options.setCircleDimmedLayer(isCircular);
        // 允许旋转手势
        if (option.containsKey("rotateGesture")) {
            if (option.getBoolean("rotateGesture")) {
                // Gestures change only when rotateGesture is true; otherwise uCrop's defaults
                // stay.
                options.setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.NONE);
            }
        }
        // 锁定比例
        boolean lockRatio = false;
        if (option.containsKey("lockRatio")) {
            lockRatio = option.getBoolean("lockRatio");
        }
        // Free-style cropping is on unless lockRatio is true.
        options.setFreeStyleCropEnabled(!lockRatio);
        // 设置宽高比例（圆形时固定为1:1）
        if (option.containsKey("ratio") && !isCircular) {
            // The ratio is width against a height of 1, so 1.5 gives a 3:2 crop.
            options.withAspectRatio(option.getFloatValue("ratio"), 1);
        }
        // 压缩清晰度
        options.setCompressionQuality(option.containsKey("quality") ? (int) (option.getFloatValue("quality") * 100) : 100);
        // 设置输出格式jpeg, png, webp
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // Uses getSuffix so the encoding matches the extension cropper gives the output file.
        switch (getSuffix(option)) {
            case "webp":
                compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            case "png":
                compressFormat = Bitmap.CompressFormat.PNG;
                break;
        }
        options.setCompressionFormat(compressFormat);

        // 不显示裁剪框内的虚拟线
        options.setShowCropGrid(false);

        //禁用底部控件栏
        options.setHideBottomControls(true);
        //在比例固定且为圆形时 关闭方框
        options.setShowCropFrame(!lockRatio || !isCircular);

        // 头部、底部以及状态栏颜色
        int mainColor = Color.parseColor("#1C1C1F");
        // The same colour as mainColor with an alpha byte, used to dim the area outside the crop.
        int mainColorAlpha = Color.parseColor("#CC1C1C1F");
        options.setStatusBarColor(mainColor);
        options.setToolbarColor(mainColor);
        options.setRootViewBackgroundColor(mainColor);
        // 字体颜色
        options.setToolbarWidgetColor(Color.WHITE);
        // 正在编辑的边框线颜色
        options.setCropFrameColor(Color.WHITE);

        //阴影颜色
        options.setDimmedLayerColor(mainColorAlpha);
        return options;
    }

    /**
     * 删除缓存文件夹
     */
    @UniJSMethod(uiThread = false)
    public void clearCacheDir() {
        File directory = getCacheDir(mUniSDKInstance.getContext());
        // Returns quietly when there is nothing to clear.
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        // Deletes only direct children; the folder itself is removed only if it ends up empty.
        for (File file : Objects.requireNonNull(directory.listFiles())) {
            file.delete();
        }
        directory.delete();
    }

    /**
     * 裁剪
     *
     * @param option          配置
     * @param confirmCallback 确定回调
     * @param cancelCallback  取消回调
     */
    @UniJSMethod(uiThread = false)
    public void cropper(JSONObject option, UniJSCallback confirmCallback, UniJSCallback cancelCallback) {
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
        String imagePath = option.getString("imagePath");
        File imageFile = new File(imagePath);
        // The context must be an Activity, because uCrop is started from it and reports back to
        // it.
        Activity context = (Activity) mUniSDKInstance.getContext();
        Uri uri;
        // On API 24 and above a FileProvider URI with authority package name plus ".fileprovider"
        // is used, so that provider must be declared; older versions use a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mUniSDKInstance.getContext(),
                    context.getPackageName() + ".fileprovider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }

        // 如果缓存文件路径不存在则直接创建
        File cacheImageCacheDir = getCacheDir(mUniSDKInstance.getContext());
        // mkdirs is tried only when the folder is absent; on failure status 400 goes to the
        // confirm callback and no crop starts.
        if (!cacheImageCacheDir.isDirectory() && !cacheImageCacheDir.mkdirs()) {
            JSONObject error = new JSONObject();
            error.put("status", 400);
            error.put("data", "");
            error.put("msg", "Failed to create cache folder");
            confirmCallback.invoke(error);
            return;
        }

        // 生成裁剪后的文件名称
        String suffix = getSuffix(option);
        // A random UUID gives each crop its own file, so earlier results are not overwritten.
        String fileName = UUID.randomUUID().toString();
        cacheImage = new File(cacheImageCacheDir, "cache_" + fileName + "." + suffix);
        Uri destinationUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            destinationUri = FileProvider.getUriForFile(mUniSDKInstance.getContext(),
                    context.getPackageName() + ".fileprovider", cacheImage);
        } else {
            destinationUri = Uri.fromFile(cacheImage);
        }

        // 设置UCrop配置并启动
        UCrop.Options options = setUCropOptions(option);
        UCrop uCrop = UCrop.of(uri, destinationUri);
        uCrop.withOptions(options);
        // The result arrives later in onActivityResult with UCrop.REQUEST_CROP as the request
        // code.
        uCrop.start(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JSONObject message = new JSONObject();
        // Every result code except RESULT_ERROR comes here, including cancel, which has no output
        // URI and so takes the else branch.
        if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            // 取消裁剪时没有返回数据
            final Uri resultUri = data != null ? UCrop.getOutput(data) : null;
            if (resultUri != null) {
                JSONObject cropData = new JSONObject();
                // fileURL is built from the cached file's path, while filePath is the URI uCrop
                // returns.
                cropData.put("fileURL", "file://" + cacheImage.getPath());
                cropData.put("filePath", resultUri.toString());
                long size = getFileSizeFromPath(cacheImage.getPath());
                // A missing output file is reported as size 0 rather than -1.
                if (size != -1) {
                    cropData.put("size", size);
                } else {
                    cropData.put("size", 0);
                }
                cropData.put("width", UCrop.getOutputImageWidth(data));
                cropData.put("height", UCrop.getOutputImageHeight(data));
                message.put("status", 200);
                message.put("data", cropData);
                message.put("msg", "success");
                confirmCallback.invoke(message);
            } else {
                message.put("status", 400);
                message.put("data", "");
                message.put("msg", "Image cropping failed");
                cancelCallback.invoke(message);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            final Throwable cropError = UCrop.getError(data);
            message.put("status", 400);
            message.put("data", "");
            message.put("msg", cropError.toString());
            cancelCallback.invoke(message);
        }
    }
}
