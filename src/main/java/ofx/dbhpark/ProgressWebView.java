/*
 * A WebView with JavaScript on, a thin progress bar at its top, and a file chooser that lets a
 * page get an image from the camera or the gallery. When a page asks for a file, its callback is
 * stored in filePathCallback and a dialog starts the camera (request code 1) or the gallery picker
 * (code 2) through the hosting Activity. If camera permission is missing, it is requested with
 * code 3 instead. The context must be an Activity, which hands the outcome back through
 * onActivityCallBack.
 */
package ofx.dbhpark;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.File;

/**
 * 带加载进度条的WebView，网页选择文件时可以拍照或从相册选图
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;
    //拍照保存的文件
    public File tempFile;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params mean full width, 6 px high, placed at (0,
        // 0).
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again as soon as a new load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // Returning true below means the page waits until this callback is answered, which
                // includes a null answer on cancel.
                filePathCallback = callback;
                new AlertDialog.Builder(getContext())
                        .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        // This branch only asks for the permission; it does not
                                        // open the camera.
                                        ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 3);
                                    } else {
                                        toCamera();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    ((Activity) getContext()).startActivityForResult(intent, 2);
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the dialog answers with null so the page's chooser
                                // request is released.
                                onActivityCallBack(false, null);
                            }
                        })
                        .show();
                return true;
            }
        });
    }

    //拍照
    public void toCamera() {
        // tempFile is kept in the field so onActivityCallBack can turn it into a Uri after the
        // camera returns.
        tempFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), "ofx.dbhpark.fileProvider", tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    /**
     * 把选好的图片交给网页，isCamera为true时交拍照的文件，uri为空表示取消
     */
    public void onActivityCallBack(boolean isCamera, Uri uri) {
        // Already answered, or no request pending: nothing to deliver.
        if (filePathCallback == null) {
            return;
        }
        if (isCamera) {
            // For the camera, any uri passed in is ignored and the file Uri of tempFile is used.
            uri = Uri.fromFile(tempFile);
        }
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a second answer for the same request is ignored.
        filePathCallback = null;
    }
}
