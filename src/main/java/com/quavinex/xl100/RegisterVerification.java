/*
 * Verifies a new registration with a one-time code. The screen shows the email, user name and
 * mobile passed in the launching intent, and two button handlers start background GET requests:
 * one resends the code and the other confirms the entered code. Both tasks read those text views
 * on the UI thread to build their query strings, fetch the body on a worker thread, and judge the
 * reply by substring. A confirmed code writes the login to two preference stores, opens
 * MainActivity and finishes this screen.
 */
package com.quavinex.xl100;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RegisterVerification extends Activity {
	TextView txtRegEmail;
	TextView txtRegUser;
	TextView txtRegMobile;
	/**
	 * The OTP field of this screen.
	 */
	public EditText txtOTP;
	/**
	 * Milliseconds allowed for opening the connection; READ_TIMEOUT bounds each wait for response
	 * data, and both tasks use the two values.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 15000;
	ConnectionCheck cd ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		txtRegEmail = (TextView) findViewById(R.id.txt_useremail);
		txtRegUser = (TextView) findViewById(R.id.txt_username);
		txtRegMobile = (TextView) findViewById(R.id.txt_usermobile);
		txtOTP = (EditText) findViewById(R.id.inputOtp);

		Bundle extras = getIntent().getExtras();
		// Without extras the three views keep their layout text, and that text is what the
		// requests then send.
		if (extras != null) {
			txtRegEmail.setText(extras.getString("regemail"));
			txtRegUser.setText(extras.getString("reguser"));
			txtRegMobile.setText(extras.getString("regmobile"));
		}
	}
    
	/**************************************************
	 * Regenerate OTP
	 * @param v
	 *************************************************/
	public void RegenerateOtp(View v) {
		
		// Connectivity is checked on each tap; with no connection only a toast appears and no task
		// starts.
		cd = new ConnectionCheck(getApplicationContext());
		// Call Regerate OTP
		if (cd.isConnectingToInternet()) {
			BackgroundReOTPTask task = new BackgroundReOTPTask(this);
			task.execute();
		} else {
			Toast.makeText(RegisterVerification.this,
					getString(R.string.nointernet), Toast.LENGTH_LONG).show();
		}
	}
	
	/**************************************************
	 * Confirm OTP
	 * @param v
	 *************************************************/
	public void ConfirmOtp(View v) {
		
		// An empty code is rejected locally before any connectivity check or request.
		if (checkValidation()) {
			cd = new ConnectionCheck(getApplicationContext());
			
			// Call otp confirmation
			if (cd.isConnectingToInternet()) {
			
			BackgroundSMSTask task = new BackgroundSMSTask(this);
			task.execute();
			} else {
				Toast.makeText(RegisterVerification.this,
						getString(R.string.nointernet), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(RegisterVerification.this, "Form contains error",
					Toast.LENGTH_LONG).show();
		}
	}

	private boolean checkValidation() {
		boolean ret = true;
		if (!Validation.hasText(txtOTP))
			ret = false;
		return ret;
	}
	
	/**********************************************************
	 * 
	 * Resend OTP Request
	 *  
	 *********************************************************/
	class BackgroundReOTPTask extends AsyncTask<Void, Void, String> {
		/**
		 * The dialog is built with the activity as its window, so the task must be created while
		 * the activity is alive; it is shown in onPreExecute and dismissed in onPostExecute.
		 */
		ProgressDialog pdLoading = new ProgressDialog(RegisterVerification.this);
		URL url = null;
		String urlString;
		HttpURLConnection conn;
		Context ctx;

		BackgroundReOTPTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

			// Set Message
			pdLoading.setMessage("Please wait while we resend your OTP ...");
			pdLoading.setCancelable(false);
			pdLoading.show();

			// Initialize URL
			urlString = "https://www.app-backend.example/mobile-app/api/otpregenrate.php";
			urlString += "?mobile="+ Uri.encode(txtRegMobile.getText().toString());
			urlString += "&useremail="+ Uri.encode(txtRegEmail.getText().toString());

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				url = new URL(urlString);

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Each failure returns the exception text instead of throwing. onPostExecute
				// therefore still runs, dismisses the non-cancelable dialog and shows that text in
				// a toast.
				return e.toString();
			}
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setRequestMethod("GET");
				conn.setDoOutput(true);

			} catch (IOException e1) {
				e1.printStackTrace();
				return e1.toString();
			}

			try {

				// getResponseCode sends the request, and only a 200 response has its body read.
				// Any other status yields the fixed "No Records Found .... " text, which contains
				// neither "true" nor "success" and so ends in the failure toast.
				int response_code = conn.getResponseCode();
				// Check if successful connection made
				if (response_code == HttpURLConnection.HTTP_OK) {

					// Read data sent from server
					InputStream input = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					StringBuilder result = new StringBuilder();
					String line;

					// readLine drops line breaks, so a body "a\nb" arrives as "ab", and the
					// substring checks in onPostExecute see the joined text.
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}

					// Pass data to onPostExecute method
					return result.toString();
				}
				return "No Records Found .... ";

			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();

			} finally {
				// Runs after the body is read or an IOException is caught. It is not reached when
				// URL creation or openConnection failed, because those paths return earlier.
				conn.disconnect();
			}

		}

		// Update Results
		@Override
		protected void onPostExecute(String result) {
			pdLoading.dismiss();
			String[] resultMsg;

			// Success is found by substring. For "x:true:<RESULT REQID=..>", split(":") gives
			// ["x", "true", "<RESULT REQID=..>"], and the third piece is checked for the tag. If
			// there is no third piece or the tag is absent, no toast is shown.
			if (result.contains("true")) {
				resultMsg = result.split(":");

				if (resultMsg.length > 2 && resultMsg[2].contains("<RESULT REQID")) {

					Toast.makeText(ctx,
							"OTP has been resent your mobile number.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// The failure toast appends "Try registrating Again..." directly to the raw result
				// or exception text, with no separator.
				Toast.makeText(RegisterVerification.this,
						result + "Try registrating Again...", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	
	/**********************************************************
	 * 
	 *  Confirm OTP Request
	 *  
	 *********************************************************/
	class BackgroundSMSTask extends AsyncTask<Void, Void, String> {
		ProgressDialog pdLoading = new ProgressDialog(RegisterVerification.this);
		URL url = null;
		String urlString;
		HttpURLConnection conn;
		Context ctx;

		BackgroundSMSTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {

			// Set Message
			pdLoading
					.setMessage("Please wait while we check the entered code...");
			pdLoading.setCancelable(false);
			pdLoading.show();

			// Initialize URL
			urlString = "https://www.app-backend.example/mobile-app/api/confirm.php";
			// Only the entered code and the mobile shown on screen are sent; the email and user
			// name are used only after success, for the stored session.
			urlString += "?otp=" + Uri.encode(txtOTP.getText().toString());
			urlString += "&usermobile="
					+ Uri.encode(txtRegMobile.getText().toString());

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				url = new URL(urlString);

			} catch (MalformedURLException e) {
				e.printStackTrace();
				return e.toString();
			}
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(READ_TIMEOUT);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setRequestMethod("GET");
				conn.setDoOutput(true);

			} catch (IOException e1) {
				e1.printStackTrace();
				return e1.toString();
			}

			try {

				int response_code = conn.getResponseCode();
				// Check if successful connection made
				if (response_code == HttpURLConnection.HTTP_OK) {

					// Read data sent from server
					InputStream input = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					StringBuilder result = new StringBuilder();
					String line;

					while ((line = reader.readLine()) != null) {
						result.append(line);
					}

					// Pass data to onPostExecute method
					return result.toString();
				}
				return "No Records Found .... ";

			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();

			} finally {
				conn.disconnect();
			}

		}

		// Update Results
		@Override
		protected void onPostExecute(String result) {
			pdLoading.dismiss();
			// Any body containing "success" counts as confirmed. Login state is stored in
			// "TvsLoginPrefs" and in the session that SessionManagement checks, MainActivity
			// opens, and this screen finishes so Back does not return to it.
			if (result.contains("success")) {

				// Start session
				SharedPreferences settings = ctx.getSharedPreferences("TvsLoginPrefs",
			    		   Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = settings.edit();
			    editor.putString("userName", txtRegUser.getText().toString());
			    editor.putString("userType", "login");
			    editor.putString("emailAddr", txtRegEmail.getText().toString());
			    // The image is stored as null both here and in the SessionManagement call below,
			    // so no profile image is known right after registration.
			    editor.putString("userImage", null);
			    editor.putString("loginStatus", "loggedIn");
			    
			    // commit writes synchronously, so these values are saved before MainActivity is
			    // started below.
			    editor.commit();
			    // createLoginSession takes name, type, image, email in that order, so null fills
			    // the image slot and the email comes last.
			    new SessionManagement(ctx).createLoginSession(txtRegUser.getText().toString(), "login", null,
			    		txtRegEmail.getText().toString());
			    
			    Intent i = new Intent(ctx, MainActivity.class);
				ctx.startActivity(i);
				RegisterVerification.this.finish();
			} else {
				// The reply text, or the exception text, is shown with "Try Again..." appended and
				// the screen stays open for another attempt.
				Toast.makeText(RegisterVerification.this, result + "Try Again...",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
