/*
 * Collects a name, mobile, email and password on a registration form. Each field is re-checked as
 * it is edited and all four are checked again when Submit is pressed. Only when every check passes
 * and a connection is reported does it start BackgroundTask with the "register" action and the
 * four values; otherwise it shows a toast and sends nothing.
 */
package com.quavinex.xl100;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class RegisterActivity extends Activity{
	EditText ET_USER_NAME;
	EditText ET_USER_MOBILE;
	EditText ET_USER_EMAIL;
	EditText ET_PWD;
	Button btnSubmit;
	ConnectionCheck cd ;
	String user_name;
	String user_mobile;
	String user_email;
	String user_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.register_layout);	   
		// Views exist only after setContentView, so findViewById would return null if
		// registerViews ran first, and the listener setup would then fail.
		registerViews();

	}

	private void registerViews() {
		
		ET_USER_NAME			= (EditText) findViewById(R.id.new_user_name);
		// The watcher runs the check after every edit and ignores the returned boolean; only the
		// Submit path acts on it.
		ET_USER_NAME.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// validate
				Validation.hasText(ET_USER_NAME);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		ET_USER_MOBILE			= (EditText) findViewById(R.id.new_user_mobile);
		ET_USER_MOBILE.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			// validate
				Validation.isPhoneNumber(ET_USER_MOBILE, true);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		ET_USER_EMAIL			= (EditText) findViewById(R.id.new_user_email);
		ET_USER_EMAIL.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// validate
				Validation.isEmailAddress(ET_USER_EMAIL, true) ;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		ET_PWD			= (EditText) findViewById(R.id.new_user_pass);
		ET_PWD.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			// validate
				Validation.hasText(ET_PWD);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});


		
		btnSubmit		=(Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
         
            @Override
            public void onClick(View arg0) {
                
                // All four checks run before anything else, so a failing form never reaches the
                // connectivity check or the network.
                if( checkValidation () )
                {
                	// A new connectivity check is made on every click rather than once in
                	// onCreate.
                	cd = new ConnectionCheck(getApplicationContext());
                	
                	// Send the registration request
             	   if( cd.isConnectingToInternet() )
             	   {
             		  BackgroundTask task =new BackgroundTask(RegisterActivity.this);
             	      // The varargs reach BackgroundTask as one array in the order action, name,
             	      // email, mobile, password, which differs from the on-screen field order, so
             	      // this order must match how the task reads its parameters.
             	      task.execute("register",ET_USER_NAME.getText().toString(),ET_USER_EMAIL.getText().toString(),ET_USER_MOBILE.getText().toString(),ET_PWD.getText().toString());
             	   
             	   }else{
             		  Toast.makeText(RegisterActivity.this, getString(R.string.nointernet), Toast.LENGTH_LONG).show();
             	   }
                }else{
                	Toast.makeText(RegisterActivity.this, "Form contains error", Toast.LENGTH_LONG).show();
                }

                }  
        });

		
	}
	
	 /**
	  * Every check runs even after one fails, so each field's validation takes effect at once.
	  */
	 private boolean checkValidation() {
		    boolean ret = true;
		    if (!Validation.hasText(ET_USER_NAME)) ret = false;
		    if (!Validation.isPhoneNumber(ET_USER_MOBILE, true)) ret = false;
		    if (!Validation.isEmailAddress(ET_USER_EMAIL, true)) ret = false;
		    if (!Validation.hasText(ET_PWD)) ret = false;
		    return ret;
		}
	 
}
