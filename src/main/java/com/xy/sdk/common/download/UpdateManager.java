/*
 * Asks the server whether a newer app version exists and, if so, shows a non-cancelable update
 * dialog built on the caller's view. The network callback posts a message to a Handler. The
 * Handler compares the remote version with XYConfig.appVersion and either shows the dialog or,
 * when mIsShowLastest is set, a toast. The dialog's update button starts an ApkDownLoad, and its
 * cancel button ends the app. The context is cast to Activity on several paths.
 */
package com.xy.sdk.common.download;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.xy.sdk.common.R;
import com.xy.sdk.common.bean.XYConfig;
import com.xy.sdk.common.util.ResourcesId;
import com.xy.sdk.network.bean.ApkVersion;
import com.xy.sdk.network.bean.XYCommonResp;
import com.xy.sdk.util.ToastUtil;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * Description: 版本检查及更新
 */
public class UpdateManager {
    /**
     * Passed to requestPermissions, so the activity's permission-result callback receives this
     * value.
     */
    public static final int XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 255555;
    public static final int HANDLER_GET_VERSION_SUCCESS = 1;
    public static final int HANDLER_GET_VERSION_FAILURE = 2;

    private Context mContext;
    private boolean mIsShowLastest = false;
    private View mVersionNewView;
    private String chanelId = "";
    /**
     * Static, so all instances share it and it holds whichever dialog was shown last.
     */
    static AlertDialog dialog;
    private ApkDownLoad mApkDownLoad;

    public UpdateManager(Context context, boolean isShowLastest, View versionNewView, String chanelId) {
        this.mContext = context;
        this.mIsShowLastest = isShowLastest;
        this.mVersionNewView = versionNewView;
        this.chanelId = chanelId;
    }

    public void checkUpdate() {
        Soul.<XYCommonResp<ApkVersion>>loopGet("https://www.game-platform.example/h5/xyydataapi/getAndroidVersion")
                .params("gameid", XYConfig.gameId)
                .params("appid", XYConfig.appId)
                .params("chanel_id", chanelId)
                .params("aid", XYConfig.aid)
                .params("xy_version", XYConfig.appVersion + "")
                .execute(new JsonCallback<XYCommonResp<ApkVersion>>(new TypeToken<XYCommonResp<ApkVersion>>() {
                }) {

                    @Override
                    public void onSuccess(Response<XYCommonResp<ApkVersion>> response) {
                        try {
                            ApkVersion apkVersion = response.body().result;
                            if (TextUtils.isEmpty(apkVersion.res.down_url)
                                    || TextUtils.isEmpty(apkVersion.res.version)
                                    || TextUtils.isEmpty(apkVersion.res.status)
                                    || apkVersion.res.status.equals("0")

                                    ) {
                                mHandler.sendEmptyMessage(HANDLER_GET_VERSION_FAILURE);
                                return;
                            }

                            Message msg = new Message();
                            msg.what = HANDLER_GET_VERSION_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("versionCode", apkVersion.res.version);
                            bundle.putString("downloadUrl", apkVersion.res.down_url);
                            bundle.putString("desc", apkVersion.res.desc);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<XYCommonResp<ApkVersion>> response) {
                        super.onError(response);
                        mHandler.sendEmptyMessage(HANDLER_GET_VERSION_FAILURE);
                    }
                });
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper and throws if
     * that thread has none. Create UpdateManager on a Looper thread, normally the main one, so the
     * dialog is shown there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_VERSION_SUCCESS:
                    Bundle bundle = msg.getData();
                    String versionCode = bundle.getString("versionCode");
                    // A version that isn't a plain integer leaves remoteVersion at 0. With
                    // appVersion 11, a server value of "12" shows the dialog, but "1.2" parses to
                    // nothing and does not.
                    int remoteVersion = 0;
                    try {
                        remoteVersion = Integer.valueOf(versionCode);
                    } catch (Exception ex) {
                    }
                    String downloadUrl = bundle.getString("downloadUrl");
                    String fileMd5 = bundle.getString("fileMd5");
                    String desc = bundle.getString("desc");

                    if (XYConfig.appVersion < remoteVersion) {
                        showUpdateDialog(downloadUrl, fileMd5, desc);
                    } else {
                        if (mIsShowLastest) {
                            ToastUtil.show(mContext, mContext.getString(ResourcesId.getResourcesId(mContext, "string", "apk_is_lastest_tip")));
                        }
                    }
                    break;
                // Failure messages only end handling; nothing is shown to the user.
                case HANDLER_GET_VERSION_FAILURE:

                    break;
            }
            return false;
        }
    });

    /**
     * 显示更新对话框
     *
     * @param downloadUrl
     * @param fileMd5
     * @param desc
     */
    private void showUpdateDialog(final String downloadUrl, final String fileMd5, String desc) {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(mContext);
        updateDialog.setInverseBackgroundForced(true);

        //修改版本新版本显示内容
        if (!TextUtils.isEmpty(desc)) {
            try {
                // Turns literal backslash-n sequences from the server text into real line breaks.
                desc = desc.replace("\\n", "\n");
                TextView mUpdateContentView = mVersionNewView.findViewById(ResourcesId.getResourcesId(mContext, "id", "tv_content"));
                mUpdateContentView.setText(desc);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        updateDialog.setView(mVersionNewView);
        updateDialog.create();
        dialog = updateDialog.show();
        // With cancel and outside-touch dismissal off, the user must press one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //控制对话框显示的位置
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        TextView tvCancel = mVersionNewView.findViewById(ResourcesId.getResourcesId(mContext, "id", "tv_cancel"));
        TextView tvUpdate = mVersionNewView.findViewById(ResourcesId.getResourcesId(mContext, "id", "tv_update"));

        // Declining the update finishes the activity and terminates the whole process.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
                System.exit(0);
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M, storage permission is granted at install time, so the download
                // starts at once. From M, a missing permission is requested and the dialog is
                // dismissed without starting a download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(mContext, "正在下载，请稍等...");
                        // Each press creates a new ApkDownLoad with its own registered receiver,
                        // and its execute removes whatever download was tracked before.
                        mApkDownLoad = new ApkDownLoad(mContext, downloadUrl, mContext.getResources().getString(R.string.download_title), "", fileMd5);
                        mApkDownLoad.execute();
                    } else {
                        ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, UpdateManager.XYYOU_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                        dialog.dismiss();
                    }
                } else {
                    ToastUtil.show(mContext, "正在下载，请稍等...");
                    mApkDownLoad = new ApkDownLoad(mContext, downloadUrl, mContext.getResources().getString(R.string.download_title), "", fileMd5);
                    mApkDownLoad.execute();
                }
            }
        });

    }
}
