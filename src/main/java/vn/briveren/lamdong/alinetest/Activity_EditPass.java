/*
 * Lets the user replace the saved password: pressing the button stores the typed text under
 * Password in the private Login preferences, shows a toast and closes the screen.
 */
package vn.briveren.lamdong.alinetest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Activity_EditPass extends Activity {
	EditText edNewPass;
	Button btnSavePass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_pass);
		edNewPass = (EditText) findViewById(R.id.edNewPass);
		btnSavePass = (Button) findViewById(R.id.btnSavePass);
		btnSavePass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ---mat khau luu trong "Login", Testport va Resetport doc
				SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
				// The text is stored as typed, empty text included. UserName in the same file is
				// left as it is, which SettingTest checks.
				editor.putString("Password", edNewPass.getText().toString());
				// commit writes synchronously, so the value is on disk before finish hands control
				// back to the previous screen.
				editor.commit();
				Toast.makeText(Activity_EditPass.this, "Đã lưu mật khẩu mới.", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
