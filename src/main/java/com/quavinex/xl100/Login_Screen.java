package com.quavinex.xl100;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Where a user who is not logged in is sent. Logging in is done by registering and confirming the
 * OTP, so this screen leads to the registration form.
 */
public class Login_Screen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_screen);
	}

	/**
	 * Layout click handler that opens the registration form.
	 */
	public void onRegisterClick(View v) {
		startActivity(new Intent(this, RegisterActivity.class));
	}
}
