/*
 * Creating one points CropHelper.cacheDir at a crop folder in the app cache and picks a target
 * file; refreshUri makes the folder if needed and picks a new timestamped file.
 */
package com.ixnero.widget.imageCrop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 选图参数：是否裁剪、是否压缩及压缩尺寸，uri为拍照或选图结果写入的文件
 */
public class CropParams {
    public boolean enable = true;
    public boolean compress;
    public int compressWidth = 640;
    public int compressHeight = 854;
    public Uri uri;

    public CropParams(Context context) {
        CropHelper.cacheDir = new File(context.getCacheDir(), "crop");
        refreshUri();
    }

    public void refreshUri() {
        CropHelper.cacheDir.mkdirs();
        uri = Uri.fromFile(new File(CropHelper.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
