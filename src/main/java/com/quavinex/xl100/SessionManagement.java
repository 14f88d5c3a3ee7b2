package com.quavinex.xl100;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Login state kept in "TVSUserPref". The single editor created in the constructor is reused by
 * every method.
 */
public class SessionManagement {

	Context _context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	// Sharedpref name
	private static final String PREF_NAME = "TVSUserPref";

	// constants
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String KEY_USERNAME = "name";

	public static final String KEY_EMAIL = "email";

	public static final String KEY_USERTYPE = "type";
	
	public static final String KEY_IMAGE = "image";

	int PRIVATE_MODE = Context.MODE_PRIVATE;

	public SessionManagement(Context context) {
		_context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	// Create login session
	public void createLoginSession(String name, String type, String imgurl, String email) {
		
		// storing data
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_USERNAME, name);
		editor.putString(KEY_USERTYPE, type);
		editor.putString(KEY_IMAGE, imgurl);
		editor.putString(KEY_EMAIL, email);

		// commit writes before returning, so the stored values are in place once this method ends.
		editor.commit();
	}
	
	// profile image
	public void storeProfileImg(String imgUrl) {
		
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_IMAGE, imgUrl);
		editor.commit();
	}
	

	// Check login method will check user login status. if false move to login
	// activity.
	public void checkLogin() {
		// check its not login
		if (!this.isLoggedIn()) {
			Intent i = new Intent(_context, Login_Screen.class);
			// closing all activities from this activity stack
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 'Add new task' flag is required since you are starting activity
			// from non activity
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// start loginactivity
			_context.startActivity(i);
		}

	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		// Only name and type are returned; image and email have their own getters.
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
		user.put(KEY_USERTYPE, pref.getString(KEY_USERTYPE, null));
		return user;
	}
	
	
	// get profile image url
	public String getProfileImgUrl() {
		return pref.getString(KEY_IMAGE, null);
	}
	
	// get user email
	public String getUserEmail() {
		return pref.getString(KEY_EMAIL, null);
	}
		
	// clear all session data
	public void logoutUser() {

		// clear all data from sharedpref.
		editor.clear();
		// clear removes every key in this preferences file, not only those written by this class.
		editor.commit();

		// after this redirect user to login page
		Intent i = new Intent(_context, Login_Screen.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// start loginactivity
		_context.startActivity(i);
	}

	// check if user is loggin
	public boolean isLoggedIn() {
		// Returns false when nothing was ever stored and after logoutUser.
		return pref.getBoolean(IS_LOGIN, false);

	}
}
