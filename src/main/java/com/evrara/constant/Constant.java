/*
 * Holds app-wide constants: image size caps, the WeChat app id, the web service base URL that
 * endpoint paths are joined onto, the shared-preferences file name and the keys stored in it,
 * fixed item names for special list rows, and chat message attribute names. Every field is a
 * static final, so each value is fixed once the class loads. BASE_URL is the only value read at
 * runtime, from a system property with a built-in default.
 */
package com.evrara.constant;

public class Constant {
	/**
	 * Paired with IMG_MAX_HEIGHT as 600 by 800, which is a 3:4 portrait frame.
	 */
	public static final int IMG_MAX_WIDTH=600;
	public static final int IMG_MAX_HEIGHT=800;
	/**
	 * 微信App id
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Endpoint paths are appended straight after this, so it must keep its trailing slash.
	 * The Java system property evrara.base.url points it at another server (tests, the backend replacement).
	 */
	public static final String BASE_URL=System.getProperty("evrara.base.url", "https://m.service.example/linggb-ws/ws/0.1/");
	 /**
     * 本地存储sharedpreferences名 
     */
    public static final String SP_NAME = "weigongwang";
    
    /**
     * Keys below name entries inside the SP_NAME preferences file, so changing a key's string
     * leaves entries saved under the old name unread.
     */
    public static final String SP_LOGIN_HEAD="head";
    
    public static final String SP_KEY_ID="keyid";
    
    public static final String SP_KEY_FIRST="first";
    
    public static final String SP_KEY_APP_FIRST="shortCut";
    
    public static final String SP_KEY_USER_OBJ="obj";
    
    public static final String SP_KEY_HOME_DATA="homedata";
    public static final String SP_KEY_HOME_VERSION="dbVersion";
    public static final String SP_KEY_HOME_USER_PHONE_TOKEN="userPhoneToken";
    
    public static final String SP_KEY_HOME_TIME="homeTime";
    public static final String SP_KEY_HOME_TYPE="homeType";
    public static final String SP_KEY_HOME_MONEY_TYPE="homeMoneyType";
    public static final String SP_KEY_HOME_MONEY_PAY="homeMoneyPay";
    public static final String SP_KEY_HOME_MONEY_TIME="homeMoneyTime";
    public static final String SP_KEY_HOME_PAY_NAME="payName";
    public static final String SP_KEY_HOME_PAY_CODE="payCode";
    public static final String SP_KEY_HOME_PAY_ID="payId";
    /**
     * Together with the four keys above, these store the name, code, id and type id of one pay
     * option.
     */
    public static final String SP_KEY_HOME_PAY_TYPEID="payTypeId";    
    
    public static final String SP_KEY_HOME_APP_VERSION="appVersion";
    
    public static final String SP_KEY_HOME_APP_HX_USERNAME="hxusername";
    /**
     * 用户账号
     */
    public static final String USER_PHONE = "phone";
    
    public static final String SP_USER_PROTOCOL="userProtocol";
    
    public static final String SP_USER_HELP="userHelp";
    
    public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * Fixed item names for special list rows; each is distinct so a row can be told apart by
	 * string comparison.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	
	/**
	 * Keys for the personal, enterprise and admin-user ids kept in preferences.
	 */
	public static final String SP_PERSONAL_ID = "userid";
	public static final String SP_ENTERPRISE_ID = "enterpriseId";
	public static final String SP_ADMINUSER_ID = "adminUserId";
	/**
	 * 账号
	 */
	public static final String SP_USER_NAME = "username";
	/**
	 * Attribute names attached to chat messages, separate from the preference keys above.
	 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

}
