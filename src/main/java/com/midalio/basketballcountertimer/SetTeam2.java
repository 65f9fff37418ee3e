/*
 * Collects a new name for the second team, writes it into MainActivity's label through the static
 * setter, then closes.
 */
package com.midalio.basketballcountertimer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SetTeam2 extends Activity {
	private EditText name;
	private Button submit;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_team2);
		name=(EditText)findViewById(R.id.nameOfTeam2);
		submit=(Button)findViewById(R.id.submit);
		
		submit.setOnClickListener(new submitListener());
	}
	
	class submitListener implements View.OnClickListener{
		public void onClick(View arg0) {
			// Empty input closes the screen without touching the label, so the old name stays.
			if(name.length()>0){
				MainActivity.setTeam2(name.getText().toString());
			}
			 finish();
		}
	}
}
