package com.alvivio.fangdd.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvivio.fangdd.dialog.CustomProgress;

import java.io.File;

/**
 * 版本更新：比较服务器版本与当前安装的版本，下载新版安装包
 */
public class UpdateUtils {

	private static UpdateUtils instance;

	private Context context;
	private String downPath;
	private String serviceVersionName;

	public static UpdateUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateUtils();
		}
		//对话框用最近一次调用者的 context
		instance.context = context;
		return instance;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public void setServiceVersionName(String serviceVersionName) {
		this.serviceVersionName = serviceVersionName;
	}

	/**
	 * 服务器版本比当前安装的版本新时需要更新（逐段比较数字，如 1.10 > 1.9）
	 */
	public boolean isUpdate() {
		if (TextUtils.isEmpty(serviceVersionName)) {
			return false;
		}
		String[] server = serviceVersionName.trim().split("\\.");
		String[] local = getVersionName().split("\\.");
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = i < server.length ? toNumber(server[i]) : 0;
			int l = i < local.length ? toNumber(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	private static int toNumber(String part) {
		String digits = part.replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public String getVersionName() {
		return AndroidUtils.getCurrentAppVersionName(context);
	}

	public void showNoticeDialog() {
		new AlertDialog.Builder(context)
				.setTitle("版本更新")
				.setMessage("发现新版本 " + serviceVersionName + "，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownloadTask(context).execute(downPath);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static class DownloadTask extends AsyncTask<String, Void, Boolean> {

		private Context context;
		private CustomProgress progDialog;
		private File apkFile;

		DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			progDialog = CustomProgress.show(context, "下载中...", false, null);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return false;
			}
			apkFile = new File(context.getFilesDir(), Uri.parse(params[0]).getLastPathSegment());
			return HttpTools.loadFileFromURL(params[0], apkFile);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			AndroidUtils.showMsg(context, result ? "下载完成：" + apkFile.getAbsolutePath() : "下载失败");
		}
	}
}
