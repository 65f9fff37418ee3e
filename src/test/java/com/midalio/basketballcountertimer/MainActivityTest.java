/*
 * Drives MainActivity under Robolectric through what a user can do: taps, long presses, menu
 * choices, Back key events, activity results and a rotation, checking the text and visibility of
 * its views afterwards. Each test starts from startWithoutHelp, which sets MainActivity's static
 * start counter and builds a set-up activity. Helpers click views by id and then run the paused
 * main looper, so posted work, toasts and clock ticks happen before the asserts. next() takes the
 * last intent the activity started, checks its target class and builds that screen from the same
 * intent, so that submit and refuse can drive it.
 */
package com.midalio.basketballcountertimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import net.youmi.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner keeps the main looper paused, so the clock only moves when idle()
 * advances it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so rotatingKeepsTheRunningGame can push a configuration change; start() replaces both
	 * fields on every call.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startWithoutHelp() throws Exception {
		// With a count of 4 the help overlay stays hidden; the first test shows counts 0 to 3
		// showing it and the next start not.
		setStarts(4);
		start();
	}

	/** MainActivity counts its starts in a static field that outlives one test. */
	private static void setStarts(int starts) throws Exception {
		// The field is private and static, so it is set by reflection with a null target; renaming
		// it in MainActivity makes every test fail with NoSuchFieldException.
		Field tips = MainActivity.class.getDeclaredField("Tips");
		tips.setAccessible(true);
		tips.setInt(null, starts);
	}

	private void start() {
		// setup() takes the new activity through create, start and resume, so its views can be
		// found and clicked right away.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tap(int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
		// The looper is drained once, after the whole loop, so work posted by the clicks runs
		// before the caller's asserts.
		idle(Duration.ZERO);
	}

	private void press(int id) {
		activity.findViewById(id).performLongClick();
	}

	private static void idle(Duration time) {
		// idleFor moves the looper clock forward and runs every task due in that span;
		// Duration.ZERO runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private boolean shows(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private <T extends Activity> T next(Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls walk through
		// started screens in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void submit(Activity screen, int field, String typed) {
		((TextView) screen.findViewById(field)).setText(typed);
		screen.findViewById(R.id.submit).performClick();
		// Accepted input must close the screen, while refuse expects the same click to leave it
		// open.
		assertTrue(screen.isFinishing());
	}

	private void refuse(Activity screen, int field, String typed) {
		((TextView) screen.findViewById(field)).setText(typed);
		screen.findViewById(R.id.submit).performClick();
		assertFalse(screen.isFinishing());
	}

	private void menu(String title) {
		// Robolectric's fake menu lets the activity inflate its options; every item whose title
		// matches is selected.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	private AlertDialog exitDialog() {
		idle(Duration.ZERO);
		// The title check makes sure the latest dialog is the exit dialog and not some other
		// dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出程序", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private void clickButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle(Duration.ZERO);
	}

	@Test
	public void startShowsAFreshScoreboardAndHelpOnTheFirstFourStarts() throws Exception {
		// These three points go to the activity built in setUp; the restarts then show that a new
		// activity starts again from 0, with team A's score padded after the number and team B's
		// before it.
		tap(R.id.pointsA, 3);
		setStarts(0);
		for (int i = 0; i < 4; i++) {
			start();
			assertTrue(shows(R.id.teamTip));
		}
		assertEquals("0 ", text(R.id.pointsA));
		assertEquals(" 0", text(R.id.pointsB));
		assertEquals("白队", text(R.id.teamName1));
		assertEquals("红队", text(R.id.teamName2));
		assertEquals("开始", text(R.id.timer));
		// The quarter length is in minutes: 12 here shows as "12:0" on the first timer tap.
		assertEquals(12, MainActivity.getTime());
		tap(R.id.pointsA, 1);
		assertEquals("1 ", text(R.id.pointsA));

		start();
		assertFalse(shows(R.id.teamTip));
	}

	@Test
	public void helpOverlaysFollowEachOtherTapByTap() throws Exception {
		setStarts(0);
		start();
		tap(R.id.teamTip, 1);
		assertFalse(shows(R.id.teamTip));
		assertTrue(shows(R.id.pointTip));
		tap(R.id.pointTip, 1);
		assertFalse(shows(R.id.pointTip));
		assertTrue(shows(R.id.timeTip));
		tap(R.id.timeTip, 1);
		assertFalse(shows(R.id.timeTip));
	}

	@Test
	public void tapAddsAPointToThatTeam() {
		tap(R.id.pointsA, 2);
		tap(R.id.pointsB, 1);
		assertEquals("2 ", text(R.id.pointsA));
		assertEquals(" 1", text(R.id.pointsB));
	}

	@Test
	public void scoresWarnAt199AndStopAt200ForTeam1And199ForTeam2() {
		tap(R.id.pointsA, 199);
		tap(R.id.pointsB, 199);
		assertEquals(0, ShadowToast.shownToastCount());
		// After 199 taps each, two more on team A leave 200 and one toast; one more on team B
		// leaves 199 and a second toast.
		tap(R.id.pointsA, 2);
		assertEquals("200 ", text(R.id.pointsA));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("为了您的身体健康，请立即终止比赛", ShadowToast.getTextOfLatestToast());
		tap(R.id.pointsB, 1);
		assertEquals(" 199", text(R.id.pointsB));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void longPressTakesAPointOffDownToZero() {
		tap(R.id.pointsA, 1);
		tap(R.id.pointsB, 2);
		// Scores go 1 to 0 and 2 to 1 silently; later presses at 0 leave the score at 0 and raise
		// a toast, for two toasts in all.
		press(R.id.pointsA);
		press(R.id.pointsB);
		assertEquals("0 ", text(R.id.pointsA));
		assertEquals(" 1", text(R.id.pointsB));
		assertEquals(0, ShadowToast.shownToastCount());

		press(R.id.pointsA);
		assertEquals("0 ", text(R.id.pointsA));
		assertEquals("抱歉，球队得分不能为负分", ShadowToast.getTextOfLatestToast());
		press(R.id.pointsB);
		press(R.id.pointsB);
		assertEquals(" 0", text(R.id.pointsB));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void teamNamesAreSetOnTheirOwnScreens() {
		// A short tap on a name only gives a toast; the long press opens that team's name screen.
		tap(R.id.teamName1, 1);
		assertEquals("请长按设置白队队名", ShadowToast.getTextOfLatestToast());
		tap(R.id.teamName2, 1);
		assertEquals("请长按设置红队队名", ShadowToast.getTextOfLatestToast());

		press(R.id.teamName1);
		submit(next(SetTeam1.class), R.id.nameOfTeam1, "湖人");
		press(R.id.teamName2);
		submit(next(SetTeam2.class), R.id.nameOfTeam2, "火箭");
		assertEquals("湖人", text(R.id.teamName1));
		assertEquals("火箭", text(R.id.teamName2));
	}

	@Test
	public void clockCountsDownPausesAndResumesFromTheLastShownSecond() {
		tap(R.id.timer, 1);
		assertEquals("12:0", text(R.id.timer));
		// 1.5 s after the start the first tick has run: 12:00 minus 1 s shows 11:59.
		idle(Duration.ofMillis(1500));
		assertEquals("11:59", text(R.id.timer));
		tap(R.id.timer, 1);
		idle(Duration.ofSeconds(10));
		assertEquals("11:59", text(R.id.timer));
		tap(R.id.timer, 1);
		assertEquals("11:59", text(R.id.timer));
		// 65 s after resuming from 11:59 the clock shows 11:59 minus 1:05 = 10:54, so the pause
		// cost no time.
		idle(Duration.ofSeconds(65));
		assertEquals("10:54", text(R.id.timer));
	}

	@Test
	public void clockRunsFourQuartersThenFiveMinuteOvertimes() {
		for (int quarter = 1; quarter <= 4; quarter++) {
			tap(R.id.timer, 1);
			assertEquals("12:0", text(R.id.timer));
			idle(Duration.ofMinutes(12));
			// Each 12-minute quarter ends on a text carrying its number; taps after the fourth
			// start 5-minute overtimes.
			assertEquals("第" + quarter + "节结束", text(R.id.timer));
		}
		for (int overtime = 1; overtime <= 2; overtime++) {
			tap(R.id.timer, 1);
			assertEquals("5:0", text(R.id.timer));
			idle(Duration.ofMinutes(5));
			assertEquals("加时结束", text(R.id.timer));
		}
	}

	@Test
	public void newQuarterLengthLoadsOnTheNextTapAfterALongPressWhilePaused() {
		press(R.id.timer);
		assertEquals("修改时间", text(R.id.timer));
		SetTime setTime = next(SetTime.class);
		// Eleven digits are refused by the time screen, and the screen stays open.
		refuse(setTime, R.id.time, "99999999999");
		submit(setTime, R.id.time, "10");
		assertEquals("设置成功!暂停开始后生效。", ShadowToast.getTextOfLatestToast());
		assertEquals(10, MainActivity.getTime());
		tap(R.id.timer, 1);
		assertEquals("10:0", text(R.id.timer));
	}

	@Test
	public void longPressWhileRunningKeepsTheRunningQuarter() {
		tap(R.id.timer, 1);
		idle(Duration.ofSeconds(1));
		press(R.id.timer);
		submit(next(SetTime.class), R.id.time, "10");
		idle(Duration.ofSeconds(1));
		assertEquals("11:58", text(R.id.timer));
		tap(R.id.timer, 2);
		assertEquals("11:58", text(R.id.timer));
	}

	@Test
	public void optionsMenuOpensSettingHelpAndExit() {
		menu("设置");
		next(Setting.class);
		menu("帮助");
		assertTrue(shows(R.id.teamTip));
		menu("退出");
		exitDialog();
	}

	@Test
	public void exitDialogCancelsRecommendsAndQuits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A repeated Back event, with a repeat count of 1, opens no dialog; only the first press
		// does.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		idle(Duration.ZERO);
		assertNull(ShadowAlertDialog.getLatestDialog());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog dialog = exitDialog();
		clickButton(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		clickButton(exitDialog(), DialogInterface.BUTTON_NEUTRAL);
		// The neutral button asks for the offer wall, seen here as one log line under its tag.
		assertEquals(1, ShadowLog.getLogsForTag("YoumiOffersManager").size());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		clickButton(exitDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingShowsTheBannerAndAppliesOnlyFilledFields() {
		menu("设置");
		Setting setting = next(Setting.class);
		LinearLayout adLayout = setting.findViewById(R.id.AdLayout);
		// Setting puts an AdView as the first child of its ad layout.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		((TextView) setting.findViewById(R.id.nameOfTeam1)).setText("湖人");
		refuse(setting, R.id.time, "99999999999");
		// Only the filled-in team 1 name and the time are applied; team 2 keeps its default name.
		submit(setting, R.id.time, "8");
		assertEquals(8, MainActivity.getTime());
		assertEquals("湖人", text(R.id.teamName1));
		assertEquals("红队", text(R.id.teamName2));
	}

	@Test
	public void rotatingKeepsTheRunningGame() {
		tap(R.id.pointsA, 2);
		MainActivity.setTeam2("火箭");
		tap(R.id.timer, 1);
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
		// Landscape with the hardware keyboard shown; assertSame proves the activity handles the
		// change itself and is not rebuilt, so score, name and running clock all remain.
		controller.configurationChange(turned);
		assertSame(activity, controller.get());
		idle(Duration.ofSeconds(1));
		assertEquals("2 ", text(R.id.pointsA));
		assertEquals("火箭", text(R.id.teamName2));
		assertEquals("11:59", text(R.id.timer));
	}

	@Test
	public void onlyAnOkForBackExitClosesTheScoreboard() {
		// Only request code 0 with RESULT_OK finishes the scoreboard; code 1, or code 0 with
		// RESULT_CANCELED, does nothing.
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		activity.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertFalse(activity.isFinishing());
		activity.onActivityResult(0, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldsKeepNamesAndLengthAndStillClose() {
		press(R.id.teamName1);
		submit(next(SetTeam1.class), R.id.nameOfTeam1, "");
		press(R.id.teamName2);
		submit(next(SetTeam2.class), R.id.nameOfTeam2, "");
		press(R.id.timer);
		submit(next(SetTime.class), R.id.time, "");
		assertEquals("白队", text(R.id.teamName1));
		assertEquals("红队", text(R.id.teamName2));
		assertEquals(12, MainActivity.getTime());
	}
}
