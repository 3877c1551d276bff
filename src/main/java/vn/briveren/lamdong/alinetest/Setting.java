/*
 * Shows a login screen whose fields are pre-filled from the "Login" shared preferences and checks
 * the entered credentials against a web service. The Validate and Save buttons both build the
 * request URL into the shared url field and start an AsyncCallWS. That task calls calculate() on a
 * background thread, which fetches the response, strips an XML wrapper, and uses Gson to turn the
 * "Error" and "User" JSON objects into ErrInfo and Users. Back on the UI thread, a non-null Users
 * means success: the credentials are written to preferences and Activity_EditPass is opened.
 * Otherwise a failure toast is shown. url must be set before execute(), because calculate() reads
 * it.
 */
package vn.briveren.lamdong.alinetest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class Setting extends Activity {
	EditText edUsername, edPassword;
	Button btnValidate, btnSave, btnExit, btnEditPass;
	public String url;
	String mUserName, mPassword, mAutologin;
	public ProgressBar pbar;
	/**
	 * 300000 milliseconds is 5 minutes.
	 */
	public static final long DISCONNECT_TIMEOUT = 300000; // 5'
	/**
	 * Both of these are written by calculate() on the background thread; a null Users after a
	 * request marks it as failed.
	 */
	public ErrorInfo ErrInfo;
	public UserInfo Users;
	public String[] ParaName;
	public String[] ParaValue;
	HttpURLConnection urlConnection;
	private static String userName, passWord;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		edUsername = (EditText) findViewById(R.id.editText1);
		edPassword = (EditText) findViewById(R.id.editText2);
		btnValidate = (Button) findViewById(R.id.btnlogin);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnEditPass = (Button) findViewById(R.id.btnEditPass);
		
		
		pbar = (ProgressBar) findViewById(R.id.pbar);
		pbar.setVisibility(View.INVISIBLE);

		// Missing keys fall back to "NA", so on a first run both fields show "NA".
		SharedPreferences settings_Login = getSharedPreferences("Login", Context.MODE_PRIVATE);
		if (settings_Login != null) {
			mUserName = settings_Login.getString("UserName", "NA");
			mPassword = settings_Login.getString("Password", "NA");
			mAutologin = settings_Login.getString("AutoLogin", "NA");
			edUsername.setText(mUserName);
			edPassword.setText(mPassword);
			Setting.userName = edUsername.getText().toString();
			Setting.passWord = edPassword.getText().toString();
		}

		btnValidate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pbar.setVisibility(View.VISIBLE);
				mUserName = edUsername.getText().toString();
				mPassword = edPassword.getText().toString();
				// mUserName and mPassword are read just above, so the URL below still carries the
				// values taken before these fields are cleared.
				if (edUsername.getText().toString().equals("NA") && edPassword.getText().toString().equals("NA")) {
					edUsername.setText("");
					edPassword.setText("");
				}
				// Uri.encode percent-escapes each value, so a space becomes %20 and an '&' inside
				// a password cannot split the query.
				url = "https://service.example/mobile/services.asmx/LoginMobile_JSON?username="
						+ Uri.encode(mUserName) + "&&password=" + Uri.encode(mPassword)
						+ "&&loginOS=LOGIN_MOBILE_ANDROID";
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once.
				new AsyncCallWS().execute();
			}
		});

		// Sends the same request as Validate but leaves the progress bar hidden; onPostExecute
		// hiding it again has no visible effect.
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mUserName = edUsername.getText().toString();
				mPassword = edPassword.getText().toString();
				if (edUsername.getText().toString().equals("NA") && edPassword.getText().toString().equals("NA")) {
					edUsername.setText("");
					edPassword.setText("");
				}
				url = "https://service.example/mobile/services.asmx/LoginMobile_JSON?username="
						+ Uri.encode(mUserName) + "&&password=" + Uri.encode(mPassword)
						+ "&&loginOS=LOGIN_MOBILE_ANDROID";
				new AsyncCallWS().execute();
				
			}
		});
		
		// Opens Activity_EditPass straight away, whether or not a login has succeeded.
		btnEditPass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this,
						Activity_EditPass.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs calculate() off the UI thread, then handles the result in onPostExecute, which runs on
	 * the UI thread.
	 */
	private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Log.i("ContentValues", "onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("ContentValues", "doInBackground");
			// Call Web Service
			Users = calculate();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.i("ContentValues", "onPostExecute");
			pbar.setVisibility(View.INVISIBLE);
			// Only Users is checked to decide success; ErrInfo is not looked at here.
			if (Users != null) {
				Toast.makeText(Setting.this, "Đăng nhập thành công.",
						Toast.LENGTH_LONG).show();
				SharedPreferences settings_Login = getSharedPreferences(
						"Login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings_Login.edit();
				// The typed name is saved as both Userid and UserName, with Token "NA" and
				// AutoLogin "Yes"; onCreate reads UserName, Password and AutoLogin back on the
				// next visit.
				editor.putString("Userid", edUsername.getText().toString());
				editor.putString("Token", "NA");
				editor.putString("UserName", edUsername.getText().toString());
				editor.putString("Password", edPassword.getText().toString());
				editor.putString("AutoLogin", "Yes");
				// commit() writes synchronously, so the values are stored before the next activity
				// starts.
				editor.commit();
				Intent intent = new Intent(Setting.this,
						Activity_EditPass.class);
				startActivity(intent);
			} else {
				Toast.makeText(Setting.this,
						"Đăng nhập không thành công!"
								+ "vui lòng xem lại tên đăng nhập hoặc mật khẩu.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Makes a blocking network call, so it must not run on the UI thread. It returns the parsed
	 * user, or null if any step throws.
	 */
	public UserInfo calculate() {
		StringBuilder response = new StringBuilder();
		// Clearing Users first keeps a failed call from returning the user from an earlier
		// request.
		Users = null;
		try {
			urlConnection = (HttpURLConnection) AlinetestAplication.serviceUrl(url)
					.openConnection();
			BufferedInputStream in = new BufferedInputStream(
					urlConnection.getInputStream());
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in));
			String line = null;
			// readLine() drops line breaks, so the lines are joined into one string.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			String temp = response.toString();

			// strip the XML wrapper around the JSON payload
			temp = temp.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
					"");
			temp = temp.replace(
					"<string xmlns=\"http://namespace.example/\">", "");
			temp = temp.replace("</string>", "");

			JSONObject jsonObj = new JSONObject(temp);
			// getJSONObject throws when a key is missing, so a response without "Error" or "User"
			// also ends in the catch.
			JSONObject jsonError = jsonObj.getJSONObject("Error");

			JSONObject jsonUser = jsonObj.getJSONObject("User");

			Gson gson = new Gson();
			// Gson fills fields whose names match the JSON keys exactly, including case, for
			// example "FullName".
			ErrInfo = gson.fromJson(jsonError.toString(), ErrorInfo.class);
			Users = gson.fromJson(jsonUser.toString(),
					UserInfo.class);

		} catch (Exception e) {
			// Any failure is logged and swallowed; because Users is assigned last, it stays null
			// on every exception.
			Log.e("ContentValues", "Error: " + e.getMessage());
		} finally {
			// The connection is disconnected on both the success and the failure path.
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return Users;
	}
}
