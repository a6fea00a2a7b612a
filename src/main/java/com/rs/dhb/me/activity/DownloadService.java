/*
 * A started, not bound, service that takes a download URL from the start intent and builds a cache
 * folder path under external storage. If storage is mounted it hands the storage root to a
 * background thread; otherwise it shows a toast. Callers use the static start and stop helpers
 * with an intent that targets this class and carries a "url" extra.
 */
package com.rs.dhb.me.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.io.File;

import prefs.ToastUtils;

/**
 * 下载服务，已被弃用
 */
@Deprecated
public class DownloadService extends Service {

	 /**
	  * Static, so the path built by the last startDownload call is visible to other classes.
	  */
	 public static String cacheDirPath;
	 
	 public static final String BROADCAST_ACTION = "dhb.broadcast.action";
	
	 @Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	private void startDownload(String dUrl) {
		System.out.println(Environment.getExternalStorageState()+"------mounted");
		cacheDirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath(); //SD卡根目录路径
		cacheDirPath = cacheDirPath + "/DHBApkCache/";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			downloadInBackground(dUrl, file);
			
		} else {
			ToastUtils.show(getApplicationContext(), AppUtils.appContext.getString(R.string.SDqia_uti)); 
		}

	}

	private void downloadInBackground(final String dUrl, final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may deliver a null intent when it restarts the service, and then no download
		// starts.
		if (intent != null) {
			String url = intent.getStringExtra("url");
			startDownload(url);
		}
		Logger.d("service", "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public static void stopDownloadService(Context mContext, Intent intent) {
		 mContext.stopService(intent);
	}
	
	public static void startDownloadService(Context mContext, Intent intent) {
		mContext.startService(intent);
	}

}
