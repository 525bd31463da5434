/*
 * Downloads an APK through the system DownloadManager and installs it when the download completes.
 * The constructor stores the target file name in preferences and registers a completion receiver.
 * execute removes any earlier download whose id is saved, wipes the target folder, queues a new
 * request and saves its id. The receiver matches the finished id against the saved one, checks the
 * status and the optional MD5, then launches the package installer.
 */
package com.xy.sdk.common.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.xy.sdk.common.util.SharedPreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ApkDownLoad {
    public static final String APK_DOWNLOAD_ID = "apkDownloadId";
    public static final String APK_DOWNLOAD_NAME = "apkDownloadName";
    public static final String DOWNLOAD_FOLDER_NAME = "apkDownloads";
    public String DOWNLOAD_FILE_NAME = "update.apk";
    private String mUrl;
    private String mNotificationTitle;
    private String mNotificationDescription;
    private String mFileMd5;
    private Context mContext;
    private DownloadManager mDownloadManager;
    private CompleteReceiver mCompleteReceiver;

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the id of whichever download finished, so only an id equal to
            // the saved one goes on to install.
            long completeDownLoadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long downLoadId = PreferencesUtils.getLong(mContext, APK_DOWNLOAD_ID);

            // A saved id of -1 means nothing is tracked, so the receiver unregisters itself.
            if (downLoadId == -1) {
                mContext.unregisterReceiver(mCompleteReceiver);
            }
            if (completeDownLoadId == downLoadId) {
                int status = queryDownloadStatus(mDownloadManager, downLoadId);
                // Any other status, including -1 when no row is found, leaves the saved id and the
                // receiver in place.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // The id is cleared and the receiver unregistered before the MD5 check, so a
                    // mismatch ends this download with nothing installed.
                    PreferencesUtils.removeSharedPreferenceByKey(mContext, APK_DOWNLOAD_ID);
                    mContext.unregisterReceiver(mCompleteReceiver);
                    String apkName =  (String)SharedPreferencesUtil.getParam(context,APK_DOWNLOAD_NAME,"");
                    //MD5校验失败则不安装
                    if (TextUtils.isEmpty(apkName) || !md5Matches(new File(Environment
                            .getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME), apkName))) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installForN(mContext, apkName);
                    } else {
                        StringBuilder apkPath = new StringBuilder();
                        apkPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                        apkPath.append(File.separator);
                        apkPath.append(DOWNLOAD_FOLDER_NAME);
                        apkPath.append(File.separator);
                        apkPath.append(apkName);
                        install(mContext, apkPath.toString());
                    }
                    SharedPreferencesUtil.setParam(context,APK_DOWNLOAD_NAME,"");


                }
            }
        }
    }

    /**
     * Registering here means each instance owns one receiver until a matching successful download,
     * or a saved id of -1, unregisters it.
     */
    public ApkDownLoad(Context context, String url, String notificationTitle, String notificationDescription, String fileMd5) {
        mContext = context;
        mUrl = url;
        mNotificationTitle = notificationTitle;
        mNotificationDescription = notificationDescription;
        mFileMd5 = fileMd5;
        DOWNLOAD_FILE_NAME = "game.apk";
        SharedPreferencesUtil.setParam(context,APK_DOWNLOAD_NAME,DOWNLOAD_FILE_NAME);
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mCompleteReceiver = new CompleteReceiver();
        context.registerReceiver(mCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 开始下载
     */
    public void execute() {
        // Only one download is tracked at a time: a saved id is removed from DownloadManager and
        // from preferences before the new request is queued.
        long downId = PreferencesUtils.getLong(mContext, APK_DOWNLOAD_ID);
        if (downId != -1) {
            //如果已经开始下载则停止下载
            mDownloadManager.remove(downId);
            PreferencesUtils.removeSharedPreferenceByKey(mContext, APK_DOWNLOAD_ID);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        //设置通知的标题
        request.setTitle(mNotificationTitle);
        //设置通知的描述
        request.setDescription(mNotificationDescription);

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);

        // The folder is deleted and recreated each time, so files left from earlier downloads are
        // gone before the new one starts.
        File apkPath = Environment
                .getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if (apkPath.exists() && apkPath.isDirectory()) {
            deleteDirWihtFile(apkPath);
        }
        apkPath.mkdirs();
        request.setDestinationUri(Uri.fromFile(new File(apkPath, DOWNLOAD_FILE_NAME)));

        // The type is derived from the URL's extension; an extension MimeTypeMap doesn't know
        // yields null.
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mUrl));
        request.setMimeType(mimeString);

        //将下载请求放入队列
        long downloadId = mDownloadManager.enqueue(request);

        PreferencesUtils.putLong(mContext, APK_DOWNLOAD_ID, downloadId);
    }

    /**
     * Deletes files and subfolders depth-first, then the directory itself. Failed deletions are
     * ignored, and a file that stays behind keeps its parent directory from being removed.
     */
    public void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 查看下载状态
     *
     * @param downloadManager
     * @param downloadId
     * @return
     */
    private int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * 校验下载文件的MD5，未给出MD5时不校验
     */
    private boolean md5Matches(File file) {
        if (TextUtils.isEmpty(mFileMd5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads the file in 8 KB chunks and formats the digest as 32 zero-padded lowercase hex
            // digits. The comparison ignores case, so an uppercase expected value also matches.
            // Any exception, such as a missing file, gives false.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            return mFileMd5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, md5.digest())));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 安装
     * 下载完成后，自动安装apk
     *
     * @param context
     * @param fileName
     */
    private boolean install(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(fileName);
        // A missing file has length 0, so the first test already rejects it.
        if (apkFile.length() <= 0 || !apkFile.exists() || !apkFile.isFile()) {
            return false;
        }
        intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    private boolean installForN(Context context, String apkName) {
        File destFile = new File(Environment
                .getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        // The authority must match a FileProvider declared in the manifest, and destFile must lie
        // within that provider's configured paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", destFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
