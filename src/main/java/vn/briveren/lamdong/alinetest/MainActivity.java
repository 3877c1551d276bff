/*
 * Shows the launcher: a list of three titles, where a tap on position i starts the activity in
 * screens[i].
 */
package vn.briveren.lamdong.alinetest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends Activity {
	/**
	 * items and screens are parallel arrays. "Đo kiểm" opens Testport, "Công cụ" opens Resetport
	 * and "Cài đặt" opens Setting, and the tests open screens by these positions. An item without
	 * a matching screen would throw ArrayIndexOutOfBoundsException on tap.
	 */
	String[] items = new String[] { "Đo kiểm", "Công cụ", "Cài đặt" };
	Class<?>[] screens = new Class<?>[] { Testport.class, Resetport.class, Setting.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetport);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// position comes straight from the list and indexes screens, so the order of items
				// decides which screen opens.
				startActivity(new Intent(MainActivity.this, screens[position]));
			}
		});
	}
}
