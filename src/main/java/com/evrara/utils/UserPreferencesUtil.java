/*
 * Persists login-related values as key/value pairs in private Android SharedPreferences. Most keys
 * share one main file, while the picture and person-name values live in their own files, pic_pic
 * and personName_p, so cleanPic and cleanPersonName can wipe each without touching the rest. Every
 * method looks its file up again through ActivityContext.getAppContext(), so each call depends on
 * that returning a usable Context. Setters write their key (saveUserId writes two) and call
 * commit, which writes to disk synchronously on the calling thread; its boolean result is
 * discarded. Getters return a fixed default when the key is absent.
 */
package com.evrara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evrara.ActivityContext;

/**
 * 登录之后使用（可能）次数多的参数可以保存在这里
 * @classDescription 用户登录之后的个人信息
 */
public class UserPreferencesUtil {

    /**
     * Only ever stores true, and no method in this class resets the flag, so once set,
     * isAppShortcut keeps returning true.
     */
    public static void setAppShortcut() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("shortCut", true);
        editor.commit();
    }

    /**
     * Defaults to false, so with the key absent the app reports no shortcut until setAppShortcut
     * has run once.
     */
    public static boolean isAppShortcut() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getBoolean("shortCut", false);
    }

    /**
     * Stores the caller's flag under first; unlike the shortcut flag, it can be switched either
     * way.
     */
    public static void setUserFirst(boolean isFirst) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }

    /**
     * Defaults to true, so the first-use state holds until setUserFirst(false) has been committed.
     */
    public static boolean isUserFirst() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getBoolean("first", true);
    }

    /**
     * Stores rather than checks: it writes headers under head for getUserLoginHeaders, and passing
     * null removes the key, since putString treats null as a removal.
     */
    public static void isUserLoginHeaders(String headers) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("head", headers);
        editor.commit();
    }

    /**
     * Returns an empty string both when no headers were ever stored and after they were stored as
     * null.
     */
    public static String getUserLoginHeaders() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("head", "");
    }

    /**
     * Writes both ids in one commit so they change together. putLong takes a primitive, so a null
     * keyId or userId throws NullPointerException on unboxing, and nothing is committed.
     */
    public static void saveUserId(Long keyId, Long userId) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("keyid", keyId);
        editor.putLong("userid", userId);
        editor.commit();
    }

    /**
     * Reads keyid, not userid: after saveUserId(7L, 9L) this returns 7. It returns 0 when nothing
     * has been saved, boxed into a Long.
     */
    public static Long getUserId() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getLong("keyid", 0);
    }

    /**
     * Overwrites the same userid key that saveUserId writes, so whichever of the two runs last
     * decides the stored value; keyid is left unchanged.
     */
    public static void savepersonalInfoId(Long personalInfoId) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("userid", personalInfoId);
        editor.commit();
    }

    /**
     * Stores the name under username. getUserName falls back to an empty string, so callers cannot
     * tell an unset name from one saved as empty.
     */
    public static void setUserName(String adminUserName) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("username", adminUserName);
        editor.commit();
    }

    public static String getUserName() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("username", "");
    }

    /**
     * Stores the phone number under phone; getUserPhone reads it back with the same empty-string
     * default.
     */
    public static void setUserPhone(String userPhone) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("phone", userPhone);
        editor.commit();
    }

    public static String getUserPhone() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("phone", "");
    }

    /**
     * A null id throws on unboxing here, as in the other Long setters. getEnterpriseId returns 0
     * when the key is absent, so 0 serves as the not-set value.
     */
    public static void setEnterpriseId(Long enterpriseInfoId) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("enterpriseId", enterpriseInfoId);
        editor.commit();
    }

    public static Long getEnterpriseId() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getLong("enterpriseId", 0);
    }

    /**
     * Follows the same pattern as the enterprise id, under adminUserId; a stored 0 and an absent
     * key both read back as 0 from getAdminUserId.
     */
    public static void setAdminUserId(Long adminUserId) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong("adminUserId", adminUserId);
        editor.commit();
    }

    public static Long getAdminUserId() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getLong("adminUserId", 0);
    }

    /**
     * Stored under dbVersion, a separate key from the appVersion key written by setUserAppVersion,
     * so the two values are tracked independently.
     */
    public static void setUserVersion(String dbVersion) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("dbVersion", dbVersion);
        editor.commit();
    }

    public static String getUserVersion() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("dbVersion", "");
    }

    /**
     * appVersion is kept as text, so any version ordering must be worked out by the caller after
     * getUserAppVersion.
     */
    public static void setUserAppVersion(String appVersion) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("appVersion", appVersion);
        editor.commit();
    }

    public static String getUserAppVersion() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("appVersion", "");
    }

    /**
     * userHelp and userProtocol are plain string keys with empty-string defaults; this class does
     * not interpret their contents.
     */
    public static void setUserHelp(String userHelp) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("userHelp", userHelp);
        editor.commit();
    }

    public static String getUserHelp() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("userHelp", "");
    }

    public static void setUserProtocol(String userProtocol) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("userProtocol", userProtocol);
        editor.commit();
    }

    public static String getUserProtocol() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("userProtocol", "");
    }

    /**
     * Stored under userPhoneToken, which is distinct from the head key used for login headers.
     */
    public static void setUserPhoneToken(String userPhoneToken) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("userPhoneToken", userPhoneToken);
        editor.commit();
    }

    public static String getUserPhoneToken() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("userPhoneToken", "");
    }

    /**
     * The seven home setters from here on all take a parameter named homedata, but each writes its
     * own key (homedata, homeType, homeTime, homeMoneyTime, homeMoneyType, homeEducation,
     * homeMoneyPay), so changing one leaves the others intact.
     */
    public static void setObtainHomeData(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homedata", homedata);
        editor.commit();
    }

    public static String getObtainHomeData() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homedata", "");
    }
    /**
     * Writes homeType only; getObtainHomeData keeps returning whatever was stored under homedata.
     */
    public static void setObtainHomeType(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeType", homedata);
        editor.commit();
    }

    public static String getObtainHomeType() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeType", "");
    }
    /**
     * Stored as a string, so the time format is the caller's choice and getObtainHomeTime returns
     * it unparsed.
     */
    public static void setObtainHomeTime(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeTime", homedata);
        editor.commit();
    }

    public static String getObtainHomeTime() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeTime", "");
    }
    
    /**
     * homeMoneyTime is a separate key from homeTime, so each time value must be read with its
     * matching getter.
     */
    public static void setObtainHomeMoneyTime(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeMoneyTime", homedata);
        editor.commit();
    }

    public static String getObtainHomeMoneyTime() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeMoneyTime", "");
    }
    
    /**
     * homeMoneyType sits beside homeType as an independent key; setting one does not change the
     * other.
     */
    public static void setObtainHomeMoneyType(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeMoneyType", homedata);
        editor.commit();
    }

    public static String getObtainHomeMoneyType() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeMoneyType", "");
    }
    
    /**
     * homeEducation follows the same string pattern; an unset value reads back as an empty string.
     */
    public static void setObtainHomeEducation(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeEducation", homedata);
        editor.commit();
    }

    public static String getObtainHomeEducation() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeEducation", "");
    }
    
    /**
     * homeMoneyPay is the last of the home keys, and like the others it lives in the main file,
     * which neither clean method clears.
     */
    public static void setObtainHomeMoneyPay(String homedata) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("homeMoneyPay", homedata);
        editor.commit();
    }

    public static String getObtainHomeMoneyPay() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("homeMoneyPay", "");
    }
    
    /**
     * Stores an arbitrary string under obj; any serialization format is up to the caller.
     */
    public static void setUserOBJ(String obj) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("obj", obj);
        editor.commit();
    }

    public static String getUserOBJ() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("obj", "");
    }
    
    /**
     * Stored under hxusername in the main file, so neither cleanPic nor cleanPersonName removes
     * it.
     */
    public static void setHXUserName(String hxUserName) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("hxusername", hxUserName);
        editor.commit();
    }
    
    public static String getHXUserName() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("weigongwang", Context.MODE_PRIVATE);
        return sp.getString("hxusername", "");
    }
    /**
     * Goes to the separate pic_pic file, so cleanPic can wipe it without affecting the main file.
     */
    public static void setPic(String pic) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("pic_pic", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("pic", pic);
        editor.commit();
    }
    
    /**
     * Returns an empty string after cleanPic, because clearing removes the pic key.
     */
    public static String getPic() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("pic_pic", Context.MODE_PRIVATE);
        return sp.getString("pic", "");
    }
    
    /**
     * Kept in its own personName_p file, which only cleanPersonName clears.
     */
    public static void setPersonName(String personName) {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("personName_p", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("personName", personName);
        editor.commit();
    }
    
    public static String getPersonName() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("personName_p", Context.MODE_PRIVATE);
        return sp.getString("personName", "");
    }
    
    /**
     * Removes every key in pic_pic, not just pic, and leaves the main file and personName_p
     * untouched.
     */
    public static void cleanPic() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("pic_pic", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
    
    
    /**
     * Does the same as cleanPic but for personName_p, so getPersonName returns an empty string
     * afterwards.
     */
    public static void cleanPersonName() {
        SharedPreferences sp = ActivityContext.getAppContext().getSharedPreferences("personName_p", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }
}
