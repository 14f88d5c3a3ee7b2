/*
 * Posts a registration form to the backend on a worker thread while a progress dialog covers the
 * screen, then acts on the reply on the main thread. doInBackground keeps the name, email and
 * mobile in fields so that onPostExecute, which runs after it, can pass them on as extras. The
 * password goes only into the request body. An I/O failure or a non-200 status is turned into a
 * text reply instead of an error, so onPostExecute gets a string it can test or show.
 */
package com.quavinex.xl100;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a registration to the backend. The arguments are "register", name, email, mobile and
 * password, in that order. A reply that reports the OTP as sent opens RegisterVerification; any
 * other reply is shown in a toast.
 */
public class BackgroundTask extends AsyncTask<String, Void, String> {

	/**
	 * Both timeouts are in milliseconds: 10 s to connect, and 15 s (READ_TIMEOUT) to wait for data
	 * during a read.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 15000;
	/**
	 * The dialog is built from the constructor's context, which also starts the next screen and
	 * shows the toast.
	 */
	ProgressDialog pdLoading;
	Context ctx;
	/**
	 * These are set in doInBackground and read in onPostExecute, so they are only meaningful once
	 * the request has run.
	 */
	String user_name, user_email, user_mobile;

	BackgroundTask(Context ctx) {
		this.ctx = ctx;
		pdLoading = new ProgressDialog(ctx);
	}

	/**
	 * The dialog is shown on the main thread before the request starts, and it cannot be
	 * cancelled, so it stays up until onPostExecute dismisses it.
	 */
	@Override
	protected void onPreExecute() {
		pdLoading.setMessage("Please wait while we register you ...");
		pdLoading.setCancelable(false);
		pdLoading.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0], the action word, is never read. The indices assume the five-argument order,
		// and a shorter array throws ArrayIndexOutOfBoundsException.
		user_name = params[1];
		user_email = params[2];
		user_mobile = params[3];
		HttpURLConnection conn = null;
		try {
			URL url = new URL("https://www.app-backend.example/mobile-app/api/register.php");
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setConnectTimeout(CONNECTION_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			// Each value is URL-encoded so that an '&' or '=' inside a value cannot split the
			// body. For example, "Asha Rao" is sent as name=Asha+Rao.
			String data = "name=" + URLEncoder.encode(user_name, "UTF-8")
					+ "&email=" + URLEncoder.encode(user_email, "UTF-8")
					+ "&mobile=" + URLEncoder.encode(user_mobile, "UTF-8")
					+ "&password=" + URLEncoder.encode(params[4], "UTF-8");
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(data);
			writer.flush();
			// Closing the writer pushes the body into the connection. The request is sent when
			// getResponseCode is called after this.
			writer.close();
			os.close();

			// Only a 200 reply is read. Any other status returns the fixed message below, which
			// has no "true" in it and so is shown as a toast.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(input));
				StringBuilder result = new StringBuilder();
				String line;
				// readLine drops line breaks, so a reply that spans several lines is joined into
				// one string before the "true" test.
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				return result.toString();
			}
			return "No Records Found .... ";

		} catch (IOException e) {
			e.printStackTrace();
			// The exception's text is returned as the reply, and onPostExecute shows it in a
			// toast.
			return e.toString();
		} finally {
			if (conn != null) {
				// This runs on every path, including the early returns, so the connection is
				// released whether the request succeeded or failed.
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before either branch, so it does not stay over the next screen
		// or the toast.
		pdLoading.dismiss();
		// "true" in the reply means the OTP was sent to the mobile, as in the resend reply.
		if (result.contains("true")) {
			Intent i = new Intent(ctx, RegisterVerification.class);
			i.putExtra("reguser", user_name);
			i.putExtra("regemail", user_email);
			i.putExtra("regmobile", user_mobile);
			ctx.startActivity(i);
		} else {
			Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
		}
	}
}
