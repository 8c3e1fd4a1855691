/*
 * Holds process-wide state for the app: when the framework creates it, it sets up push, the image
 * loader, config properties, named shared preferences, an SQLite database, an HTTP client,
 * location and sound, and it restores the login user, map info and two hash strings from
 * preferences. Setters write each value to the field and to preferences together, so onCreate must
 * run before any getter or save method that reads contextConfig or prefs. Cookies move between an
 * in-memory BasicCookieStore, built lazily from a PreferencesCookieStore, and back through
 * saveCookies. A static activity stack lets callers finish the top activity, all activities of one
 * class, or all of them.
 */
package com.dordaren.b2b;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.dordaren.b2b.vo.LogUserInfo;
import com.dordaren.b2b.vo.LoginUser;
import com.dordaren.b2b.vo.MapInfo;
import com.dordaren.base.util.ContextProperties;
import com.dordaren.base.util.JsonUtils;
import com.dordaren.base.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * 应用程序App
 */
public class B2BApp extends Application {

	/**
	 * Set by the constructor of the first instance only, so getInstance returns null until the
	 * framework has constructed the Application.
	 */
	private static B2BApp instance = null;
	/**
	 * Static, so it is shared by every instance; entries are added only through addActivity and
	 * leave only through the finish methods, never when an activity is destroyed by other means.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private Object lockObj = new Object();
	private SQLiteDatabase SQLiteDb = null;
	private FinalHttp finalHttp = null;
	/*
	 * For SharedPreference
	 */
	private ContextProperties contextConfig;
	/**
	 * Opened in onCreate under the configured app_name, so it stays null until then and every
	 * save*Pref call before that fails.
	 */
	SharedPreferences prefs = null;
	/**
	 * Starts as the class's simple name and is replaced in onCreate by the app_name config value.
	 */
	private String appName = B2BApp.class.getSimpleName();
	private LoginUser loginUser = null;
	public LogUserInfo loguserinfo = null;
	private String formhash = null;
	private String authhash = null;
	public String dateline = null;
	private MapInfo mapInfo;
	
	// 地图相关信息
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public GeofenceClient mGeofenceClient;
	public Vibrator mVibrator;
	
	// 当前操作内容
	public static String doingcity = "";
	public static String doingcitypy = "";
	public static String orderid = "";
	public static String payment = "";
	public static int ordertype = 0;
	
	//支付方式
	public static String alipay = "";
	public static String wechat = "";
	
	/**
	 * Null until getRestoredCookies first runs; clearCookies sets it back to null so the next call
	 * rebuilds it from persisted cookies.
	 */
	private BasicCookieStore cookieStore;
	
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	
	/**
	 * Registers only the first instance; a later instance leaves instance pointing at the earlier
	 * one.
	 */
	public B2BApp(){
		synchronized(lockObj){
			if(instance == null)
				instance = this;
		}
	}
	
	/*
	 * 获取Application实例
	 */
	public static B2BApp getInstance() {
		return instance;
	}
	
	/*
	 * 获取 properties props
	 */
	public ContextProperties getContextConfig() {
		return contextConfig;
	}

	/*
	 * 通过key 获取properties props
	 */
	public String getConfig(String name) {
		return contextConfig.getProperty(name);
	}

	public String getConfig(String name, String defaultVal) {
		return contextConfig.getProperty(name, defaultVal);
	}
	
	public SQLiteDatabase getDB() {
		return SQLiteDb;
	}
	
	// 将内存中的Cookies记录到本地，供后续网络请求使用
	public void saveCookies()
	{
	   // Does nothing until getRestoredCookies has created the memory store; otherwise each memory
	   // cookie is added to the persisted store, and persisted cookies missing from memory are not
	   // removed.
	   if (cookieStore!=null)
	   {       
	      PreferencesCookieStore preCookieStore = new PreferencesCookieStore(this);
	      
	      List<Cookie> cookies = cookieStore.getCookies();
	         for(Cookie cookie:cookies){
	            preCookieStore.addCookie(cookie);
	         }
	   }
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_launcher)// 这里是用于网络图片的
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.writeDebugLogs()
			.build();
		ImageLoader.getInstance().init(config);
		
		/*
		 * 获取SharedPreference 配置
		 */
		try {
			// Failure to read the config aborts startup, because the next steps need app_name and
			// db_name from it.
			contextConfig = new ContextProperties(getApplicationContext(), "config");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		appName = getConfig("app_name");
		prefs = getSharedPreferences(appName, MODE_PRIVATE);
		// A missing key falls back to parsing "{}" instead of passing null to the parser; formhash
		// and authhash below stay null when never saved.
		loginUser = JsonUtils.jsonToJava(LoginUser.class, prefs.getString("login_user", "{}"));
		mapInfo = JsonUtils.jsonToJava(MapInfo.class, prefs.getString("map_info", "{}"));
		formhash = prefs.getString("formhash", null);
		authhash = prefs.getString("authhash", null);
		
		SQLiteDb = this.openOrCreateDatabase(getConfig("db_name"), MODE_PRIVATE, null);
		
		// Because a client is set here, getFinalHttp(String) skips its setup branch unless
		// setFinalHttp(null) is called. Its cookies are kept in cookieStore, where addCookie adds.
		setFinalHttp(new FinalHttp());
		// This client gets only the restored cookies, not the 20 s timeout or User-Agent header
		// that getFinalHttp(String) sets when it creates a client itself.
		finalHttp.configCookieStore(getRestoredCookies());
		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		mVibrator =(Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
		initSoundPool();

	}

	public class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each callback builds a fresh MapInfo, so fields not set below are lost from the
			// stored value when it is replaced.
			MapInfo mapInfo = new MapInfo();
			mapInfo.setLatitude(location.getLatitude());
			mapInfo.setLongitude(location.getLongitude());
			System.out.println("---------location.getAddrStr()------------------->>"+location.getLatitude());
			System.out.println("---------location.getAddrStr()------------------->>"+location.getLongitude());
			// 61: GPS定位结果
			if (location.getLocType() == 61) {
				// A GPS result stores the full address string as the city; the split below reads
				// cityAddr, which this method sets only for type 161.
				mapInfo.setCity(location.getAddrStr());
			}
			// 161: 网络定位结果
			else if(location.getLocType() == 161){
				mapInfo.setCityAddr(location.getAddrStr());
				System.out.println("---------location.getAddrStr()------------------->>"+location.getAddrStr());
			}
			
			if (mapInfo != null && StringUtils.isNotEmpty(mapInfo.getCityAddr())) {
				mapInfo.getCityAddr();
				String city = "";
				String area = "";
				// 从详细地址中拆出城市和区/县
				String str[] = mapInfo.getCityAddr().split("市");
				if (str.length > 1) {
					city = str[0] + "市";
					String str1[] = str[1].split("区");
					if (str1.length > 1) {
						area = str1[0] + "区";
					}
					else{
						String str2[] = str[1].split("县");
						if (str2.length > 1) {
							area = str2[0] + "县";
						}
					}
				}
				else{
					// With no 市 in the address the whole string plus 市 becomes the city and area
					// stays empty.
					city = str[0] + "市";
				}
				mapInfo.setCity(city);
				mapInfo.setArea(area);
			}
			// Only a GPS or network result replaces and persists the stored map info.
			if (location.getLocType() == 61 || location.getLocType() == 161) {
				setMapInfo(mapInfo);
			}
			// Runs after every callback, including results that were neither GPS nor network and
			// were therefore not stored.
			mLocationClient.stop();
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/*
	 * 获取loginuser
	 */
	public LoginUser getLoginUser() {
		return loginUser;
	}

	/**
	 * Field and preference change together; commit writes synchronously on the calling thread.
	 */
	public void setLoginUser(LoginUser loginUser) {
		this.loginUser = loginUser;
		saveStringPref("login_user", JsonUtils.javaToJson(loginUser));
	}
	/*
	 * 获取mapInfo
	 */
	public MapInfo getMapInfo() {
		return mapInfo;
	}

	public void setMapInfo(MapInfo mapInfo) {
		this.mapInfo = mapInfo;
		saveStringPref("map_info", JsonUtils.javaToJson(mapInfo));
	}

	public String getAppName() {
		return appName;
	}
	
	public String getAuthhash() {
		return authhash;
	}

	public void setAuthhash(String authhash) {
		this.authhash = authhash;
		saveStringPref("authhash", authhash);
	}

	public String getFormhash() {
		return formhash;
	}

	public void setFormhash(String formhash) {
		this.formhash = formhash;
		saveStringPref("formhash", formhash);
	}
	
	/*
	 * 获取SharedPreferences对象
	 */
	public SharedPreferences getSharedPreferences() {
		return prefs;
	}
	
	/*
	 * String
	 */
	public void saveStringPref(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/*
	 * Boolean
	 */
	public void saveBooleanPref(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/*
	 * Integer
	 */
	public void saveIntPref(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// 加载数据
	public void loadData() {}
	
	public void addActivity(Activity activity) {
		// Duplicates are allowed; the same activity can be pushed twice.
		activityStack.add(activity);
	}
	
	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		// Vector.lastElement throws NoSuchElementException when the stack is empty, so this and
		// finishActivity() need at least one added activity.
		return activityStack.lastElement();
	}
	
	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		finishActivity(activityStack.lastElement());
	}
	
	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// 遍历副本，避免在遍历时从堆栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class comparison, so subclasses of cls are not finished.
			if (activity.getClass().equals(cls) ) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Stack.remove(Object) drops only the first matching entry, so an activity added twice
			// keeps one entry.
			activityStack.remove(activity);
			activity.finish();
		}
	}
		
	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Iterates the stack itself and clears it afterwards instead of calling
		// finishActivity(Activity), so nothing is removed during the loop.
		for (Activity activity : activityStack) {
			if (null != activity) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
	
	/**
	 * 退出应用程序
	 */
	public void exit() {
		// Any exception from finishing is swallowed; the process itself is not killed.
		try {
			finishAllActivity();
		} catch (Exception e) {
		}
	}
	
	/*
	 * 网络请求句柄
	 */
	public FinalHttp getFinalHttp() {
		return finalHttp;
	}
	
	public void setFinalHttp(FinalHttp finalHttp){
		this.finalHttp=finalHttp;
	}
	
	public CookieStore getCookieStore() {
		return cookieStore;
	}
	
	public CookieStore getRestoredCookies() {
		 // Built once from persisted cookies; later calls return the same store even if the
		 // persisted cookies change afterwards.
		 if (cookieStore==null)
	        {		 
	     	  cookieStore = new BasicCookieStore();
	     	  PreferencesCookieStore preCookieStore = new PreferencesCookieStore(this);
	     	  List<Cookie> cookies = preCookieStore.getCookies();
	     	  cookieStore.addCookies(cookies.toArray(new Cookie[cookies.size()]));
	        }
	     return cookieStore;
	 } 
	
	/**
	 * 用本地保存的cookie加上新cookie重建cookieStore
	**/
	public void addCookie(Cookie cookie) {
		// Adds the persisted cookies and this one to the store the client uses, next to the
		// cookies held only in memory. The new cookie is persisted only by a later saveCookies().
		getRestoredCookies();
		PreferencesCookieStore preCookieStore = new PreferencesCookieStore(this);
		List<Cookie> cookies = preCookieStore.getCookies();
		cookies.add(cookie);
		// BasicCookieStore.addCookie replaces an existing cookie with the same name, domain and
		// path, so re-adding persisted cookies overwrites their in-memory copies rather than
		// duplicating them.
		cookieStore.addCookies(cookies.toArray(new Cookie[cookies.size()]));
	}
	
	public void clearCookies()
     {
		// Clears every key in the default preference file, not only cookie entries.
		PreferenceManager.getDefaultSharedPreferences(this).edit().clear()
			.commit();	
	    this.cookieStore = null;
	    // The store just rebuilt from persisted cookies is handed to the existing client, so later
	    // requests stop sending the dropped memory cookies.
	    if (this.finalHttp != null)
        	this.finalHttp.configCookieStore(this.getRestoredCookies());
     }
		
	public FinalHttp getFinalHttp(String charset) {
		// Setup only runs when no client exists; timeout is 20 * 1000 = 20000 ms.
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(20 * 1000);
			finalHttp.configCookieStore(this.getRestoredCookies());
			finalHttp.addHeader("User-Agent","Mozilla/5.0 (Linux; U; Android 2.3.3; en-us; sdk Build/GRI34) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		}
		// The charset is set on the one shared client on every call, so it applies to all later
		// requests until another call changes it.
		finalHttp.configCharset(charset);
		return finalHttp;
	}
	
	/*
	 *	音效
	 */
	SoundPool sp;
	HashMap<Integer, Integer> spMap;//音频池MAP集合
 
    /** 
     * load sound to SoundPool 加载音频资源
     * */
    public void initSoundPool() {
            //第一个参数为同时播放数据流的最大个数，
            //第二数据流类型，
            //第三为声音质量 
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0); 
            spMap =new HashMap<Integer, Integer>();
            // Keys 1 and 2 map to the sound IDs SoundPool returns; loading is asynchronous, so a
            // play right after startup may be silent.
            spMap.put(1, sp.load(this, R.raw.gu, 1));
            spMap.put(2, sp.load(this, R.raw.dis,1));
    }
 
        /** 
         * 全局播放声音的方法
         * @param sound 第几个资源 
         * @param number 循环的次数，0为一次，-1为循环，其他数字为循环次数
         * */
    public void playSound(int sound, int number) {
            AudioManager am =(AudioManager)this.getSystemService(Activity.AUDIO_SERVICE);
            float audioMaxVolumn= am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumnCurrent=am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Plays at the music stream's current level as a fraction, e.g. volume 6 of max 15
            // gives 0.4 on both channels.
            float volumnRatio=volumnCurrent/audioMaxVolumn;
            // A sound key other than 1 or 2 makes spMap.get return null, and unboxing it throws
            // NullPointerException.
            sp.play(spMap.get(sound),//播放的音频资源
                            volumnRatio,//左声道
                            volumnRatio,//右声道
                            1,//优先级，0为最低
                            number,//循环次数，0无不循环，-1无永远循环
                            1.0f //回放速度 ，该值在0.5到2.0之间，1为正常速度
                        ); 
    }
    
    
}
