/*
 * Hosts a Cocos2d-x game in a single Android activity and connects it to the native library
 * "game", the PYWPlatform login and payment SDK, and the device's external storage. Static entry
 * points hand work to the UI side through two Handlers: SDKLogin and buyGold post coded messages
 * after a short timer delay, and updateErrorDialog posts the resource-error dialog. SDK results
 * arrive in onEvent, which passes login state to native code and sends intents that
 * SDKResultReceiver turns into float-button changes or a process exit. On first run, onCreate
 * mirrors the assets to external storage, and copyFileToSDCard later copies and unzips phone.zip;
 * flags in the "share" preferences record which of these steps have finished. The static helpers
 * read the static context and me fields, which onCreate sets, so onCreate must run before any of
 * them is called.
 */
package com.solletor.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solletor.game.pyw.fq.R;
import com.pengyouwan.sdk.api.OnSDKEventListener;
import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.User;
import com.pengyouwan.sdk.utils.FloatViewTool;
import com.testin.agent.TestinAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class game extends Cocos2dxActivity implements OnSDKEventListener {

	/**
	 * Name of the asset that copyFileToSDCard copies to sdcardPath + phoneZip and unzips.
	 * setFirstRun deletes the copy under the same name.
	 */
	private static String phoneZip ="phone.zip";
	/**
	 * Set in onCreate from getSDPath, so it always ends with "/". It is just "/" when external
	 * storage is not mounted, because getCopySDCardPath then returns "".
	 */
	public static String sdcardPath;
	/**
	 * In onEvent's login case, userName and userId both receive user.getUserId(), and userSign
	 * receives the token. All three stay null until a login event with a user arrives.
	 */
	public static String userName;//帐号名-渠道的帐号
	public static String userSign;//登入后需要验证的key
	public static String userId;//平台的用户Id
	/**
	 * Only SubmitExtendData writes this field, storing the zone id as a decimal string.
	 */
	private static String serverId; //game上报需要的serverId;
	
	/**
	 * SubmitExtendData writes these four fields, and GetPlayerLevel also writes role_lv. role_lv
	 * holds the level as a string and role_LV holds it as an int.
	 */
	private static String role_id;
	private static String role_lv;
	private static String role_name;
	private static int role_LV;	
	/**
	 * Assigned at the end of onCreate. The handlers, dialogs, SDK calls and setupAPK all use it as
	 * the Activity.
	 */
	static game me;
	private static String TAG = "Digital";
	public static Context context;
	public static int s_count = 100;
	public static boolean s_isFail = false;
	/**
	 * Holds the last percentage that the progress variant of CopyAssets computed.
	 * getCopyFilePercent returns it.
	 */
	public static int s_percent = 0;
	public static int s_total = 0;
	
    /**
     * 異步登陸
     */
	public static void SDKLogin() {
       // A one-shot timer fires after 100 ms and posts message 30001, so PYWPlatform.openLogin
       // runs on mHandler's thread rather than the caller's. The timer cancels itself after
       // firing, which ends its thread.
       final Timer timer = new Timer();
       TimerTask task = new TimerTask() {
           @Override
           public void run() {
               Message msg = Message.obtain();
               msg.what = 30001;
               mHandler.sendMessage(msg);
               timer.cancel();
           }
       };
       timer.schedule(task, 100);
   }
	/**
	 * Created during class initialization, so it dispatches on the looper of the thread that first
	 * initialized the class. Code 30001 opens login and 30002 opens the charge center. Any other
	 * code does nothing.
	 */
	private static Handler mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//登陆
				case 30001:
					PYWPlatform.openLogin(me);
				break;
				//充值
				case 30002:
					// This bundle comes from buyGold. "money" is already price * 10 as a string,
					// while "price" stays an int in the units that pay_money uses.
					Bundle data = msg.getData();
					int price = data.getInt("price");
					String money = data.getString("money");
					String id = data.getString("id");
					String zone = data.getString("zone");
					String platformId = data.getString("platformId");
					String roleid = data.getString("roleid");
					String biilNo = data.getString("biilNo");
					Map<String, Object> paramsMap = new HashMap<String, Object>();
					// The price chooses the product id: 6→1, 30→2, 50→3, 100→4, 200→5, 500→6,
					// 1000→7, 3000→8, 5000→9. For example, price 30 sends product_id 2 with
					// pay_money 30 and money "300". Any other price leaves paramsMap empty and
					// opens nothing.
					if (price == 6) {
						int product_id = 1;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 30) {
						int product_id = 2;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 50) {
						int product_id = 3;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 100) {
						int product_id = 4;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 200) {
						int product_id = 5;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 500) {
						int product_id = 6;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 1000) {
						int product_id = 7;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 3000) {
						int product_id = 8;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					} else if (price == 5000) {
						int product_id = 9;
						paramsMap.put("product_name", "钻石");
						paramsMap.put("pay_money", price);
						paramsMap.put("product_id", product_id);
						paramsMap.put("order_id", biilNo);
						paramsMap.put("product_extra", getOrderExtraParams(roleid, zone, platformId, id, money, biilNo));			
						PYWPlatform.openChargeCenter(me, paramsMap, false);
					}
					
				default:
				break;
			}
			}
			/**
	         * 拼装订单附加数据
	         */
	        private String getOrderExtraParams(String roleid,String zone,String platformId, String id, String money,String biilNo) {
	            // Packs the six order fields into a JSON string for product_extra. Android's
	            // JSONObject.put drops a key whose value is null, so a null roleid yields no
	            // "roleid" key. A JSONException is only printed, and the fields added up to that
	            // point are still returned.
	            JSONObject jobj = new JSONObject();
	            try {
	                jobj.put("roleid", roleid);
	                jobj.put("zone", zone);
	                jobj.put("platformId", platformId);
	                jobj.put("id", id);
	                jobj.put("money", money);
	                jobj.put("biilNo", biilNo);
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }

	            return jobj.toString();
	        }
	};
	
	private long exitTime = 0;
	// 更新资源出错时，提示用户清理手机内存后重进游戏
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30068:
				new AlertDialog.Builder(me)
						.setTitle("更新资源")
						.setMessage("请清理手机内存，重进游戏，谢谢!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										me.finish();
										exitGame();
									}
								}).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * These methods are implemented in the library that the static block loads. Calling any of
	 * them before that load succeeds throws UnsatisfiedLinkError.
	 */
	public static native void firstFinish();
	public static native void setPercent(int percent);
	public static native void setFailTag(int failTag);
	public static native void LoginGame();
	public static native void exit();
	public static native void setSdkLoginStatus(int status);
	// 加载native库
	static {
		// Runs once at class initialization, before any instance exists, so the native methods are
		// bound before onCreate can call them.
		System.loadLibrary("game"); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on for as long as this window is shown.
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SharedPreferences sharedPreferences = getSharedPreferences("share",
				Activity.MODE_PRIVATE);
		// Passes a 640x960 RectSize and four edge drawables to LTFillBlank, with a scale extra of
		// 1.0, before any storage work begins.
		RectSize rectSize = new RectSize(640, 960);
		LTFillBlank flblank = new LTFillBlank(this, rectSize,R.drawable.image_left, R.drawable.image_right,R.drawable.image_buttom,R.drawable.image_up);
		flblank.setScaleExtra(1.0f);
		flblank.addViewToFillBlank();
		
		// context must be set before getSDPath runs, because getCopySDCardPath reads
		// context.getPackageName().
		context = this;
		sdcardPath = getSDPath();
		// Defaults to true when the key is missing, so the first launch copies. setupAPK sets the
		// flag back to true while "isFirstRun" is still true.
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRunCopy",
				true);
		Editor editor = sharedPreferences.edit();
		// assets文件夹下的所有文件（夹）名字列表
		try {

			// The asset listing is only logged. A failure is reported to TestinAgent and startup
			// continues.
			String[] assets = context.getResources().getAssets().list("");
			for (int i = 0; i < assets.length; i++) {
				Log.w("--------------------DIGITAL_KING", assets[i]);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			TestinAgent.uploadException(me, "game Gain res", e1);
		}

		// Copies the "phone" asset folder and UserDefault.xml, then clears the flag. The commit
		// comes after the copies, so a crash during copying makes the next launch copy again.
		if (isFirstRun) {

			CopyAssets("phone", sdcardPath + "phone/");
			copyDefaultXml();
			editor.putBoolean("isFirstRunCopy", false);
			editor.commit();

			try {

				// The log folder lives under the raw external path, which has no trailing slash,
				// so "/log" supplies the separator.
				File sdcardDir = new File(getCopySDCardPath() + "/log");
				if (!sdcardDir.exists()) {
					sdcardDir.mkdirs();
				}
				GameLog.saveGameDate(this, getPackageManager().getPackageInfo(
						getPackageName(), 0));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				TestinAgent.uploadException(me, "save game info", e);
			}

		} else if (GameLog.getInstallPacketTime(this)) {

			// When GameLog.getInstallPacketTime returns true, "isFirstRun" is reset to true.
			// isFirstRun() then reports "ok" again, and setFirstRun will clear the flag after the
			// next unzip.
			try {
				editor.putBoolean("isFirstRun", true);
				editor.commit();
				GameLog.saveGameDate(this, getPackageManager().getPackageInfo(
						getPackageName(), 0));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				TestinAgent.uploadException(me, "save game info", e);
			}
		}
		// Set after the first-run work, so uses of me earlier in onCreate still see the value from
		// a previous instance, or null.
		me = this;
		// The receiver registered here stays registered until onDestroy unregisters it.
		initSDKCallbackReceiver();
	}
	
	@Override
	public void onEvent(int eventCode, Bundle data) {

		// The codes follow the cases' comments: 1 login, 2 charge success, 3 logout, 4 error, 5
		// charge failure, 6 charge cancelled, 7 exit request. Only case 1 checks data for null.
		switch (eventCode) {
		// 登录
		case 1:
			if (data != null) {
				User user = (User) data.getSerializable("sdk_extra_user");
				if (user != null) {
										
					// The SDK user id serves as both the account name and the user id. The token
					// becomes userSign, which getToken returns.
					userName = user.getUserId();
					userId = user.getUserId();
					userSign = user.getToken();
					Log.e("userIduserIduserIduserIduserIduserIduserIduserIduserIduserId", userId);
					// Login status 1 is set before LoginGame is called.
					setSdkLoginStatus(1);
					LoginGame();
					Log.e("SDKCallback", "用户ID：" + userId);
				}
			}
			// This broadcast is sent even when data or user is null. showFloatView then shows the
			// button only if PYWPlatform reports a current user.
			me.sendBroadcast(new Intent(ACTION_LOGIN_SDK_SUCCESS));
			break;
		// 充值成功
		case 2:
			Log.d("SDKCallback",
					"充值成功:" + data.getString("sdk_extra_orderid"));
			break;
		// 退出
		case 3:
			// On logout, native exit runs, the status drops to 0, and ACTION_TO_START_LOGIN makes
			// the receiver hide the float button.
			exit();
			setSdkLoginStatus(0);
			me.sendBroadcast(new Intent(ACTION_TO_START_LOGIN));
			break;
		case 4:
			// 错误回调
			String erroMsg = data.getString("sdk_extra_erro");
			Log.d("SDKCallback", erroMsg);
			break;
		case 5:
			// 充值失败
			Log.d("SDKCallback",
					"充值失败:" + data.getString("sdk_extra_orderid"));
			break;
		case 6:
			// 取消充值
			Log.d("SDKCallback",
					"取消支付:" + data.getString("sdk_extra_orderid"));
			break;
		// 	请求退出
		case 7:
			// The receiver handles this action with exits(), which finishes the activity and kills
			// the process.
			me.sendBroadcast(new Intent(ACTION_TO_EXIT_GAME));
			break;

		default:
			break;
		}
	}

	private static void initGameSdk() {
		
	}

	/**
	 * Returns userSign, which is null before the first login event. The same holds for getUserName
	 * and getUID.
	 */
	public static String getToken() {
		Log.w("dota-----", "getSid userSign="+userSign);
		return userSign;
	}

	public static String getUserName() {
		Log.w("dota-----", "getUserName userName="+userName);
		return userName;
	}

	public static String getUID() {
		Log.w("dota-----", "getUID userId="+userId);
		return userId;
	}
	
	/**
	 * Returns the same chain of fallbacks as getIMEI, down to a timestamp string.
	 */
	public static String GetPhoneMIEI(){
		
		return getIMEI();
	}
	
	/**
	 * Waits 500 ms on a timer thread, then posts message 30002 with the order fields to mHandler,
	 * where the price picks the product. For example, roleid "r1", zone 3, platformId 2, id 7,
	 * price 30 and biilNo "B9" give tempStr "r1,r1,3,2,7,300,B9" and money "300".
	 */
	public static void buyGold(final int price, final String name, final String roleid,final String roleName,
			final int zone, final String biilNo, final int id, final int platformId) throws Exception {
		Log.i("DIGITAL_KING", "Android---rechage buyGold!---price["+ price + "]|name["+ name + "]|roleid["+ roleid + "]|zone["+ zone + "]|biilNo["+ biilNo + "]|id["+ id + "]|platformId["+ platformId + "]");
		final String tempStr = roleid
				+ "," + roleid + ","
				+ zone + "," + platformId + ","
				+ id+ "," + (price * 10) +","+biilNo;
		final String serverid = String.valueOf(zone);
		
		final Timer timer = new Timer();
       TimerTask task = new TimerTask() {
           @Override
           public void run() {
			Bundle data = new Bundle();
			final int money = price * 10;
			data.putInt("price", price);
			data.putString("money", Integer.toString(money));
			data.putInt("product_id", 1);
			data.putString("id", Integer.toString(id));
			data.putString("zone", Integer.toString(zone));
			data.putString("platformId", Integer.toString(platformId));
			data.putString("roleid", roleid);
			data.putString("biilNo", biilNo);
			data.putString("roleName", roleName);
			data.putString("serverid",serverid);
			data.putString("tempStr",tempStr);

			Message msg = Message.obtain();
			msg.what = 30002;
			msg.setData(data);
			mHandler.sendMessage(msg);
			timer.cancel();
           }
       };
       timer.schedule(task, 500);
	}
		
	/**
	 * Stores the level only as a string and leaves role_LV untouched.
	 */
	public static void GetPlayerLevel(int RoleLv){
		
		role_lv = RoleLv +"";
	}
	
	public static void CreatePlyaer(int zoneI,String zoneName,String roleName){
		
		Log.e("SDKLoginActivity", "进入创建角色");
		
		Log.e("SDKLoginActivity", "创建角色方法调用成功");
	}
	
	/**
	 * Records role name, id, level and zone in the static role fields. The level is kept both as a
	 * string and as an int.
	 */
	public static void SubmitExtendData(String roleID,String roleName,int roleLv,int zoneId,String zoneName){
		
		role_name = roleName;
		role_id = roleID;
		role_lv = roleLv+"";
		serverId = zoneId+"";
		role_LV = roleLv;
		
		Bundle extra = new Bundle();
		extra.putString("roleName", roleName);
		extra.putInt("roleLevel", roleLv);
		extra.putInt("serverId", zoneId);		
	}
	
	/**
	 * Hands the exit flow to the SDK. The back key reaches this method through onKeyDown.
	 */
	private void exitSDK() {
		PYWPlatform.exit(me);
	}

	/**
	 * Asks the user to confirm. Confirming finishes the activity and calls System.exit(0).
	 * Cancelling only dismisses the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						game.this.finish();
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press is consumed here and routed to exitSDK. All other keys, and back-key
		// events other than ACTION_DOWN, go to Cocos2dxActivity.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitSDK();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static void updateErrorDialog() {
		try {
			// Only posts message 30068. The dialog itself is built when handler processes that
			// message.
			handler.sendEmptyMessage(30068);
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "game update error tips", e);
		}
	}

	/**
	 * Reports the flag as the string "ok" or "false", not as a boolean. A missing key counts as
	 * "ok".
	 */
	public static String isFirstRun() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Activity.MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			return "ok";
		} else {
			return "false";
		}
	}

	/**
	 * Marks the unzip as done and deletes the copied phone.zip. copyFileToSDCard calls this only
	 * after UnZipFolder returns without throwing.
	 */
	public static void setFirstRun() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Activity.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFirstRun", false);
		editor.commit();
		File file = new File(sdcardPath + phoneZip);  
		if(file.exists()){  
			file.delete();  
		}
	}

	public static void exitGame() {
		// Kills the current process right away, so no further lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static String getSdcardPath(){	
		return sdcardPath;
	}
	
	  /**
	   * Returns free space in MiB, or 0 if the path does not exist. The casts to long come before
	   * the multiply, so a value like 4096 × 262144 = 1,073,741,824 bytes does not overflow int,
	   * and the method returns 1024.
	   */
	  public static long getAvailableMemoryByPath(String path) { 
          long size=0;
          File fileDir = new File(path);  
	        if(fileDir.exists()){
	        	StatFs sf=new StatFs(path);  
	        	size=(long)sf.getBlockSize()*(long)sf.getAvailableBlocks()/1024/1024;
	        }
	        return size;
	  }

	public static String getSDPath() {
		return getCopySDCardPath() + "/";
	}


	/**
	 * Builds <external storage>/android/data/<package name> with no trailing slash, or returns ""
	 * when the storage state is not MEDIA_MOUNTED.
	 */
	private static String getCopySDCardPath() {
		String strPath = "";

		boolean bSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (bSDCardExist) {
			File ff = Environment.getExternalStorageDirectory();
			strPath = ff.getPath() + "/android/data/" + context.getPackageName();
		}

		return strPath;
	}

	/**
	 * If the unzip has not finished yet, "isFirstRunCopy" is set so that the next onCreate copies
	 * again. The method then opens the package installer for the file at path, finishes the
	 * activity and exits the process. The commit runs before the exit, so the flag is saved first.
	 */
	public static void setupAPK(String path) {
		SharedPreferences sharedPreferences = me.getSharedPreferences("share",
				Activity.MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirstRunCopy", true);
			editor.commit();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		me.startActivity(intent);

		me.finish();
		System.exit(0);
	}

	private static final int TYPE_NONE = -1;

	/**
	 * Returns the active network's ConnectivityManager type, such as TYPE_WIFI (1) or TYPE_MOBILE
	 * (0). It returns TYPE_NONE when context is null or no network is available.
	 */
	public static int getConnectedType() {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return mNetworkInfo.getType();
			}
		}
		return TYPE_NONE;
	}

	public static void openWiFiSettingActivity() {

		// context holds the activity, so the intent starts without FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	

	/**
	 * Falls back in order: device id, then the WifiManager MAC, then the first line of the wlan0
	 * address file, then the current time in milliseconds as a string. The result is non-null
	 * unless every step throws first.
	 */
	public static String getIMEI() {
		String IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		if (IMEI == null) {
			IMEI = getMacAddress();
		}
		return IMEI;
	}

	public static String getMacAddress() {
		String macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		if (macAddress == null) {
			macAddress = getMac();
		}

		if (macAddress == null) {
			macAddress = String.valueOf(System.currentTimeMillis());
		}

		return macAddress;
	}

	

    /**
     * Runs cat on the wlan0 address file and returns its first line, trimmed. It returns null if
     * the command fails with IOException or prints nothing.
     */
    private static String getMac() {
           String macSerial = null;
           String str = "";
           Process pp = null;
           try {
                   pp = Runtime.getRuntime().exec(
                   "cat /sys/class/net/wlan0/address ");
                   InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                   LineNumberReader input = new LineNumberReader(ir);
                   // The loop ends at the first non-null line. A null from readLine means end of
                   // output, which also ends the loop.
                   for (;null != str;) {
                       str = input.readLine();
                       if(str!=null){
                         macSerial = str.trim();//去空格
                         break;
                      }
                  }
              } catch (IOException ex) {
                  ex.printStackTrace(); 
            	  TestinAgent.uploadException(me, "game Get Mac error", ex);
              } finally {
                  // destroy also closes the process's output, which the reader reads.
                  if (pp != null) {
                      pp.destroy();
                  }
              }
          return macSerial;
      }
	 
	public static void copyFileToSDCard() {
		Log.w("dota-------------","copyFileToSDCard start");
		// Copying and unzipping run off the calling thread. Only an unzip that got through is
		// marked done; after a failure the zip stays, so the next launch copies and unzips again.
		// firstFinish runs either way.
		new Thread(new Runnable() {

			@Override
			public void run() { 
				CopyAssetsFiles(phoneZip, sdcardPath + phoneZip);
				try {
					// The number of entries that XZip.GetFileList returns for the copied zip is
					// passed to UnZipFolder as its total.
					List<File> list = XZip.GetFileList(sdcardPath + phoneZip, false, true);
					int Total = list.size();
					Log.w("UnZipFolder",sdcardPath + phoneZip+"===="+sdcardPath+";Total="+Total);
					XZip.UnZipFolder(sdcardPath
							+ phoneZip, sdcardPath, Total);
					Log.d("UnZipFolder", "=========UnZipFolder  sucess!");
					setFirstRun();
				} catch (Exception e) {
					Log.d("error", e.toString());
					TestinAgent.uploadException(me, "game unzip error", e);
            	  }
				// firstFinish runs on this worker thread, not on the UI thread.
				firstFinish();
			}

		}).start();
		Log.w("dota-------------","copyFileToSDCard end");
	}

	/**
	 * Counts files under an asset folder: a name containing "." counts as a file, and any other
	 * name is treated as a folder and searched recursively. For example, assets "a/b.png" and
	 * "a/c/d.txt" give CountAssets("a") = 2. A listing failure returns 0 for that folder.
	 */
	private static int CountAssets(String assetDir) {
		int count = 0;
		String[] fileList = null;
		try {
			fileList = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			TestinAgent.uploadException(me, "game CountAssets", e1);
			return 0;
		}
		for (int i = 0; i < fileList.length; i++) {

			String tempfile = fileList[i];
			if (tempfile.contains(".")) {
				count++;
			} else {
				if (assetDir.length() == 0) {
					count += CountAssets(tempfile);
				} else {
					count += CountAssets(assetDir + "/" + tempfile);
				}
			}
		}

		return count;
	}

	/**
	 * Copies the asset UserDefault.xml to sdcardPath + ".UserDefault.xml" in 1 KiB chunks. The
	 * loop stops on a read of 0 or -1. Errors are only printed.
	 */
	private void copyDefaultXml() {
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			String fileNameOld = "UserDefault.xml";
			myInput = getAssets().open(fileNameOld);

			// 复制后的的文件路径名
			String fileNew = "." + fileNameOld;
			File outFile = new File(sdcardPath, fileNew);
			myOutput = new FileOutputStream(outFile);

			// 复制文件的缓存
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 关闭Stream
			GameLog.closeStream(myInput);
			GameLog.closeStream(myOutput);
		}

	}

	/**
	 * Mirrors an asset folder into dir using the same dot rule as CountAssets. An existing target
	 * file is deleted first. A failed file is printed and skipped, and the loop moves on. A failed
	 * listing returns without creating dir.
	 */
	private static void CopyAssets(String assetDir, String dir) {
		String[] files;
		try {
			files = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			return;
		}
		File mWorkingPath = new File(dir);
		if (!mWorkingPath.exists()) {
			mWorkingPath.mkdirs();
		}
		for (int i = 0; i < files.length; i++) {
			InputStream in = null;
			OutputStream out = null;
			try {
				String fileName = files[i];
				if (fileName.contains(".")) {
					if (0 != assetDir.length()) {
						in = context.getAssets().open(
								assetDir + "/" + fileName);
					} else {
						in = context.getAssets().open(fileName);
					}

					File outFile = new File(mWorkingPath, fileName);
					if (outFile.exists()) {
						outFile.delete();
					}
					out = new FileOutputStream(outFile);

					// Transfer bytes from in to out
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
				// it is a folder
				else {
					if (0 == assetDir.length()) {
						CopyAssets(fileName, dir + fileName + "/");
					} else {
						CopyAssets(assetDir + "/" + fileName, dir + fileName
								+ "/");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				GameLog.closeStream(in);
				GameLog.closeStream(out);
			}
		}
	}

	/**
	 * A copy that breaks off partway is deleted, so the caller's unzip fails on it and does not
	 * read a cut-off archive.
	 */
	public static void CopyAssetsFiles(String assetFile, String fileName) {
		InputStream in = null;
		OutputStream out = null;
		File outFile = new File(fileName);
		try {

			in = context.getAssets().open(assetFile);

			if (outFile.exists()) {
				outFile.delete();
			}
			out = new FileOutputStream(outFile);

			// Transfer bytes from in to out
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			outFile.delete();
		} finally {
			GameLog.closeStream(in);
			GameLog.closeStream(out);
		}
	}

	/**
	 * Same copy as the two-argument CopyAssets, but it threads a running file count through the
	 * recursion and returns it. Each subfolder call continues from the parent's Cur.
	 */
	public static int CopyAssets(String assetDir, String dir, int Total, int Cur) {
		String[] files;
		try {
			files = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			return Cur;
		}
		File mWorkingPath = new File(dir);
		if (!mWorkingPath.exists()) {
			mWorkingPath.mkdirs();
		}
		for (int i = 0; i < files.length; i++) {
			InputStream in = null;
			OutputStream out = null;
			try {
				String fileName = files[i];
				if (fileName.contains(".")) {
					if (0 != assetDir.length()) {
						in = context.getAssets().open(
								assetDir + "/" + fileName);
					} else {
						in = context.getAssets().open(fileName);
					}

					File outFile = new File(mWorkingPath, fileName);
					if (outFile.exists()) {
						outFile.delete();
					}
					out = new FileOutputStream(outFile);
					// Cur goes up once the output file has been opened, before any bytes are
					// written. The double division keeps fractions, so Total 40 with Cur 10 gives
					// 25. With Total 0, the result is infinity, and the int cast turns it into
					// Integer.MAX_VALUE.
					Cur++;
					int Percent = (int) ((double) Cur / Total * 100);
					s_percent = Percent;
					setPercent(Percent);
					// Transfer bytes from in to out
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
				// it is a folder
				else {
					if (0 == assetDir.length()) {
						Cur = CopyAssets(fileName, dir + fileName + "/", Total,
								Cur);
					} else {
						Cur = CopyAssets(assetDir + "/" + fileName, dir
								+ fileName + "/", Total, Cur);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				GameLog.closeStream(in);
				GameLog.closeStream(out);
			}
		}
		return Cur;
	}

	public static void startCopyFiles() {

		// Only reports 10 percent to the native side. It does not change s_percent.
		setPercent(10);

	}

	/**
	 * Passes the tag to native code and sets s_isFail. Nothing in this class resets s_isFail.
	 */
	public static void setFail(int failTag) {

		setFailTag(failTag);
		s_isFail = true;
	}

	public static int getCopyFilePercent() {
		return s_percent;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


    /**
     * 显示浮动按钮
     */
    private void showFloatView() {
        // The float button is shown only while PYWPlatform reports a logged-in user.
        if (PYWPlatform.getCurrentUser() != null){
            FloatViewTool.instance(this).showFloatView();
        }
    }
    
    /**
     * 隐藏浮动按钮
     */
    private void hideFloatView() {
        FloatViewTool.instance(this).hideFloatView();
    }

    /**
     * The receiver registered in initSDKCallbackReceiver listens for these three actions, and
     * onEvent broadcasts them.
     */
    public static final String ACTION_TO_START_LOGIN = "com.pengyouwan.sdk.demo.ACTION_TO_START_LOGIN";
    public static final String ACTION_LOGIN_SDK_SUCCESS = "com.pengyouwan.sdk.demo.ACTION_LOGIN_SDK_SUCCESS";
    public static final String ACTION_TO_EXIT_GAME = "com.pengyouwan.sdk.demo.ACTION_TO_EXIT";

    /**
     * 显示浮动按钮
     */
    private void showLoginView() {
        showFloatView();
    }
    
    /**
     * 隐藏浮动按钮
     */
    private void showStartLoginView() {
        hideFloatView();
    }

    private SDKResultReceiver mReceiver;
    private void initSDKCallbackReceiver() {
        mReceiver = new SDKResultReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN_SDK_SUCCESS);
        filter.addAction(ACTION_TO_START_LOGIN);
        filter.addAction(ACTION_TO_EXIT_GAME);
        registerReceiver(mReceiver, filter);
    }
    
    /**
     * finish() comes before the kill, but onDestroy may not run, because killProcess ends the
     * process right away.
     */
    private void exits(){
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is null only if onCreate failed before initSDKCallbackReceiver ran. In that
        // case there is nothing to unregister.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        FloatViewTool.instance(this).destroyFloatView();
    }

    /**
     * An inner class, so its handlers call the enclosing activity's methods directly. Login
     * success shows the float button, start-login hides it, and exit ends the process.
     */
    class SDKResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_LOGIN_SDK_SUCCESS.equals(action)) {
                showLoginView();
            } else if(ACTION_TO_START_LOGIN.equals(action)){
                showStartLoginView();
            } else if(ACTION_TO_EXIT_GAME.equals(action)){
            	exits();
            }
        }
    }
}
