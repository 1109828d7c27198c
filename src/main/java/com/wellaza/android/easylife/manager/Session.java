/*
 * Process-wide singleton holding the logged-in user's profile, the push binding, the chosen city
 * and several name/code lookup tables, all backed by one SharedPreferences. initialize must run
 * first: it keeps the preferences and reloads every profile field and table from keys prefixed
 * "easylife.session.". login and logout write the ten profile fields together through
 * saveToPreference. Tables are filled in memory by their set methods and reach storage only when
 * the matching save method runs, as rows "key__FIELD__value__LINE__". The later helpers read and
 * write caller-named keys directly on each call.
 */
package com.wellaza.android.easylife.manager;

import android.content.SharedPreferences;

import com.wellaza.android.framework.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Session {

	private static Session instance;

	private String device_id;// 移动设备的id
	private String bd_channel_id;// 百度推送的channel id
	private String bd_user_id;// 在推送服务器端的用户id

	private String userName;// 用户名
	private String mobile;// 用户的手机号
	private String userId;// 用户id
	private String sessionId;// sessionId
	private String token;// token从服务端取的token
	private String gesturePwd;// 手势密码
	private String psnSign;// #个性签名
	private String sex;// #性别
	private String isAuthenticate;// #是否实名认证
	/**
	 * Persisted by login, logout and updatePic, and reloaded by initialize.
	 */
	private String picStr;
	private String consigneeName;// 收货人

	private String cityCode;
	private String cityName;

	/**
	 * Held in memory only: neither initialize nor saveToPreference touches it, so it is null after
	 * each process start.
	 */
	private String getui_event_flag;

	public String getGetui_event_flag() {
		return getui_event_flag;
	}

	public void setGetui_event_flag(String getui_event_flag) {
		this.getui_event_flag = getui_event_flag;
	}

	/**
	 * Like getui_event_flag, kept only in memory and null after a restart.
	 */
	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	/**
	 * Null until initialize. Every method that reads or commits preferences throws
	 * NullPointerException if called earlier.
	 */
	private SharedPreferences prefs;

	/**
	 * Reaches storage only when save() runs, under "easylife.session.persistUserData".
	 */
	private Map<String, String> persistUserData = new HashMap<String, String>();// 存到文件里的数据
	private Map<String, Object> userData = new HashMap<String, Object>();// 不需要存入文件的数据

	private Map<String, String> supportCityMap = new HashMap<String, String>();// 城市名字，城市编码
	private Map<String, String> areaMap = new HashMap<String, String>(); // 全部商区名字，商区编码
	private Map<String, String> areaCodeMap = new HashMap<String, String>(); // 全部商区编码，商区名字
	private Map<String, String> busiMap = new HashMap<String, String>(); // 全部业务名字，业务编码
	private Map<String, String> busiCodeMap = new HashMap<String, String>(); // 全部业务编码，业务名字
	/**
	 * Area key to a list of business names. Persisted by saveListMap as comma-joined text, not by
	 * saveMap.
	 */
	private Map<String, List<String>> areaToBusiMap = new HashMap<String, List<String>>();
	private Map<String, String> busiToAreaMap = new HashMap<String, String>(); // 业务编码到商区编码的映射
	private Map<String, String> catMap = new HashMap<String, String>();// 小分类名字，小分类编码
	private Map<String, String> catIdMap = new HashMap<String, String>();// 小分类编码，小分类名字
	private Map<String, String> themeMap = new HashMap<String, String>();// 主题名字，主题编码
	private Map<String, String> themeIdMap = new HashMap<String, String>();// 主题编码，主题名字

	/**
	 * Synchronized so two threads cannot each create an instance. A new instance has every field
	 * null until initialize fills it.
	 */
	public static synchronized Session getInstance() {
		if (instance == null) {
			instance = new Session();
		}
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getPsnSign() {
		return psnSign;
	}

	/**
	 * Null or empty input is ignored, so this cannot clear the signature. Only logout sets it to
	 * null.
	 */
	public void savePsnSign(String psnSign) {
		if (psnSign == null || "".equals(psnSign)) {
			return;
		}
		this.psnSign = psnSign;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.psnSign", psnSign);
		editor.commit();
	}

	/**
	 * getPersistUserData already turns a missing key into "", so both an absent and a blank
	 * pointId yield "4", the value clear() stores.
	 */
	public String getPointId() {
		String value = this.getPersistUserData("pointId");
		if (value == null || "".equals(value)) {
			value = "4";
		}
		return value;
	}

	public String getSex() {
		return sex;
	}

	public String getIsAuthenticate() {
		return isAuthenticate;
	}

	public String getPic() {
		return picStr;
	}

	/**
	 * Unlike savePsnSign, this accepts null. A null passed to putString removes the key, so
	 * initialize later reads null.
	 */
	public void updatePic(String picStr) {
		this.picStr = picStr;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.picStr", picStr);
		editor.commit();
	}

	public String getMobile() {
		return mobile;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public String getGesturePwd() {
		return gesturePwd;
	}

	/**
	 * 存储保存在内存中的数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setUserData(String key, Object value) {
		// Memory only. It is emptied by clear() and lost when the process ends.
		userData.put(key, value);
	}

	public String getBdChannelId() {
		return bd_channel_id;
	}

	public String getBdUserId() {
		return bd_user_id;
	}

	/**
	 * 读取保存在内存中的数据
	 * 
	 * @param key
	 * @return
	 */
	public Object getUserData(String key) {
		return userData.get(key);
	}

	/**
	 * 删除一个保存在内存中的数据
	 * 
	 * @param key
	 * @return 返回被删除的项
	 */
	public Object removeUserData(String key) {
		return userData.remove(key);
	}

	/**
	 * 设置城市名字和城市编码
	 */
	public void setSupportCityMap(String name, String value) {
		supportCityMap.put(name, value);
	}

	/**
	 * 根据城市名字获取城市编码
	 * 
	 */
	public String getSupportCityMap(String name) {
		return supportCityMap.get(name);
	}

	/**
	 * 获取所有支持城市<br>
	 * 
	 * 
	 */
	public List<String> getAllSupportCityNameList() {
		// supportCityMap is never persisted or reloaded here, so this list stays empty until
		// setSupportCityMap runs in the current process.
		return MapUtil.getKeyList(supportCityMap);
	}

	/**
	 * 设置页面上与用户有关的持久化数据
	 * 
	 * @param key
	 * @param value
	 */
	public void setPersistUserData(String key, String value) {
		// Changes the in-memory table only; call save() to persist it.
		persistUserData.put(key, value);
	}

	/**
	 * 获取页面上与用户有关的持久化数据
	 * 
	 * @param key
	 * @return
	 */
	public String getPersistUserData(String key) {
		// Missing keys and null values both come back as "", so callers cannot tell them apart
		// from a stored empty string.
		return persistUserData.get(key) == null ? "" : persistUserData.get(key);
	}

	/**
	 * 删除页面上与用户有关的持久化数据
	 * 
	 * @param key
	 * @return
	 */
	public String removePersistUserData(String key) {
		// Returns the raw removed value, which may be null. The removal is persisted only after
		// save().
		return persistUserData.remove(key);
	}

	/**
	 * 百度推送 绑定成功
	 * 
	 * @param channel_id
	 * @param user_id
	 */
	public void bdBind(String channel_id, String user_id) {
		// Both ids go in one commit, so initialize always reloads them as a pair.
		this.bd_channel_id = channel_id;
		this.bd_user_id = user_id;

		// User Bean 存储
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.bd_channel_id", bd_channel_id);
		editor.putString("easylife.session.bd_user_id", bd_user_id);
		editor.commit();
	}

	/**
	 * 百度推送 解绑成功
	 * 
	 * @param channel_id
	 * @param user_id
	 */
	public void bdUnbind(String channel_id, String user_id) {
		// Writing null through putString removes both keys, so the next initialize reads them back
		// as null.
		this.bd_channel_id = null;
		this.bd_user_id = null;

		// User Bean 存储
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.bd_channel_id", bd_channel_id);
		editor.putString("easylife.session.bd_user_id", bd_user_id);
		editor.commit();
	}

	/**
	 * 登录成功后保存用户信息
	 */
	public void login(String userName, String mobile, String userId,
			String sessionId, String token, String gesturePwd, String psnSign,
			String sex, String isAuthenticate, String picStr) {
		// All ten values are set in memory, then saveToPreference commits them together.
		// consigneeName is not a parameter and keeps its current value.
		this.userName = userName;
		this.mobile = mobile;
		this.userId = userId;
		this.sessionId = sessionId;
		this.token = token;
		this.gesturePwd = gesturePwd;
		this.psnSign = psnSign;
		this.sex = sex;
		this.isAuthenticate = isAuthenticate;
		this.picStr = picStr;

		// User Bean 存储
		saveToPreference();
	}

	/**
	 * 登出时清除session中的用户信息
	 */
	public void logout() {
		// With sessionId null, isLogin returns false right away. saveToPreference then writes null
		// for the ten profile keys, removing them from storage.
		this.userName = null;
		this.mobile = null;
		this.userId = null;
		this.sessionId = null;
		this.token = null;
		this.gesturePwd = null;
		this.psnSign = null;
		this.sex = null;
		this.isAuthenticate = null;
		this.picStr = null;
		this.consigneeName = null;

		saveToPreference();
	}

	/**
	 * 清空用户相关的一些信息
	 */
	public void clear() {

		// Empties the memory-only map, then resets six persisted entries to fixed defaults. Other
		// keys in persistUserData keep their values, and save writes the whole table.
		userData.clear();

		setPersistUserData("groupQrcodeNum", "");
		setPersistUserData("spotQrcodeNum", "");
		setPersistUserData("voucher_package_group", "");
		setPersistUserData("voucher_package_spots", "");
		setPersistUserData("pointId", "4");
		setPersistUserData("commName", "2012");

		save();
	}

	/**
	 * 保存城市code
	 * 
	 * @param cityCode
	 */
	public void saveCityCode(String cityCode) {
		// Null or empty input is ignored, so a stored city cannot be cleared through this method.
		if (cityCode == null || "".equals(cityCode)) {
			return;
		}
		this.cityCode = cityCode;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.cityCode", cityCode);
		editor.commit();
	}

	/**
	 * 保存城市名称
	 * 
	 * @param cityName
	 */
	public void saveCityName(String cityName) {
		if (cityName == null || "".equals(cityName)) {
			return;
		}
		this.cityName = cityName;

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session.cityName", cityName);
		editor.commit();
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * -------------------------------------------------------------------------
	 * 
	 * setAreaMap方法是用来存储商区名<key>和编码<value>的
	 * 
	 * 那么：
	 * 
	 * getAreaCodeByName可以通过商区名<key>而获得编码<value>
	 * 
	 * 注意：因为key值不能重复，所以如果存在同名商区而编码不一样，
	 * 那么后执行setAreaMap的数据就会把之前setAreaMap的数据覆盖。
	 * 必要时可以先执行clearAreaMap方法 */
	public void setAreaMap(String name, String value) {
		areaMap.put(name, value);
	}

	public void clearAreaMap() {
		areaMap.clear();
	}

	/**
	 * Writes the whole current table as one string, replacing the previously stored one under
	 * "easylife.session.areaMap".
	 */
	public void saveAreaMap() {
		saveMap("areaMap", areaMap);
	}

	public String getAreaCodeByName(String name) {
		return areaMap.get(name);
	}

	/**
	 * 取得区域编码和区域名称的对应关系
	 * 
	 * @return
	 */
	public HashMap<String, String> getAllAreaCodeMap() {
		// The cast holds because the field is created as a HashMap. The same map object is
		// returned, so caller edits change the session table.
		return (HashMap<String, String>) areaCodeMap;
	}

	/** ------------------------------------------------------------------- */

	/**
	 * 用来保存区域code和区域名称的
	 * 
	 * @param key
	 * @param value
	 */
	public void setAreaCodeMap(String key, String value) {
		areaCodeMap.put(key, value);
	}

	public void clearAreaCodeMap() {
		areaCodeMap.clear();
	}

	public void saveAreaCodeMap() {
		// Persists under "easylife.session.areaCodeMap", which initialize reads back into the same
		// map.
		saveMap("areaCodeMap", areaCodeMap);
	}

	public String getAreaNameByCode(String areaCode) {
		return areaCodeMap.get(areaCode);
	}

	/**
	 * -------------------------------------------------------------------------
	 * 
	 * setBusiMap方法是用来存储业务名<key>和业务编码<value>的
	 * 
	 * 那么：
	 * 
	 * getBusiCodeByName可以通过业务名<key>而获得业务编码<value>
	 * 
	 * 而：
	 * 
	 * getAllBusiNameList获取到的集合<key>就是所有的业务名
	 */
	public void setBusiMap(String key, String value) {
		busiMap.put(key, value);
	}

	public void clearBusiMap() {
		busiMap.clear();
	}

	public void saveBusiMap() {
		// Stored text uses the same row format as the other single-value tables; see saveMap.
		saveMap("busiMap", busiMap);
	}

	public String getBusiCodeByName(String busiName) {
		return busiMap.get(busiName);
	}

	public List<String> getAllBusiNameList() {
		// Lists the keys of busiMap, the business names.
		return MapUtil.getKeyList(busiMap);
	}

	/** ---------------------------------------------------------------------------------------------------------------------- */

	/**
	 * setBusiCodeMap：用来保存业务编码和业务名称的
	 */
	public void setBusiCodeMap(String key, String value) {
		busiCodeMap.put(key, value);
	}

	public void saveBusiCodeMap() {
		// Persists business code to name pairs; saveBusiMap holds the reverse direction.
		saveMap("busiCodeMap", busiCodeMap);
	}

	public void clearBusiCodeMap() {
		busiCodeMap.clear();
	}

	/**
	 * 读取对应的key查询名称
	 * 
	 * @param key
	 *            业务编码
	 * @return
	 */
	public String getBusiNameByCode(String key) {
		return busiCodeMap.get(key);
	}

	/** ---------------------------------------------------------------------------------------------------------------------- */

	/**
	 * setAreaToBusiMap 方法是用来存储节点名<key>和business<value>的
	 * 
	 * 那么：
	 * 
	 * getBusiNameListByAreaCode()就可以根据节点名<key>而获得对应的business
	 */
	public void setAreaToBusiMap(String key, List<String> value) {
		// Stores the caller's list object itself, so later edits to that list show up here and in
		// the next saveAreaToBusiMap.
		areaToBusiMap.put(key, value);
	}

	public void saveAreaToBusiMap() {
		saveListMap("areaToBusiMap", areaToBusiMap);
	}

	public void clearAreaToBusiMap() {
		areaToBusiMap.clear();
	}

	/**
	 * Returns null for an unknown area and also for one saved with an empty or null list. The
	 * stored row "key__FIELD__" splits to one field, which readPreListData maps to null.
	 */
	public List<String> getBusiNameListByAreaCode(String areaCodeName) {
		return areaToBusiMap.get(areaCodeName);
	}

	/** ------------------------------------------------------------------------------------------------------------------------- */

	/**
	 * setBusiToAreaMap 方法是用来存储业务编码<key>和节点名<value>的
	 * 
	 * 那么：
	 * 
	 * getBusiCodeByAreaCode()就可以根据业务编码<key>而获得对应的节点名
	 */

	public void setBusiToAreaMap(String key, String value) {
		busiToAreaMap.put(key, value);
	}

	public void saveBusiToAreaMap() {
		// Maps a business code to an area code, stored in the single-value row format.
		saveMap("busiToAreaMap", busiToAreaMap);
	}

	public void clearBusiToAreaMap() {
		busiToAreaMap.clear();
	}

	public String getBusiCodeByAreaCode(String busiCode) {
		return busiToAreaMap.get(busiCode);
	}

	/**
	 * -------------------------------------------------------------------------
	 * 
	 * setCatMap方法是用来存储小分类名<key>和编码<value>的
	 * 
	 * 那么：
	 * 
	 * getCatMap可以通过小分类名<key>而获得编码<value>
	 * 
	 */
	public void setCatMap(String key, String value) {
		catMap.put(key, value);
	}

	public void saveCatMap() {
		// Persists name to code; the reverse table is saved by saveCatIdMap.
		saveMap("catMap", catMap);
	}

	public String getCatMap(String key) {
		return catMap.get(key);
	}

	public HashMap<String, String> getAllCatMap() {
		return (HashMap<String, String>) catIdMap;
	}

	/**
	 * ------------------------------------------------------------------------
	 * 
	 * setCatIdMap方法是用来存储小分类名<value>和编码<key>的
	 * 
	 * 那么：
	 * 
	 * getCatIdMap可以通过小分类编码<key>而获得小分类名<value>
	 * 
	 */
	public void setCatIdMap(String key, String value) {
		catIdMap.put(key, value);
	}

	public void saveCatIdMap() {
		// Persists code to name under "easylife.session.catIdMap".
		saveMap("catIdMap", catIdMap);
	}

	public String getCatIdMap(String key) {
		return catIdMap.get(key);
	}

	/**
	 * -------------------------------------------------------------------------
	 * 
	 * setThemeMap方法是用来存储主题名<key>和编码<value>的
	 * 
	 * 那么：
	 * 
	 * getThemeMap可以通过主题名<key>而获得编码<value>
	 * 
	 * 而：
	 * 
	 * getAllThemeMap获取到的就是全部主题名和编码
	 * 
	 */

	public void setThemeMap(String key, String value) {
		themeMap.put(key, value);
	}

	public void saveThemeMap() {
		saveMap("themeMap", themeMap);
	}

	public String getThemeMap(String key) {
		return themeMap.get(key);
	}

	public HashMap<String, String> getAllThemeMap() {
		// Returns the same map object, not a snapshot.
		return (HashMap<String, String>) themeMap;
	}

	/**
	 * -------------------------------------------------------------------------
	 * 
	 * setThemeIdMap方法是用来存储主题编码<key>和主题名<value>的
	 * 
	 * 那么：
	 * 
	 * getThemeIdMap可以通过主题编码<key>而获得主题名<value>
	 * 
	 */

	public void setThemeIdMap(String key, String value) {
		themeIdMap.put(key, value);
	}

	public void saveThemeIdMap() {
		// Persists theme code to name under "easylife.session.themeIdMap".
		saveMap("themeIdMap", themeIdMap);
	}

	public String getThemeIdMap(String key) {
		return themeIdMap.get(key);
	}

	// 以下是Session信息读取、存储工作
	/**
	 * 系统启动时初始化
	 */
	public synchronized void initialize(final SharedPreferences prefs) {
		// Profile fields default to null when absent. The tables are merged into the existing maps
		// without clearing them first, so a repeated call keeps entries that storage does not
		// overwrite.
		this.prefs = prefs;

		// 读取用户信息
		this.userName = prefs.getString("easylife.session.userName", null);
		this.consigneeName = prefs.getString("easylife.session.consigneeName",
				null);
		this.mobile = prefs.getString("easylife.session.mobile", null);
		this.userId = prefs.getString("easylife.session.userId", null);
		this.sessionId = prefs.getString("easylife.session.sessionId", null);
		this.token = prefs.getString("easylife.session.token", null);

		this.gesturePwd = prefs.getString("easylife.session.gesturePwd", null);
		this.psnSign = prefs.getString("easylife.session.psnSign", null);
		this.sex = prefs.getString("easylife.session.sex", null);
		this.isAuthenticate = prefs.getString(
				"easylife.session.isAuthenticate", null);
		this.picStr = prefs.getString("easylife.session.picStr", null);

		this.bd_channel_id = prefs.getString(
				"easylife.session.bd_channel_id", null);
		this.bd_user_id = prefs.getString("easylife.session.bd_user_id", null);

		this.cityCode = prefs.getString("easylife.session.cityCode", null);
		this.cityName = prefs.getString("easylife.session.cityName", null);

		// 读取地点等信息
		readPreData("persistUserData", this.persistUserData);
		readPreData("areaMap", this.areaMap);
		readPreData("areaCodeMap", this.areaCodeMap);
		readPreData("busiMap", this.busiMap);
		readPreData("busiCodeMap", this.busiCodeMap);
		readPreListData("areaToBusiMap", this.areaToBusiMap);

		readPreData("busiToAreaMap", this.busiToAreaMap);
		readPreData("catMap", this.catMap);
		readPreData("catIdMap", this.catIdMap);
		readPreData("themeMap", this.themeMap);
		readPreData("themeIdMap", this.themeIdMap);
	}

	/**
	 * Reverses saveListMap. For example "a__FIELD__x,y,__LINE__b__FIELD____LINE__" loads a as [x,
	 * y] and b as null.
	 */
	private void readPreListData(String string, Map<String, List<String>> map) {
		String mapString = prefs.getString("easylife.session." + string, "");
		if (!"".equals(mapString)) {
			// String.split drops trailing empty pieces, so the final "__LINE__" adds no row. The
			// empty check skips any empty pieces left inside.
			String[] lines = mapString.split("__LINE__");
			for (String i : lines) {
				if ("".equals(i)) {
					continue;
				}
				String[] fileds = i.split("__FIELD__");
				if (fileds.length > 1) {
					// The trailing comma from saveListMap yields no extra element: "x,y," splits
					// to [x, y].
					String[] busiNames = fileds[1].split(",");
					List<String> list = new ArrayList<String>();
					for (String s : busiNames) {
						list.add(s);
					}
					map.put(fileds[0], list);
				} else {
					map.put(fileds[0], null);
				}
			}
		}
	}

	/**
	 * Reverses saveMap. A value saved as "" gives the row "k__FIELD__", whose trailing empty piece
	 * split drops, so k is restored with null, the same as a value saved as null.
	 */
	private void readPreData(String string, Map<String, String> map) {
		String mapString = prefs.getString("easylife.session." + string, "");
		if (!"".equals(mapString)) {
			String[] lines = mapString.split("__LINE__");
			for (String i : lines) {
				if ("".equals(i)) {
					continue;
				}
				String[] fileds = i.split("__FIELD__");
				if (fileds.length > 1) {
					map.put(fileds[0], fileds[1]);
				} else {
					map.put(fileds[0], null);
				}
			}
		}
	}

	/**
	 * One editor and one commit, so the ten profile keys are written together. Null fields remove
	 * their keys.
	 */
	private synchronized void saveToPreference() {
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("easylife.session.userName", userName);
		editor.putString("easylife.session.mobile", mobile);
		editor.putString("easylife.session.userId", userId);
		editor.putString("easylife.session.sessionId", sessionId);
		editor.putString("easylife.session.token", token);
		editor.putString("easylife.session.gesturePwd", gesturePwd);
		editor.putString("easylife.session.psnSign", psnSign);
		editor.putString("easylife.session.sex", sex);
		editor.putString("easylife.session.isAuthenticate", isAuthenticate);
		editor.putString("easylife.session.picStr", picStr);

		editor.commit();
	}

	/**
	 * Depends on sessionId alone, which initialize restores from storage, so a login survives a
	 * restart until logout.
	 */
	public boolean isLogin() {
		return (getSessionId() != null);
	}

	/**
	 * Persists only persistUserData. The lookup tables each have their own save method.
	 */
	public void save() {
		saveMap("persistUserData", persistUserData);
	}

	/**
	 * For {k1=v1, k2=null} this builds "k1__FIELD__v1__LINE__k2__FIELD____LINE__". Row order
	 * follows HashMap iteration, and readPreData does not depend on it.
	 */
	private synchronized void saveMap(String mapName, Map<String, String> map) {

		StringBuffer strBuf = new StringBuffer();
		for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			strBuf.append(entry.getKey()).append("__FIELD__")
					.append(entry.getValue() == null ? "" : entry.getValue()).append("__LINE__");
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session." + mapName, strBuf.toString());

		editor.commit();
	}

	/**
	 * [a, b] becomes "a,b,". A null or empty list becomes "", which readPreListData reads back as
	 * null.
	 */
	private synchronized void saveListMap(String mapName,
			Map<String, List<String>> map) {

		StringBuffer strBuf = new StringBuffer();
		for (Iterator<Map.Entry<String, List<String>>> it = map.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, List<String>> entry = it.next();
			List<String> list = entry.getValue();
			String value = "";
			if (list != null && list.size() > 0) {
				for (String s : list) {
					value += s + ",";
				}
			}
			strBuf.append(entry.getKey()).append("__FIELD__").append(value)
					.append("__LINE__");
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("easylife.session." + mapName, strBuf.toString());

		editor.commit();

	}

	/**
	 * 是否显示热门搜索
	 */
	public void setShowSearch(boolean isShow) {
		// This and the helpers below use the key as given, without the "easylife.session." prefix,
		// and initialize never caches them. Each getter reads prefs directly.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isShowSearch", isShow);
		editor.commit();
	}

	public boolean isShowSearch() {
		// Defaults to false until setShowSearch stores a value.
		return prefs.getBoolean("isShowSearch", false);
	}

	/**
	 * 存prod_type
	 */
	public void setProdType(String prodType) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("prodType", prodType);
		editor.commit();
	}

	public String getProdType() {
		// Defaults to "1" when no prodType has been stored.
		return prefs.getString("prodType", "1");
	}

	/**
	 * 存搜索历史
	 */
	public void setSearch(String groupSearch, String hisString) {
		// The caller's group key is itself the preference key, so different groups keep separate
		// histories.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(groupSearch, hisString);
		editor.commit();
	}

	public String getSearch(String searchFlag) {
		return prefs.getString(searchFlag, "");
	}

	/**
	 * 存商城分类
	 */
	public String getMallCat(String mallCat) {
		// Returns "" when nothing is stored under the caller's key.
		return prefs.getString(mallCat, "");
	}

	public void setMallCat(String mallCat, String catString) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(mallCat, catString);
		editor.commit();
	}
	
	/**
	 * 存商城地址分类
	 */
	public void setMallAdd(String mallAdd, String add) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(mallAdd, add);
		editor.commit();
	}
	
	public String getMallAdd(String mallAdd){
		// Returns "" when nothing is stored under that key.
		String mallCatStr= prefs.getString(mallAdd, "");
		return mallCatStr;
	}
	
	/**
	 * 存商城首页的搜索内容
	 */
	public void setMallHomeSearch(String MallSearchStr, String searchStr) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(MallSearchStr, searchStr);
		editor.commit();
	}

	public String getMallHomeSearch(String MallSearchStr) {
		// Returns "" when nothing is stored under that key.
		return prefs.getString(MallSearchStr, "");
	}

	/**
	 * 是否第一次启动
	 */
	public void setIsFristStart(String isFirst, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isFirst, flag);
		editor.commit();
	}

	public boolean IsFristStart(String isFirst) {
		// Defaults to true, so the first check returns true until setIsFristStart stores false
		// under the same key.
		return prefs.getBoolean(isFirst, true);
	}

	/*
	 * 商城第一次启动
	 */

	public boolean isIsFristStartmall(String isIsFristStartmall) {
		// Defaults to true until setIsFristStartMall stores false for that key.
		return prefs.getBoolean(isIsFristStartmall, true);
	}

	public void setIsFristStartMall(String isIsFristStartmall, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isIsFristStartmall, flag);
		editor.commit();
	}

	/**
	 * 电子券界面首次启动
	 */
	public boolean isFristStartECard(String isfristStart) {
		// Defaults to true until setIsFristStartECard stores false for that key.
		return prefs.getBoolean(isfristStart, true);
	}

	public void setIsFristStartECard(String isfristStart, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(isfristStart, flag);
		editor.commit();
	}

	/**
	 * 电子券界面搜索
	 */
	public void setSearchData(String searchStr, String data) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(searchStr, data);
		editor.commit();
	}

	public String getSearchData(String searchStr) {
		// Returns "" when no search data is stored under that key.
		return prefs.getString(searchStr, "");
	}

	/**
	 * 是否加载数据
	 */
	public boolean isLoad(String loadCat) {
		// Defaults to true, so data counts as needing a load until setIsLoad stores false.
		return prefs.getBoolean(loadCat, true);
	}

	public void setIsLoad(String loadCat, boolean flag) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(loadCat, flag);
		editor.commit();
	}

	// 保存电子券列表 用作恢复
	public void setECards(String cards, String data) {
		SharedPreferences.Editor editor = prefs.edit();
		// Stores the card list text under the caller's key, overwriting any earlier value.
		editor.putString(cards, data);
		editor.commit();
	}

	public String getECards(String cards) {
		// Returns "" when no list was saved, so callers cannot tell that apart from a saved empty
		// string.
		return prefs.getString(cards, "");
	}

}
