/*
 * Keeps the signed-in user's name, email, type, image and login status as strings in the
 * "tvsUserPreference" preferences file. Getters read them back and return null, or "loggedout" for
 * the status, when a value is absent. The key strings are static fields that the static setters
 * can replace, which changes the keys every instance reads and writes from then on.
 */
package com.quavinex.xl100;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	
	
	public static final String PREFS_NAME = "tvsUserPreference";
	public static String userName        = "userName";
	public static String emailAddr       = "emailAddr";
	public static String loginStatus     = "loginStatus";
	public static String userType        = "userType";
	public static String userImage       = "userImage";
	Context context;
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	
	public SessionManager(Context ctx) {
		
		context = ctx;
		pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}
	
	public void createLoginSession(Context ctx,String uName, String uType, String uEmail, String uImg) {
		
		this.context = ctx;
		// Re-opens the preferences through the passed context and replaces the stored context,
		// prefs and editor, so later getters on this instance read through ctx.
		pref  = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
		
		// storing data
		
		editor.putString(userName, uName);
		editor.putString(userType, uType);
		editor.putString(emailAddr, uEmail);
		editor.putString(userImage, uImg);
		editor.putString(loginStatus, "loggedIn");
		
		editor.commit();
	}
	
	public String getUserName() {	
		 return pref.getString(userName, null);
	}
	
	public String getEmailAddr() {		
		 return pref.getString(emailAddr, null);
	}
	
	public String getLoginStatus() {	
		 // Returns "loggedout" until createLoginSession has stored "loggedIn".
		 return pref.getString(loginStatus, "loggedout");
	}
	
	public String getUserType() {		
		 return pref.getString(userType, null);
	}
	
	public String getUserImage() {
		 return pref.getString(userImage, null);
	}
	
	public static void setUserName(String userName)
	{
		// Replaces the key, not a stored value: after setUserName("x"), getUserName reads the key
		// "x".
		SessionManager.userName = userName;
	}

	public static void setEmailAddr(String emailAddr)
	{
		SessionManager.emailAddr = emailAddr;
	}
	
	public static void setLoginStatus(String loginStatus)
	{
		SessionManager.loginStatus = loginStatus;
	}
	
	public static void setUserType(String userType)
	{
		SessionManager.userType = userType;
	}
	
	public static void setUserImage(String userImage)
	{ 
		
		 SessionManager.userImage = userImage;
	}
	
	
	public void clearSharedPreference(Context context){
		// Removes every entry in this preferences file; the context argument is not used.
		editor.clear();
		editor.commit();
	}

	public void removeValue(Context context){
		editor.remove(PREFS_NAME);
		editor.commit();
	}

}
