package com.midalio.basketballcountertimer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

public class SetTime extends Activity {
	private Button submit;
	private AutoCompleteTextView time;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_time);
		time = (AutoCompleteTextView) findViewById(R.id.time);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new submitListener());
		
	}

	class submitListener implements View.OnClickListener {
		public void onClick(View arg0) {
			// The value is in minutes; empty input leaves it unchanged. Text that is not an
			// int keeps this screen open with a hint. The toast shows even when
			// nothing changed.
			if (time.length() > 0) {
				try {
				MainActivity.setTime(Integer.parseInt(time.getText().toString()));
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请输入整数分钟数", Toast.LENGTH_LONG).show();
					return;
				}
			}
			Toast toast;
			toast = Toast.makeText(getApplicationContext(), "设置成功!暂停开始后生效。",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			
			 finish();
		}
	}
}
