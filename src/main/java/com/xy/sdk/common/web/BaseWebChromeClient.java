/*
 * Sends every file-upload request from the web page to the system content picker, limited to
 * images. Each of the four entry points stores the page's callback in one of two static fields and
 * then launches a chooser tagged with XYConfig.FILE_CHOOSER_REQUEST_CODE. The openFileChooser
 * overloads fill the single-Uri field, while onShowFileChooser fills the Uri-array field. The
 * fields are public and static so the picked result can be handed back from outside this class,
 * and a newer request overwrites an older one.
 */
package com.xy.sdk.common.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.xy.sdk.common.bean.XYConfig;

public class BaseWebChromeClient extends WebChromeClient {
    private Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }


    /**
     * Set by the openFileChooser overloads. A second request replaces the stored callback even if
     * the first one was never answered.
     */
    public static ValueCallback<Uri> mUploadMessage;
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;

    // file upload callback
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mUploadMessage = valueCallback;
        openImageChooserActivity(activity);
    }

    // file upload callback
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        mUploadMessage = valueCallback;
        openImageChooserActivity(activity);
    }

    // file upload callback
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mUploadMessage = valueCallback;
        openImageChooserActivity(activity);
    }

    // file upload callback
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = filePathCallback;
        openImageChooserActivity(activity);
        // Returning true tells the WebView that the app has taken over the chooser and will itself
        // invoke filePathCallback with the result.
        return true;
    }

    private void openImageChooserActivity(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), XYConfig.FILE_CHOOSER_REQUEST_CODE);
    }
}
