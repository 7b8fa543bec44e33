/*
 * Checks the server for a newer version of the running app and, when one is offered, downloads it
 * and starts installing it. updateCheck sends the installed versionCode and shows a loading
 * indicator. The CHECK_NEW_VERSION reply goes to dealUpdate, which shows the upgrade prompt or, if
 * isPromptNoUpdate is set, a toast. Accepting the prompt calls downloadAPK, which starts the
 * download and shows a progress dialog that onDataReading fills in. Both requests report through
 * viewUpdateListener, and a finished download is handed to the installer only when its package
 * name and signing certificates match the installed app.
 */
package com.mimevex.xhz.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.net.request.OnViewUpdateListener;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.AppActivity;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.CheckNewVersionResult;
import com.mimevex.xhz.params.CheckNewVersionParams;
import com.mimevex.xhz.request.ApkDownloadRequestHelper;
import com.mimevex.xhz.request.CheckNewVersionReqHelper;
import com.yixia.camera.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdateHelper {

    private AppActivity mActivity;
    /**
     * Created in downloadAPK, and the APK_DOWNLOAD callbacks cancel it.
     */
    private Dialog mDownloadDialog;
    /**
     * Set by downloadAPK from the progress layout and updated by onDataReading.
     */
    private TextView mLabelProgress;
    private ProgressBar mProgressBar;

    private CheckNewVersionReqHelper mUpdateRequestHelper;
    /**
     * When true, a version reply that raises no prompt shows a toast; otherwise nothing is shown.
     */
    private boolean isPromptNoUpdate = false;

    public AppUpdateHelper(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Each call creates a new request helper bound to viewUpdateListener.
     */
    public void updateCheck() {

        mUpdateRequestHelper = new CheckNewVersionReqHelper(viewUpdateListener);

        final PackageManager pm = mActivity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // The app's versionCode is sent as a decimal string. If the lookup throws, no request
            // is sent and no loading indicator appears.
            packageInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
            CheckNewVersionParams params = new CheckNewVersionParams();
            params.setVersionCode(String.valueOf(packageInfo.versionCode));
            mUpdateRequestHelper.setParams(params);
            mUpdateRequestHelper.startRequest();
            mActivity.getDialogUtils().showNormalLoading();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by the version check and the download, which are told apart by cmdId. onTaskCancel,
     * onSuccess and onError forward to the activity before handling their own cases.
     */
    OnViewUpdateListener viewUpdateListener = new OnViewUpdateListener() {
        @Override
        public void onConnecting(int cmdId) {

        }

        @Override
        public void onTaskCancel(int cmdId) {
            mActivity.onTaskCancel(cmdId);
            switch (cmdId) {

                case Constants.CmdId.APK_DOWNLOAD:
                    mDownloadDialog.cancel();
                    Toast.makeText(mActivity, "更新已取消！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onSuccess(int cmdId, Object data) {
            mActivity.onSuccess(cmdId, data);
            switch (cmdId) {

                case Constants.CmdId.CHECK_NEW_VERSION:
                    dealUpdate((CheckNewVersionResult) data);
                    break;
                case Constants.CmdId.APK_DOWNLOAD:
                    mDownloadDialog.cancel();
                    File apkfile = (File) data;
                    // A missing file ends the flow with a toast and no install.
                    if (!apkfile.exists()) {
                        ToastUtils.showToast("找不到更新包");
                        return;
                    }
                    // The install is offered only when the archive's package name and signature
                    // set match the installed app.
                    if (!hasInstalledAppSignatures(apkfile)) {
                        Toast.makeText(mActivity, "更新出错！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A file URI with the package-archive MIME type lets the system installer open
                    // the APK.
                    i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                            "application/vnd.android.package-archive");
                    mActivity.startActivity(i);
                    break;
            }
        }

        @Override
        public void onError(int cmdId, int code, String msg) {
            mActivity.onError(cmdId, code, msg);
            switch (cmdId) {

                case Constants.CmdId.APK_DOWNLOAD:
                    mDownloadDialog.cancel();
                    Toast.makeText(mActivity, "更新出错！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onDataReading(int cmdId, long total, long curLen) {
            if (cmdId == Constants.CmdId.APK_DOWNLOAD) {
                LogUtils.d("curLen:" + curLen);
                LogUtils.d("total:" + total);

                // Example: curLen 524288 of total 2097152 gives 100 * 524288 / 2097152 = 25, and
                // the label reads "512.00K/2.00M". The long multiply keeps 100 * curLen from
                // overflowing an int.
                int progress = (int) (100L * curLen / total);
                mLabelProgress.setText(getUnit(curLen) + "/" + getUnit(total));
                mProgressBar.setProgress(progress);
            }
        }
    };

    private void dealUpdate(final CheckNewVersionResult data) {

        if (null != data) {
            final PackageManager pm = mActivity.getPackageManager();
            PackageInfo packageInfo = null;
            int versionCode = 0;
            try {
                packageInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
                versionCode = packageInfo.versionCode;
                // The reply's isAppcallback flag alone decides whether the upgrade prompt appears.
                if (data.isAppcallback()) {
                    showDialog(data);
                }
                else if (isPromptNoUpdate){
                    ToastUtils.showToast("当前还没有更新版本可以下载！");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showDialog(final CheckNewVersionResult data) {

        //弹出对话框提示用户更新
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Not cancelable, so neither Back nor a touch outside the dialog can close it; the user
        // has to pick a button.
        builder.setCancelable(false);
        builder.setTitle("有新版本升级");
        builder.setIcon(R.drawable.icon_upgrade);
        builder.setMessage("版本有更新，请及时升级！");
        // Acts only on BUTTON_POSITIVE. On the non-forced "later" button, the same listener does
        // nothing, and the dialog simply closes.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE: // “确认”按钮
                        downloadAPK(data);
                        break;
                }
            }
        };
        builder.setPositiveButton(mActivity.getString(R.string.dialog_update_now),

                listener);
        // UPDATE_TYPE_NOT_FORCE can be postponed. Any other type replaces "later" with exiting the app,
        // which finishes all activities.
        if (data.getUpdatetype() == CheckNewVersionResult.UPDATE_TYPE_NOT_FORCE) {
            builder.setNeutralButton(mActivity.getString(R.string.dialog_update_later),
                    listener);
        } else {
            builder.setNeutralButton(mActivity.getString(R.string.dialog_exit_app_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppActivityManager.getInstance().finishAllActivity();
                        }
                    });
        }
        final AlertDialog alert = builder.create();
        alert.show();
    }


    public void downloadAPK(final CheckNewVersionResult data) {
        // The download helper reports progress, completion, errors and cancels through
        // viewUpdateListener.
        ApkDownloadRequestHelper downloadRequest = new ApkDownloadRequestHelper(mActivity, data.getDownloadurl(), viewUpdateListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_update_message);
        // The progress views come from this layout and are kept in fields for onDataReading.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.softupdate_progress, null);
        mLabelProgress = (TextView) v.findViewById(R.id.label_update_progress);
        mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the download before the dialog closes.
                downloadRequest.cancleRequest();
                dialog.dismiss();
                // With UPDATE_TYPE_FORCE the prompt comes back after a cancel, so the user cannot continue
                // without updating.
                if (data.getUpdatetype() == CheckNewVersionResult.UPDATE_TYPE_FORCE) {
                    showDialog(data);
                }
            }
        });
        downloadRequest.startRequest();
        // Callbacks for APK_DOWNLOAD cancel mDownloadDialog, so it has to be assigned by the time
        // they arrive.
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

    /**
     * Returns true only if the archive parses, declares this app's package name and carries
     * exactly the same set of signing certificates as the installed package. Any null info or
     * failed lookup gives false.
     */
    private boolean hasInstalledAppSignatures(File apkFile) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !mActivity.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order, so certificates {A, B} match {B, A}.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats a byte count: values from 1048576 up in megabytes and values above 1024 in
     * kilobytes, both with two decimals, and anything else as the plain number. Example: 1536
     * gives 1536 / 1024 = "1.50K", while exactly 1024 stays "1024".
     */
    private String getUnit(long value) {
        String s = "";
        if (value >= 1048576) {
            float fvalue = (float) value / 1048576F;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String strValue = fnum.format(fvalue);
            s = strValue + "M";
        } else if (value > 1024) {
            float fvalue = (float) value / 1024F;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String strValue = fnum.format(fvalue);
            s = strValue + "K";
        } else
            s = s + value;
        return s;
    }

    public boolean isPromptNoUpdate() {
        return isPromptNoUpdate;
    }

    /**
     * Set this before updateCheck to get a toast when the server offers no update.
     */
    public void setPromptNoUpdate(boolean promptNoUpdate) {
        isPromptNoUpdate = promptNoUpdate;
    }
}
