package com.midalio.basketballcountertimer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.youmi.android.AdView;

public class Setting extends Activity {
	private EditText time, name1, name2;
	private Button submit;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The banner is added in code into the AdLayout container from the layout.
		LinearLayout adViewLayout = (LinearLayout)findViewById(R.id.AdLayout);
		
		//生成广告条
		AdView adView =new AdView(this);
		
		//将广告条加入到布局
		adViewLayout.addView(adView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		
		time = (EditText) findViewById(R.id.time);
		name1 = (EditText) findViewById(R.id.nameOfTeam1);
		name2 = (EditText) findViewById(R.id.nameOfTeam2);
		submit = (Button) findViewById(R.id.submit);

		submit.setOnClickListener(new submitListener());
	}

	class submitListener implements View.OnClickListener {
		public void onClick(View arg0) {
			// Each empty field is skipped, so only filled fields change. Time is in minutes, and
			// text that is not an int keeps this screen open with a hint and every field. Names go
			// straight into MainActivity's static labels before this screen closes.
			if (time.length() > 0) {
				try {
				MainActivity.setTime(Integer.parseInt(time.getText()
						.toString()));
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "请输入整数分钟数", Toast.LENGTH_LONG).show();
					return;
				}
			}
			if(name1.length()>0){
				MainActivity.setTeam1(name1.getText().toString());
			}
			if(name2.length()>0){
				MainActivity.setTeam2(name2.getText().toString());
			}
			finish();
		}
	}
}
