/*
 * Starting a gallery or camera intent with the matching request code and passing the result to
 * handleResult brings the picture into params.uri; from there it either asks the handler to launch
 * a crop whose result comes back through handleResult, compresses it, or reports the file.
 * cacheDir is shared with CropParams, whose constructor sets it.
 */
package com.ixnero.widget.imageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixnero.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从图库或相机取图，按参数裁剪或压缩后交给CropHandler
 */
public class CropHelper {
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = 129;

    /**
     * Null until a CropParams is created; compress writes here and clearCacheDir empties it.
     */
    static File cacheDir;

    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Intent buildCameraIntent(CropParams params) {
        // The camera writes straight to params.uri, so the camera result only needs that file to
        // exist.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Checked before the request code, so a cancel at any step, crop included, reports
        // onCancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("resultCode " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        try {
            switch (requestCode) {
                case REQUEST_GALLERY:
                    if (data == null || data.getData() == null) {
                        handler.onFailed("没有选择图片");
                        return;
                    }
                    // Copying the picked content into params.uri lets every later step use the
                    // same local file.
                    copy(data.getData(), params.uri);
                    break;
                case REQUEST_CAMERA:
                    if (!new File(params.uri.getPath()).exists()) {
                        handler.onFailed("没有拍摄照片");
                        return;
                    }
                    break;
                case REQUEST_CROP:
                    // After a crop, compression still applies when enabled, and both outcomes go
                    // to onPhotoCropped.
                    handler.onPhotoCropped(params.compress ? compress(params) : params.uri);
                    return;
                default:
                    // Unknown request codes get no callback.
                    return;
            }
            if (params.enable) {
                // The crop writes its output back over params.uri.
                Intent crop = new Intent("com.android.camera.action.CROP")
                        .setDataAndType(params.uri, "image/*")
                        .putExtra("crop", "true")
                        .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
                handler.handleIntent(crop, REQUEST_CROP);
            } else if (params.compress) {
                handler.onCompressed(compress(params));
            } else {
                handler.onPhotoCropped(params.uri);
            }
        } catch (IOException e) {
            handler.onFailed(e.getMessage());
        }
    }

    private static void copy(Uri from, Uri to) throws IOException {
        try (InputStream in = App.app.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to.getPath())) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 按比例缩小到compressWidth x compressHeight以内，写入新的jpg
     */
    private static Uri compress(CropParams params) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(params.uri.getPath());
        if (bitmap == null) {
            throw new IOException("图片无法解码");
        }
        // Capped at 1 so small images are not enlarged; e.g. 1280x960 against 640x854 gives
        // min(0.5, 0.89) = 0.5, so 640x480.
        float scale = Math.min(1f, Math.min((float) params.compressWidth / bitmap.getWidth(),
                (float) params.compressHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        // Each compression gets a new timestamped file, kept until clearCacheDir.
        File out = new File(cacheDir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return Uri.fromFile(out);
    }

    public static void clearCacheDir() {
        // Nothing happens before cacheDir is set or if listing fails; failed deletes are ignored.
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
