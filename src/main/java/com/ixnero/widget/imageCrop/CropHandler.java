/*
 * Receives each outcome from CropHelper.handleResult, which also reads the current CropParams from
 * it.
 */
package com.ixnero.widget.imageCrop;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    /**
     * 需要再打开一个页面（裁剪）时调用，结果仍交给CropHelper.handleResult
     */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
