/*
 * Wraps an HTML5 game in a full-screen WebView and routes its account, role and payment events
 * through the JuHeSdk singleton. onCreate shows a waiting dialog and prepares the hidden WebView,
 * then starts SDK init. A successful init collects device and config values and, one second later,
 * starts SDK login. A successful login builds the game URL from those values and loads it. Page
 * scripts then call the @JavascriptInterface methods, which cache role fields and forward role or
 * pay data to the SDK. startPay reuses the role fields cached by the last startCreate, startLogin
 * or startLevel call. Each lifecycle callback is also forwarded to the SDK.
 */
package com.daldara.lyrg.mi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeXmlTools;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameActivity extends Activity {

	/**
	 * Holds transient audio focus taken in onPause; non-null only between an onPause and the next
	 * onResume, which releases it.
	 */
	AudioManager audioManager = null;
	AudioManager.OnAudioFocusChangeListener listener = null;
	/**
	 * Assigned in onLoginSuccess and loaded into the WebView on the UI thread right after.
	 */
	private String game_url = "";
	private String gamename = "";
	private String imei = "";
	private String version = "";
	private String juhe_channel_id = "";
	private String juhe_appid = "";
	/**
	 * The next three fields come from the JuHeUserInfo passed to onLoginSuccess and are
	 * overwritten on every login.
	 */
	private String juhe_user_id = "";
	private String juhe_accesstoken = "";
	private String juhe_packageid = "";
	/**
	 * Read from the "serverid" key of the init result and sent as the "type" query parameter;
	 * stays empty if that key is missing.
	 */
	private String juhe_type = "";
	/**
	 * These five role fields are overwritten by each startCreate, startLogin or startLevel call
	 * and read by startPay; they stay empty until one of those runs.
	 */
	private String roleid = "";
	private String rolename = "";
	private String serverid = "";
	private String servername = "";
	private String rolelevel = "";
	private String productname = "";
	private String orderid = "";
	private String price = "";
	private String product_id = "";
	private String product_extends = "";
	/**
	 * Built in the login runnable as user id plus start time in seconds, so every loading-data
	 * report for one page load shares it; empty until the first login succeeds.
	 */
	private String clickId = "";


	/**
	 * Cleared at the start of each doSdkInit attempt and set only in onInitSuccess.
	 */
	private boolean isInitSuccess;//初始化成功的标记
	
	/**
	 * Starts hidden and is shown only after a login succeeds; logout and re-login hide it again.
	 */
	private WebView mWebView;

	/**
	 * Static, so it outlives one activity instance; startWaiting replaces it when its owner is not
	 * the current activity.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;
	private ProgressBar myProgressBar;
	private ProgressBar myProgressBar1;

    /**
     * 隐藏虚拟按键，并且全屏
     */
	@SuppressLint("NewApi")
	protected void hideBottomUIMenu() {
		//隐藏虚拟按键
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// lower api
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			// API 19 and above get sticky-free immersive mode that hides both the status bar and
			// navigation bar and lays content behind them; API 12 to 18 only hide the navigation
			// bar, and older APIs change nothing.
			int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //隐藏导航栏
					| View.SYSTEM_UI_FLAG_FULLSCREEN  //全屏
					| View.SYSTEM_UI_FLAG_IMMERSIVE;
			decorView.setSystemUiVisibility(uiOptions);

			//半透明导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

	}

	/**
	 * Order matters: window features must be requested before setContentView, and the WebView must
	 * exist before doSdkInit can lead to a login that loads the game URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//加载游戏布局
		setContentView(R.layout.main);

		// The dialog is dismissed by stopWaiting, either when init fails or one second after init
		// succeeds.
		startWaiting();

		JuHeSdk.getInstance().onCreate(this);
		//隐藏虚拟按键
		hideBottomUIMenu();
		//初始webView
		initWebView();
		//初始化sdk
		doSdkInit();

	}

	/**
	 * The SDK decides which exit path to take and calls one of the two callbacks below instead of
	 * the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {

			@Override
			public void GameExit() {
				Log.d("kxd", "GameExit");
				// Game-side confirm dialog: the positive button keeps playing and only re-hides
				// the system bars, while the negative button ends the process.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						H5GameActivity.this);
				builder.setTitle("退出游戏");
				builder.setMessage("确认现在退出游戏吗？");
				builder.setPositiveButton("再玩一会",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("kxd", "quxiaotuichu");
								hideBottomUIMenu();
							}
						});
				builder.setNegativeButton("确认退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// finish alone would leave the process alive, so the process is
								// killed and the JVM exited straight after.
								finish();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
						});
				builder.setCancelable(true);
				builder.show();
			}

			// Here the channel SDK has already handled any confirmation, so the activity finishes
			// at once and the process is killed one second later on a Timer thread.
			@Override
			public void ChannelSDKExit() {
				finish();
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}, 1000);
			}
		});
	}

	@SuppressLint("NewApi")
    private void initWebView() {
		// The two progress bars are toggled together everywhere, and both are hidden below until a
		// login succeeds.
		mWebView = findViewById(R.id.forum_context);
		myProgressBar = findViewById(R.id.my_progress);
		myProgressBar1 = findViewById(R.id.progressBar1);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("kxd", "setWebViewClient shouldOverrideUrlLoading url = "
						+ url);
				// Returning true tells the WebView not to load the URL, and nothing else handles
				// it here, so only links starting with the game host prefix navigate inside this
				// view.
				return !url.startsWith("https://h5.sdk-host.example/");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Third loading report for this clickId, with the current time in seconds in the
				// last slot; the login runnable fills the second slot and OnLoad the third.
				Log.i("kxd", "setWebViewClient onPageFinished url = " + url);
				// 加载结束json首次入口接口
				JuHeSdk.getInstance().doJuHeSendH5LoadingData(H5GameActivity.this,
						clickId,
						"0",
						"0",
						System.currentTimeMillis() / 1000 + "");
			}
		});

		// Custom-view show and hide are only logged, so full-screen requests from page video have
		// no visible effect.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override

			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				Log.i("kxd", "setWebChromeClient onJsConfirm");
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
				Log.i("kxd", "setWebChromeClient onShowCustomView");
			}

			@Override
			public void onHideCustomView() {
				Log.i("kxd", "setWebChromeClient onHideCustomView");

			}
			

			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				Log.i("kxd", "setWebChromeClient onJsAlert");
				return super.onJsAlert(null, url, message, result);
			}

			//进度条需要注释的话，可以把这里去掉
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 hides both bars; any other value, including 0, shows them and sets
				// the bar to that value.
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					Log.d("kxd", "网页加载完成" + newProgress);
					myProgressBar.setProgress(newProgress);
					myProgressBar.setVisibility(View.INVISIBLE);
					myProgressBar1.setVisibility(View.INVISIBLE);
				} else if (newProgress == 0) {
					Log.d("kxd", "开始加载" + newProgress);
					myProgressBar.setProgress(newProgress);
					myProgressBar.setVisibility(View.VISIBLE);
					myProgressBar1.setVisibility(View.VISIBLE);
				} else {
					Log.d("kxd", "加载中" + newProgress);
					myProgressBar.setProgress(newProgress);
					myProgressBar.setVisibility(View.VISIBLE);
					myProgressBar1.setVisibility(View.VISIBLE);
				}
			}
		});
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 默认 false 面对那些需要使用脚本打开新窗口的页面，应该设置setJavaScriptCanOpenWindowsAutomatically 为 true，
		// 不设置有的时候会导致不能用js打开新界面。
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// Zoom, wide viewport, app cache and DOM storage are set so the game page lays out at its
		// own width and keeps local data between runs.
		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);

		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setAppCacheEnabled(true);

		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// Cache and geolocation data go into private app directories created by getDir if they are
		// absent.
		webSetting.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
		webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE)
				.getPath());

		WebView.setWebContentsDebuggingEnabled(true);
		// Exposes every @JavascriptInterface method of this activity to page scripts as the global
		// object "android"; those calls arrive on a WebView background thread, which is why most
		// of them post to the UI thread.
		mWebView.addJavascriptInterface(this, "android");

		// Hidden here and made visible only in the login runnable, so the user never sees an empty
		// WebView before the game URL loads.
		mWebView.setVisibility(View.INVISIBLE);
		myProgressBar.setVisibility(View.INVISIBLE);
		myProgressBar1.setVisibility(View.INVISIBLE);

		// Transparent background lets the translucent window show through until the page draws.
		mWebView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
	}


	private void doSdkInit(){
		// Reset before every attempt, including each retry from the failure dialog.
		isInitSuccess = false;
		JuHeSdk.getInstance().doJuHeInit(this, new OnInitCallBack() {

			// Fields filled here feed the game URL built in onLoginSuccess, so they must be set
			// before login starts.
			@Override
			public void onInitSuccess(JSONObject jsonObject) {
				Log.d("kxd", "onInitSuccess , info = "+jsonObject);
				gamename = getPackageName();
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				// Needs the phone-state permission; the value is sent as the "imei" query
				// parameter.
				imei = tm.getDeviceId();
				try {
					// If the package lookup fails, version keeps its empty default and init still
					// counts as successful.
					version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Both values are read from the bundled juhe_config.xml; the package id becomes
				// the "package_id" query parameter.
				juhe_appid = JuHeXmlTools.readXmlMsg(H5GameActivity.this,"juhe_config.xml","JuHe_AppID");
				juhe_packageid = JuHeXmlTools.readXmlMsg(H5GameActivity.this,"juhe_config.xml","JuHe_Package_Id");
				try {
					// A missing "serverid" key throws, is only printed, and leaves juhe_type empty
					// without stopping init.
					juhe_type = jsonObject.getString("serverid");//读取juhe的默认区服信息
					Log.d("kxd","juhe_type === "+juhe_type);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				isInitSuccess = true;
				//initSuccess之后，进入H5的登录流程

				new Timer().schedule(new TimerTask() {
					// Timer tasks run off the UI thread, so the dialog dismissal and login are
					// posted back to it.
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								stopWaiting();
								doSdkLogin();
							}
						});
					}
				}, 1000);

			}

			@Override
			public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
				// The retry dialog below calls doSdkInit again but does not reopen the waiting
				// dialog.
				showToast("初始化失败！");
				stopWaiting();
				//初始化失败，应该执行重试任务。
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								H5GameActivity.this);
						builder.setTitle("提示");
						builder.setMessage("初始化失败！");
						builder.setPositiveButton("重试",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Each retry registers a new init callback, so the same
										// success path runs once init finally succeeds.
										doSdkInit();// 再次初始化
									}
								});
						builder.setCancelable(true);
						builder.show();
					}
				});
			}
		});
	}


	/**
	 * Called after init, after a logout, and from the retry button; each call registers a fresh
	 * callback object with the SDK.
	 */
	private void doSdkLogin() {
		JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {

			// Logout reported through the login callback hides the game and logs in again after
			// two seconds; that doLogin call runs on the Timer thread, not the UI thread.
			@Override
			public void onLogoutSuccess(String msg) {//登出成功，重新登录
				showToast("退出登录！");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mWebView.setVisibility(View.INVISIBLE);
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								doSdkLogin();// 自动重新登录
							}
						}, 2000);

					}
				});
			}

			@Override
			public void onLoginSuccess(JuHeUserInfo juHeUserInfo) {
					//获取写入返回内容
					juhe_user_id = juHeUserInfo.getJuhe_userid();
					// The token and channel id are overwritten on every successful login, so a
					// re-login after logout replaces the previous account's values.
					juhe_accesstoken = juHeUserInfo.getJuhe_token();
					juhe_channel_id = juHeUserInfo.getChannel_id();
					// Query values are joined without URL encoding, so they are sent exactly as
					// the SDK and config returned them; the log line below drops the base path and
					// masks the token, turning "?package_id=7&juhe_token=abc&" into
					// "?package_id=7&juhe_token=***&".
					game_url = "https://h5.sdk-host.example/h5/game/newclient?package_id=" + juhe_packageid +
							"&juhe_token=" + juhe_accesstoken +
							"&juhe_userid=" + juhe_user_id +
							"&imei=" + imei +
							"&type=" + juhe_type +
							"&device_type=" + "android" +
							"&appBuildVersion=" + JuHeUtils.getAppVersionCode(H5GameActivity.this) + //获取版本号(内部版本)
							"&appVersion=" + JuHeUtils.getAppVersionName(H5GameActivity.this) + //获取版本号(外部版本)
							"&bundleId=" + JuHeUtils.getBundleId(H5GameActivity.this)+ //获取包名
							"&channeltype=android001";


					// 日志中隐藏登录令牌
					Log.d("kxd","game_url = "+game_url.substring("https://h5.sdk-host.example/h5/game/newclient".length())
							.replaceAll("juhe_token=[^&]*", "juhe_token=***"));
					// 登录后进入游戏加载地址
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// WebView and progress bars are shown together with the load; progress
							// callbacks hide the bars again at 100.
							mWebView.setVisibility(View.VISIBLE);
							myProgressBar.setVisibility(View.VISIBLE);
							myProgressBar1.setVisibility(View.VISIBLE);
							mWebView.loadUrl(game_url);

							// Start time is whole seconds since the epoch; user id "42" and a time
							// of 1500 give clickId "421500".
							String beginTime = System.currentTimeMillis()/1000+"";
							clickId = juhe_user_id+beginTime;
							// First loading report: start time in the second slot and zeros in the
							// others; later reports reuse this clickId.
							JuHeSdk.getInstance().doJuHeSendH5LoadingData(H5GameActivity.this,
									clickId,
									beginTime,
									"0",
									"0");
						}
					});
			}


			// Runs on the UI thread because the dialog must be built there, whatever thread the
			// SDK calls back on.
			@Override
			public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								H5GameActivity.this);
						builder.setTitle("提示");
						builder.setMessage("登录失败！");
						builder.setPositiveButton("重试",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Retrying leaves the WebView in whatever state it had,
										// hidden after a logout or never shown before the first
										// login.
										doSdkLogin();// 再次请求登陆
									}
								});
						builder.setCancelable(true);
						builder.show();
					}
				});
			}

		});
	}

    /**
     * H5给的首条入口接口
     * @param str
     */
	@JavascriptInterface
	public void OnLoad(final String str) {
		// Called by the page once its scripts have loaded; it sends the current time in seconds in
		// the third slot with the clickId of the current login, and does not post to the UI thread
		// because it touches no views.
		Log.d("kxd", "OnLoad, msg = " + str);
		//加载结束json首次入口接口
		JuHeSdk.getInstance().doJuHeSendH5LoadingData(H5GameActivity.this,
				clickId,
				"0",
				System.currentTimeMillis() / 1000 + "",
				"0");
	}

    /**
     * 退出登录，切换账号
     * @param str
     */
	@JavascriptInterface
	public void startLoginOut(final String str) {
		// Page-requested account switch: the SDK logout runs on the UI thread and, on success,
		// hides the game and starts a fresh login.
		runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Log.d("kxd", "startLoginOut, msg = " + str);
				JuHeSdk.getInstance().doJuHeLogout(new OnLogoutCallBack() {
					
					// Posted again to the UI thread because the SDK may call back on another
					// thread and mWebView is touched here.
					@Override
					public void onLogoutSuccess(String msg) {
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								mWebView.setVisibility(View.INVISIBLE);
								doSdkLogin();
							}
						});
					}
					
					// A failed logout changes nothing, so the current game page stays loaded.
					@Override
					public void onLogoutFailed(String msg) {
						
					}
				});
		}
	});
	}

	/**
	 * Page report that a role was created; the payload must hold role_id, role_name, role_level,
	 * server_id, server_name and role_create_time as JSON strings.
	 */
	@JavascriptInterface
	public void startCreate(final String str) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("kxd", "startCreate, msg = " + str);
			
			try {
				// Malformed JSON throws here and nothing below runs.
				JSONObject json_msg = new JSONObject(str);
				// Fields are assigned one by one, so a payload missing a later key such as
				// role_create_time still updates the cached role fields but is never submitted to
				// the SDK.
				roleid = json_msg.getString("role_id");
				rolename = json_msg.getString("role_name");
				rolelevel = json_msg.getString("role_level");//角色等级
				serverid = json_msg.getString("server_id");//服务器编号
				servername = json_msg.getString("server_name");
				
				JuHeGameData data = new JuHeGameData();
				data.setRoleCreateTime(json_msg.getString("role_create_time"));
				data.setRoleId(json_msg.getString("role_id"));
				data.setRoleLevel(json_msg.getString("role_level"));
				data.setRoleName(json_msg.getString("role_name"));
				data.setServerId(json_msg.getString("server_id"));
				data.setServerName(json_msg.getString("server_name"));
				// The constant tells the SDK this is a role-creation event; startLogin and
				// startLevel send the same fields with other constants.
				JuHeSdk.getInstance().doJuHeSubmitGameData(data,JuHeConstants.JUHE_DATA_CREATE_ROLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}});		
	}

	/**
	 * Same payload and caching as startCreate, reported to the SDK as a role login.
	 */
	@JavascriptInterface
	public void startLogin(final String str) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("kxd", "startLogin, msg = " + str);
			try {
			// A missing key aborts the submission after the cached role fields read before it have
			// already been replaced.
			JSONObject json_msg = new JSONObject(str);
			roleid = json_msg.getString("role_id");
			rolename = json_msg.getString("role_name");
			rolelevel = json_msg.getString("role_level");//角色等级
			serverid = json_msg.getString("server_id");
			servername = json_msg.getString("server_name");
			JuHeGameData data = new JuHeGameData();
			data.setRoleCreateTime(json_msg.getString("role_create_time"));
			data.setRoleId(json_msg.getString("role_id"));
			data.setRoleLevel(json_msg.getString("role_level"));
			data.setRoleName(json_msg.getString("role_name"));// 角色名称地字符串
			data.setServerId(json_msg.getString("server_id"));
			data.setServerName(json_msg.getString("server_name"));
			// Sent as a role-login event; startPay will reuse the role fields cached above.
			JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
		     } catch (JSONException e) {
				e.printStackTrace();
		     }
	   }
	});
 }
		
	/**
	 * Same payload and caching as startCreate, reported to the SDK as a level-up so the cached
	 * level stays current for later payments.
	 */
	@JavascriptInterface
	public void startLevel(final String str) {
		// Runs on the UI thread like the other role reports, so those reports and startPay update
		// and read the role fields one at a time.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("kxd", "startLevel, msg = " + str);
				try {
					JSONObject json_msg = new JSONObject(str);
					roleid = json_msg.getString("role_id");
					rolename = json_msg.getString("role_name");
					rolelevel = json_msg.getString("role_level");//角色等级
					serverid = json_msg.getString("server_id");
					servername = json_msg.getString("server_name");
					JuHeGameData data = new JuHeGameData();
					data.setRoleCreateTime(json_msg.getString("role_create_time"));
					data.setRoleId(json_msg.getString("role_id"));
					data.setRoleLevel(json_msg.getString("role_level"));
					data.setRoleName(json_msg.getString("role_name"));// 角色名称地字符串
					data.setServerId(json_msg.getString("server_id"));
					data.setServerName(json_msg.getString("server_name"));
					// Sent as a level-up event with the level taken from this payload.
					JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Page pay request; it needs game_pay_sn, product_name, amount, product_id and sign as
	 * strings, while ext is optional.
	 */
	@JavascriptInterface
	public void startPay(final String str) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("kxd", "startPay, msg = " + str);
				try {
					JSONObject json_msg = new JSONObject(str);
					// Any missing required key throws before the pay info is built, so no payment
					// starts.
					orderid = json_msg.getString("game_pay_sn");// 订单
					productname = json_msg.getString("product_name");
					price = json_msg.getString("amount");
					product_id = json_msg.getString("product_id");
					product_extends = json_msg.getString("sign");
					//如果有小数点部分 把小数点后面的部分剔除掉
					if (price.contains(".")) {
						// The fraction is cut off, not rounded: "12.50" becomes "12" and "0.99"
						// becomes "0"; a value without a dot passes through unchanged.
						price = price.substring(0, price.indexOf("."));
					}
					Log.d("kxd", "price = " + price);//debug
					JuHePayInfo info = new JuHePayInfo();
					info.setProductName(productname);
					info.setProductId(product_id);
					info.setCpOrderId(orderid);
					info.setProductDesc(productname);
					info.setProductPrice(price);
					// Every order is sent as a quantity of one, with the product name also used as
					// the description.
					info.setProductNumber("1");
					// Missing "ext" is sent as "0".
					info.setExtra(json_msg.optString("ext", "0"));
					// Role data comes from the most recent role report; before any report these
					// are empty strings.
					info.setRoleId(roleid);
					info.setRoleName(rolename);
					info.setRoleLevel(rolelevel);
					info.setServerId(serverid);
					info.setServerName(servername);
					// Results are only logged; the page is not told whether the payment succeeded
					// or failed.
					JuHeSdk.getInstance().doJuHePay(info, new OnPayCallBack() {

						@Override
						public void onPaySuccess(String msg) {
							Log.d("kxd", "h5game pay success , msg = " + msg);//debug
							
						}

						@Override
						public void onPayFailed(String errorCode, String errorMsg,String errorExt) {
							Log.d("kxd", "h5game pay failed, errorcode = " + errorCode + ", errorMsg = " + errorMsg);//debug
							
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Forwarded so the SDK can receive results of screens it started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}



	//callback请求权限回调
	@SuppressLint("NewApi")
    @Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Forwarded so the SDK sees the outcome of permission requests it made.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The lifecycle forwards below call the superclass first and the SDK after.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		JuHeSdk.getInstance().onRestart(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		JuHeSdk.getInstance().onStart(this);
	}


	/**
	 * Releases the audio focus taken in onPause before resuming the WebView, so the game's audio
	 * can play again.
	 */
	@Override
	protected void onResume() {
		Log.d("kxd", "Game onResume");
        if(audioManager!=null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        // mWebView is set in onCreate, which always runs before the first onResume.
        mWebView.onResume();
		super.onResume();
		//隐藏虚拟按键
		hideBottomUIMenu();
		JuHeSdk.getInstance().onResume(this);
	}


	/**
	 * Transient focus is requested each time; with the empty listener, focus changes from other
	 * apps are ignored.
	 */
	@Override
	protected void onPause() {
		Log.d("kxd", "Game onPause");

		// 暂停时申请临时音频焦点，恢复时在onResume中释放
           audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
           // A new listener replaces the previous one, so onResume must abandon focus with this
           // same instance.
           listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }

		};
		audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Pauses the WebView before the superclass call and before the SDK is notified.
		mWebView.onPause();

		super.onPause();
		JuHeSdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JuHeSdk.getInstance().onStop(this);
	}

	/**
	 * Timers are resumed before destroy, since WebView timers are shared across the process.
	 */
	@Override
	protected void onDestroy() {
		Log.d("kxd", "Game onDestroy");
        mWebView.resumeTimers();
        mWebView.destroy();
		super.onDestroy();
		JuHeSdk.getInstance().onDestroy(this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JuHeSdk.getInstance().onNewIntent(intent);
	}

	/**
	 * Safe to call from any thread; it reuses the static dialog only when this activity owns it,
	 * otherwise builds a new one.
	 */
	public void startWaiting() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("kxd", "startWaiting");
				if (mAutoLoginWaitingDlg == null || mAutoLoginWaitingDlg.getOwnerActivity() != H5GameActivity.this) {
					mAutoLoginWaitingDlg = new ProgressDialog(
							H5GameActivity.this);
					mAutoLoginWaitingDlg.setOwnerActivity(H5GameActivity.this);
				}
				// stopWaiting runs at once here because this code is already on the UI thread, so
				// a dialog already showing is dismissed before it is reconfigured and shown again.
				stopWaiting();
				mAutoLoginWaitingDlg.setTitle("提示");
				mAutoLoginWaitingDlg.setMessage("正在初始化...");
				mAutoLoginWaitingDlg.show();
				//隐藏虚拟按键
				hideBottomUIMenu();
			}
		});
	}


	/**
	 * Does nothing if no dialog exists or it is not showing; otherwise dismisses it and re-hides
	 * the system bars the dialog may have brought back.
	 */
	public void stopWaiting() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.d("kxd", "stopWaiting");
				if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
					mAutoLoginWaitingDlg.dismiss();
					//隐藏虚拟按键
					hideBottomUIMenu();
				}
			}
		});

	}



	/**
	 * Posts to the UI thread so SDK callbacks on any thread can show a short toast.
	 */
	private void showToast(final String msg) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(H5GameActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
	}

	
}
