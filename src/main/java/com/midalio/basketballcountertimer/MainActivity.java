/*
 * Runs a basketball scoreboard with a quarter clock. Taps on the score labels add points and long
 * presses remove them, while the timer button starts and pauses a countdown that goes through four
 * quarters and then five-minute overtime periods. Scores, labels and the quarter length live in
 * static fields, so the team-name and time screens change them through static setters without
 * holding this activity. onCreate must run before those setters, since it binds the labels they
 * write to. A help overlay of three images is shown in sequence on the first few launches.
 */
package com.midalio.basketballcountertimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.youmi.android.AdManager;
import net.youmi.android.appoffers.YoumiOffersManager;

public class MainActivity extends Activity {
	private  final int BACK_EXIT = 0;
	private static final int MENU_QUIT = 0;
	private static final int MENU_HELP = 1;
	private static final int MENU_SETTING = 2;
	/**
	 * Counts help showings per process. Since onCreate shows help while this is at most 3, the
	 * overlay appears on the first four creations.
	 */
	private static int Tips = 0;

	private static TextView pointsA, pointsB;

	/**
	 * Static, so the Team objects outlive a recreated activity, but onCreate zeroes both scores
	 * each time.
	 */
	private static Team team1 = new Team();
	private static Team team2 = new Team();
	private Button timer;
	private timerListener timerClickListener;

	/**
	 * timeOfGame is the quarter length in minutes. timeLoaded works as a flag: when it is 0, the
	 * next timer tap reloads the full quarter from timeOfGame.
	 */
	public static int timeOfGame, timeLoaded;

	private static TextView team1Name, team2Name;

	private static ImageView time_tip, point_tip, team_tip;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdManager.init(MainActivity.this,
				"YOUR_APP_ID", "YOUR_APP_SECRET",
				50, false);
		team1.setPoints(0);
		team2.setPoints(0);
		timeOfGame = 12;
		timeLoaded = 0;

		timer = (Button) findViewById(R.id.timer);
		pointsA = (TextView) findViewById(R.id.pointsA);
		pointsB = (TextView) findViewById(R.id.pointsB);

		team1Name = (TextView) findViewById(R.id.teamName1);
		team2Name = (TextView) findViewById(R.id.teamName2);

		time_tip = (ImageView) findViewById(R.id.timeTip);
		point_tip = (ImageView) findViewById(R.id.pointTip);
		team_tip = (ImageView) findViewById(R.id.teamTip);

		// one listener for click and long click, so both see the same running state
		timerClickListener = new timerListener();
		timer.setOnClickListener(timerClickListener);
		timer.setOnLongClickListener(timerClickListener);

		pointsA.setOnClickListener(new addPointA());
		pointsB.setOnClickListener(new addPointB());

		pointsA.setOnLongClickListener(new reducePointA());
		pointsB.setOnLongClickListener(new reducePointB());

		team1Name.setOnLongClickListener(new teamName1());
		team2Name.setOnLongClickListener(new teamName2());

		team1Name.setOnClickListener(new teamName1());
		team2Name.setOnClickListener(new teamName2());

		if (Tips <= 3) {
			helpMe();
			Tips++;
		}
		
	}

	@Override
	protected void onDestroy() {
		// A running countdown would keep ticking on this screen's labels after it is gone.
		if (timerClickListener.Count != null) {
			timerClickListener.Count.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		@SuppressWarnings("unused")
		int orientation;
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			orientation = getResources().getConfiguration().orientation;
		}
		@SuppressWarnings("unused")
		int hardKeyboardHidden;
		if (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES) {
			hardKeyboardHidden = newConfig.hardKeyboardHidden;
		}
	}

	public static void setTime(int t) {
		timeOfGame = t;
	}

	public static int getTime() {
		return timeOfGame;
	}

	/**
	 * Writes straight to the label bound in onCreate; called before onCreate has run, team1Name is
	 * still null.
	 */
	public static void setTeam1(String t) {
		team1Name.setText(t);
	}

	public static void setTeam2(String t) {
		team2Name.setText(t);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, "设置");
		menu.add(Menu.NONE, MENU_HELP, Menu.NONE, "帮助");
		menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	switch(item.getItemId())
	{
	case MENU_QUIT:showExitDialog();
		break;
	case MENU_HELP:helpMe();break;
	case MENU_SETTING:Intent intent = new Intent();intent.setClass(MainActivity.this, Setting.class);startActivity(intent);break;
	}
	return false;
	}

	private void showExitDialog() {
		AlertDialog.Builder tip = new AlertDialog.Builder(MainActivity.this);
		tip.setTitle("退出程序");
		tip.setMessage("是否退出程序");
		tip.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                 finish();     
			}
		});

		tip.setNeutralButton("推荐", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				YoumiOffersManager.showOffers(MainActivity.this,
						1, null);
			}
		});

		tip.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		tip.create();
		tip.show();
	}
	
	/**
	 * Only the first back event of a press opens the exit dialog and is consumed; repeats from
	 * holding the key go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  //拦截返回键  
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // 对话框返回判断  
		// Finishes only when request code 0 (BACK_EXIT) comes back with RESULT_OK; any other
		// result leaves this screen open.
		if(requestCode == BACK_EXIT)  
		    {  
		        if(resultCode == RESULT_OK)  
		        {   //后退  
		        finish();    
		        }  
		     
		    }         
		}  

	/**
	 * Chains the three tips: the team tip shows first, tapping it swaps in the point tip, tapping
	 * that swaps in the time tip, and tapping the last one hides it. Static because it only
	 * touches the static image views.
	 */
	private static void helpMe() {
		team_tip.setVisibility(View.VISIBLE);
		team_tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				team_tip.setVisibility(View.INVISIBLE);
				point_tip.setVisibility(View.VISIBLE);
			}
		});
		point_tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				point_tip.setVisibility(View.INVISIBLE);
				time_tip.setVisibility(View.VISIBLE);
			}
		});
		time_tip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				time_tip.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * A long press opens the name screen for the first team; a short tap only shows a hint toast.
	 */
	class teamName1 implements View.OnLongClickListener, View.OnClickListener {
		public boolean onLongClick(View arg0) {
			Intent team1NameIntent = new Intent();
			team1NameIntent.setClass(MainActivity.this, SetTeam1.class);
			startActivity(team1NameIntent);
			return true;
		}

		public void onClick(View v) {
			Toast toast;
			toast = Toast.makeText(getApplicationContext(), "请长按设置白队队名",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, -100, 50);
			toast.show();
		}

	}

	class teamName2 implements View.OnLongClickListener, View.OnClickListener {
		public boolean onLongClick(View arg0) {
			Intent team2NameIntent = new Intent();
			team2NameIntent.setClass(MainActivity.this, SetTeam2.class);
			startActivity(team2NameIntent);
			return true;
		}

		public void onClick(View v) {
			Toast toast;
			toast = Toast.makeText(getApplicationContext(), "请长按设置红队队名",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 100, 50);
			toast.show();
		}
	}

	class timerListener implements View.OnClickListener, View.OnLongClickListener {
		/**
		 * Remaining milliseconds of the current period, updated on every tick so that a pause can
		 * resume where it stopped.
		 */
		private long time;
		/**
		 * 1 while a countdown runs, 0 while paused or between periods.
		 */
		private int isGoing = 0;
		/**
		 * Period number, starting at 1; values above 4 are overtime periods.
		 */
		private int numOfGame = 1;
		CountDownTimer Count;

		public void onClick(View arg0) {
			// Reloads the full length only after onCreate, or a long press while paused, has
			// cleared timeLoaded; otherwise the saved remainder is kept. With the default 12
			// minutes, time becomes 720000 ms.
			if (timeLoaded == 0) {
				time = timeOfGame * 60 * 1000;
				timeLoaded = 1;
			}
			if (isGoing == 0) {

				// A CountDownTimer can't be paused, so every start or resume builds a new one from
				// the saved remainder, ticking each second.
				Count = new CountDownTimer(time, 1000) {
					public void onTick(long millisUntilFinished) {
						// Minutes are the whole seconds minus the leftover seconds, divided by 60,
						// and seconds are not zero-padded. For 725000 ms, 725 s gives (725 - 5) /
						// 60 = 12 and 5, shown as 12:5.
						timer.setText(""
								+ ((millisUntilFinished / 1000 - millisUntilFinished / 1000 % 60) / 60)
								+ ":" + millisUntilFinished / 1000 % 60);
						time = millisUntilFinished;
					}

					public void onFinish() {
						// Preloads the next period's length so that the next tap starts it. After
						// quarters 1 to 3 it loads another full quarter read from timeOfGame;
						// after quarter 4 and after every overtime it loads five minutes.
						if (numOfGame <= 3) {
							time = timeOfGame * 60 * 1000;
							timer.setText("第" + numOfGame + "节结束");
						} else if (numOfGame == 4) {
							time = 5 * 60 * 1000;
							timer.setText("第" + numOfGame + "节结束");
						} else {
							time = 5 * 60 * 1000;
							timer.setText("加时结束");
						}

						numOfGame++;
						// Reset so the next tap takes the start branch. timeLoaded stays 1, so the
						// preloaded length is used.
						isGoing = 0;
					}
				};
				Count.start();
				isGoing = 1;
			} else {
				Count.cancel();
				isGoing = 0;
			}
		}

		public boolean onLongClick(View arg0) {

			// While paused, clearing timeLoaded makes the next tap load the length chosen on the
			// time screen. While running, the clock keeps its remainder, and a new length only
			// shows up when the next quarter is loaded in onFinish.
			if (isGoing == 0) {

				isGoing = 0;
				timeLoaded = 0;
				timer.setText("修改时间");
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SetTime.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SetTime.class);
				startActivity(intent);
			}

			return true;
		}

	}

	class addPointA implements View.OnClickListener {
		public void onClick(View v) {
			
			// The tap at 199 warns and still adds, so this score can reach 200; later taps do
			// nothing.
			if(team1.getPoints() == 199)
			{
				Toast toast1;
				toast1 = Toast.makeText(getApplicationContext(),
						"为了您的身体健康，请立即终止比赛", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast1.show();
			}
			
			if (team1.getPoints() <= 199) {
				team1.addPoints();
				pointsA.setText("" + team1.getPoints() + " ");
			}
		}
	}

	class addPointB implements View.OnClickListener {
		public void onClick(View v) {
			// The tap at 199 only warns, because adding needs a score under 199, so this score
			// stops at 199.
			if (team2.getPoints() == 199) {
				Toast toast2;
				toast2 = Toast.makeText(getApplicationContext(),
						"为了您的身体健康，请立即终止比赛", Toast.LENGTH_LONG);
				toast2.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast2.show();
			}
			if (team2.getPoints() < 199) {
				team2.addPoints();
				pointsB.setText(" " + team2.getPoints());
			}

		}
	}

	class reducePointA implements View.OnLongClickListener {
		public boolean onLongClick(View v) {
			Toast toast1;
			// A long press only reduces the score when it is above zero; at zero it shows a toast
			// instead.
			if (team1.getPoints() == 0) {
				toast1 = Toast.makeText(getApplicationContext(), "抱歉，球队得分不能为负分",
						Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.LEFT, 0, 0);
				toast1.show();
			} else if (team1.getPoints() > 0) {
				team1.reducePoints();
				pointsA.setText("" + team1.getPoints() + " ");
			}
			return true;
		}
	}

	class reducePointB implements View.OnLongClickListener {

		public boolean onLongClick(View v) {
			Toast toast2;
			if (team2.getPoints() == 0) {
				toast2 = Toast.makeText(getApplicationContext(), "抱歉，球队得分不能为负分",
						Toast.LENGTH_LONG);
				toast2.setGravity(Gravity.RIGHT, 0, 0);
				toast2.show();
			} else if (team2.getPoints() > 0) {
				team2.reducePoints();
				pointsB.setText(" " + team2.getPoints());
			}

			return true;
		}
	}

}
