/*
 * Downloads an APK through the system DownloadManager and installs it once the completion
 * broadcast arrives. downloadAPK stores the file name and download id, enqueues the request and
 * registers the receiver, whose checkStatus looks up that id and, on success, unregisters and
 * calls installAPK. installAPK refuses the file unless its package name and signatures match this
 * app, then starts the system installer and kills the current process. downloadAPK must run first,
 * because checkStatus and installAPK read the downloadManager, downloadId and name it sets.
 */
package ofx.dbhpark.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class DownloadUtils {
    private Context mContext;
    private DownloadManager downloadManager;
    /**
     * Set by enqueue in downloadAPK; checkStatus and the pre-7.0 install path use it to find this
     * specific download.
     */
    private long downloadId;

    public DownloadUtils(Context mContext) {
        this.mContext = mContext;
    }

    String name;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void downloadAPK(String url, String name) {
        this.name = name;
        //创建下载任务
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("示例园区");
        request.setVisibleInDownloadsUi(true);

        //设置下载的路径
        request.allowScanningByMediaScanner();
        // An empty type puts the file at the root of external storage, the same place installAPK
        // later reads with new File(getExternalStorageDirectory(), name).
        request.setDestinationInExternalPublicDir("", name);
        //获取DownloadManager
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        //将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // No row means DownloadManager no longer knows the download; then nothing happens and the
        // receiver stays registered.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Paused, pending and running leave the receiver registered so a later broadcast can
            // check again; only success and failure unregister it.
            switch (status) {
                //下载暂停
                case DownloadManager.STATUS_PAUSED:
                    break;
                //下载延迟
                case DownloadManager.STATUS_PENDING:
                    break;
                //正在下载
                case DownloadManager.STATUS_RUNNING:
                    break;
                //下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    mContext.unregisterReceiver(receiver);
                    installAPK();
                    break;
                //下载失败
                case DownloadManager.STATUS_FAILED:
                    mContext.unregisterReceiver(receiver);
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * 下载到本地后执行安装
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void installAPK() {
        File apkFile = new File(Environment.getExternalStorageDirectory(), name);
        // An unreadable or mismatched archive gets the same failure toast as a failed download,
        // and the installer is never started.
        if (!isSignedLikeThisApp(apkFile)) {
            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Log.e("installAPK: ", apkFile.toString());
            //在AndroidManifest中的android:authorities值
            Uri apkUri =
                    FileProvider.getUriForFile(mContext, "ofx.dbhpark.fileProvider", apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            mContext.startActivity(install);
            // Ending the process right after startActivity leaves the installer in front and
            // closes this app.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            //通过downloadId查询下载的apk
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            //版本更新完成杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

    /**
     * 下载的APK须与当前应用包名及签名一致
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects the archive if it cannot be parsed, carries no signatures, or declares a package
        // name other than this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order, each compared with
            // Signature.equals.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
