/*
 * Background worker that downloads an app package into the cache directory and opens the system
 * installer. The intent's index picks the AppBean from AppManager, with -1 meaning the featured
 * app. That bean's packageSize drives both the reuse check on an earlier file and the progress
 * percentage pushed through notifyProgress. AppManager.pinned is set when a service instance is
 * built. onDestroy clears it, releases AppManager and ends the process if the app was not
 * initialized.
 */
package com.selvedex.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.selvedex.storage.CacheDirectory;
import com.selvedex.wifishare.date.AppBean;
import com.selvedex.wifishare.date.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadService extends IntentService {
	private AppManager dataManager = AppManager.getInstance();

	public DownLoadService(String name) {
		super(name);
		AppManager.pinned = true;
	}

	public DownLoadService() {
		super(null);
		AppManager.pinned = true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		if (url == null)
			return;
		int index = intent.getIntExtra("index", -2);
		// -1 表示推荐应用，其余为列表中的位置
		if (url == null || index <= -2)
			return;
		AppBean appBean;
		if (index == -1)
			appBean = dataManager.getSaleApp();
		else
			appBean = dataManager.getAppAt(index);
		String name = appBean.id + ".apk";
		// total is the number of 256-byte reads the package needs, treating packageSize as
		// kilobytes: "2048" gives 8192 reads.
		float total = Integer.parseInt(appBean.packageSize)
				* 1024.0f / 256.0f;
		if (CacheDirectory.getDirectory() == null)
			return;
		File packageDir = new File(CacheDirectory.getDirectory());
		if (!packageDir.exists()) {
			packageDir.mkdir();
		}
		File file = new File(packageDir, name);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			long fileLength = (long) (file.length() / 1024f);
			// An earlier file counts as complete if its whole-kilobyte size reaches packageSize or
			// is within one of it: for packageSize 500, a 499 KB file is installed, while a 498 KB
			// one is deleted and fetched again.
			if (fileLength >= Long.parseLong(appBean.packageSize)
					|| Math.abs(fileLength - Long.parseLong(appBean.packageSize)) <= 1) {
				installApk(file);
				appBean.downloading = 0;
				return;
			} else {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		URL Url = null;
		try {
			Url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (Url != null) {
			try {
				HttpURLConnection conn = (HttpURLConnection) Url
						.openConnection();
				InputStream in = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);

				byte[] buffer = new byte[256];
				int offset = 0;
				int per = 0;
				conn.connect();
				if (conn.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
					while (in != null && ((offset = in.read(buffer)) > 0)) {
						// Progress is reads done over total, in percent, capped at 100; for
						// example 4096 of 8192 reads gives 50.
						appBean.downloading = (++per / total) * 100;
						appBean.downloading = Math.min(100, appBean.downloading);
						dataManager.notifyProgress(index, appBean.downloading);
						fos.write(buffer, 0, offset);
					}
				} else {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				}
				conn.disconnect();
				fos.close();
				in.close();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			}
		}
		// 安装应用
		if (file.length() > 0)
			installApk(file);
		// Resetting downloading to 0 marks the job finished; downloaded records whether any bytes
		// landed, since a failed transfer deletes the file.
		appBean.downloading = 0;
		appBean.downloaded = file.length() > 0;
	}

	@Override
	public void onDestroy() {
		// 是否需要退出应用
		boolean exit = false;
		if (!AppManager.initialized)
			exit = true;
		AppManager.pinned = false;
		dataManager.release();
		super.onDestroy();
		if (exit) {
			MobclickAgent.onKillProcess(this);
			System.exit(0);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private boolean installApk(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		return true;
	}

}
