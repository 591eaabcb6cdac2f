/*
 * Tracks whether the installed package changed since last recorded and copies an asset file onto
 * storage. getInstallPacketTime and saveGameDate share the "share" preferences keys gameVersionID
 * and gameLastInstallTime. The check keeps answering true until saveGameDate records the current
 * PackageInfo.
 */
package com.solletor.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class GameLog {
	public static final boolean overall = false;			//判断是否打印log足够详细. true ---> debug版本使用, false ---> release版本使用
	public static final boolean isPrint = false;			//判断是否打印Log日志 : true ---> debug版本使用   false -----> release版本使用
    public static final String sdRoot = "/android/data/";	//手机存储写数据的根目录
	public static final String LOG = "DIGITAL_KING";
	
	/**
	 * True when no version is stored, when the stored versionName differs, or when the
	 * lastUpdateTime differs. For example, stored "1.0" against installed "1.1" gives true. A null
	 * PackageInfo or any caught exception gives false.
	 */
	public static boolean getInstallPacketTime(Context context){
		boolean bNeedCopy = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
			//安装版本ID,安装时间
			String strLastVersionID = sharedPreferences.getString("gameVersionID", "");
			// The stored update time defaults to 0 when nothing is stored.
			long nLastInstallTime = sharedPreferences.getLong("gameLastInstallTime", 0);
			
			//context.getPackageName()就是当前应用程序的包名
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);	//核对差异:1、安装时间不一样  2、版本ID
			if(packageInfo == null)
			{
				return bNeedCopy;
			}
			// An empty string is the default, meaning saveGameDate never ran.
			if(strLastVersionID.length() <= 0)
			{
				bNeedCopy = true;
			}
			else if (!strLastVersionID.equals(packageInfo.versionName)) {
				bNeedCopy = true;
			}
			else if(nLastInstallTime != packageInfo.lastUpdateTime)
			{
				bNeedCopy = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bNeedCopy;
	}
	
	/**
	 * Records the values getInstallPacketTime compares. After this commit, a check against the
	 * same PackageInfo returns false.
	 */
	public static void saveGameDate(Context context, PackageInfo packageInfo){
		if(packageInfo == null)
			return;
		SharedPreferences sharedPreferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("gameVersionID", packageInfo.versionName);
		editor.putLong("gameLastInstallTime", packageInfo.lastUpdateTime);
		editor.commit();
	}
	
	/**
	 * Copies the asset into filePath + copyName by plain string concatenation, so filePath needs a
	 * trailing separator. For example, "/x/" + "a.db" gives "/x/a.db". I/O errors are only
	 * printed.
	 */
	public static void CopyAssetsFiles(Context context, String fileName, String filePath, String copyName){
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			
			File file = new File(filePath + copyName);
			// An existing target is deleted and rewritten. The directory is created only when the
			// target is absent, since an existing file implies its directory exists.
			if(file.exists()){
				file.delete();
			}
			else
			{
				File fileDir = new File(filePath);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
			}
			outputStream = new FileOutputStream(file);

			byte[] b = new byte[4096];

			int len = 0;

			// Copies in 4096-byte chunks until read returns -1 at end of asset.
			while ((len = inputStream.read(b)) > 0)
			{
				outputStream.write(b, 0, len);		//copy all file data
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(inputStream);
			closeStream(outputStream);
		}
	}

	/**
	 * Closes a copy's stream whether or not the copy got through; null, for a stream that was
	 * never opened, is skipped.
	 */
	static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
