/*
 * Screen for editing one alarm: it shows the label, repeat days and time, and opens dialogs to
 * change the time and the weekdays. onCreate loads all stored alarms and works only on the first,
 * or on a new Alarm when none exist, then fills the views and wires the enable switch. The dialog
 * buttons and the switch get listener objects built with this activity. The fields alarm,
 * timePicker, repeatView and enableSwitch are package-visible so that such code can reach them.
 * formatRemainingTime builds the toast that reports how long remains until the next occurrence.
 */
package fm.alarmclock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.R;
import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.dao.AlarmDao;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.DaysOfWeek;

import java.util.Calendar;
import java.util.List;

/**
 * 闹钟设置
 * 
 */
public class AlarmClockListActivity extends SherlockActivity implements
		View.OnClickListener {
	TextView repeatView;
	Alarm alarm;
	private TextView titleView;
	/* 重复闹钟 */
	private View repeatLayout;
	private TextView weekView;
	private TextView timeView;
	private ImageButton editButton;
	TimePicker timePicker;
	private AlarmDao alarmStore;
	/* 开关 */
	Switch enableSwitch;

	final void refreshViews() {
		// 设置内容
		titleView.setText(alarm.getLabel());
		weekView.setText(alarm.getDaysOfWeek().describe(this, true));
		// Hours are not padded but minutes are: hour 7 and minute 5 show as 7:05.
		timeView.setText(new StringBuilder().append(alarm.getHour()).append(":")
				.append(
						alarm.getMinutes() < 10 ? ("0" + alarm.getMinutes())
								: alarm.getMinutes()).toString());
	}

	final void showRemainingTime(Context c, int Hour, int Minutes,
			DaysOfWeek Days) {
		// nextOccurrence picks the next matching time from the hour, minute and repeat days; the
		// toast then shows the gap from now.
		Calendar AlarmTime = AlarmScheduler.nextOccurrence(Hour, Minutes, Days);
		showRemainingToast(c, AlarmTime.getTimeInMillis());
	}

	private void showRemainingToast(Context c, long AlarmTimeMilliSec) {
		Toast.makeText(c, formatRemainingTime(c, AlarmTimeMilliSec),
				Toast.LENGTH_LONG).show();
	}

	private String formatRemainingTime(Context c, long AlarmTimeMilliSec) {
		// The split uses truncating division: 93,900,000 ms gives TotalHrs 26, so Days is 1 and
		// Hrs is 2, and 1565 whole minutes mod 60 gives Minute 5.
		long RemainingMiliSec = AlarmTimeMilliSec - System.currentTimeMillis();
		long TotalHrs = RemainingMiliSec / DateUtils.HOUR_IN_MILLIS, Days = TotalHrs / 24, Hrs = (TotalHrs % 24), Minute = (RemainingMiliSec / DateUtils.MINUTE_IN_MILLIS) % 60;
		String Days_, Hrs_, Minutes_;
		// plural or singular day/days
		if (Days == 0)
			Days_ = "";
		else if (Days == 1)
			Days_ = c.getString(R.string.day);
		else
			Days_ = c.getString(R.string.days, Long.toString(Days));
		// plural or singular hour/hours
		if (Hrs == 0)
			Hrs_ = "";
		else if (Hrs == 1)
			Hrs_ = c.getString(R.string.hour);
		else
			Hrs_ = c.getString(R.string.hours, Long.toString(Hrs));
		// plural or singular minute/minutes
		if (Minute == 0)
			Minutes_ = "";
		else if (Minute == 1)
			Minutes_ = c.getString(R.string.minute);
		else
			Minutes_ = c.getString(R.string.minutes, Long.toString(Minute));
		// assemble the string
		int DispKind = 0; // bit 2 = minute, bit 1 = hour, bit 0 = day
		DispKind |= (Days > 0 ? 1 : 0);
		DispKind |= (Hrs > 0 ? 2 : 0);
		DispKind |= (Minute > 0 ? 4 : 0);
		// The mask indexes the alarm_set array. In the example above all three parts are present,
		// so DispKind is 7 and that entry receives the day, hour and minute phrases; any part that
		// is zero is passed as an empty string.
		return String.format(c.getResources().getStringArray(R.array.alarm_set)[DispKind], Days_, Hrs_, Minutes_);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 设置重复闹钟 */
		case R.id.repeat_alarmclock_layout:
			// 构建对话框
			new AlertDialog.Builder(this)
					.setTitle("重复闹钟")
					.setMultiChoiceItems(R.array.week, alarm.daysOfWeek.getBooleanArray(), new DaysOfWeekChoiceListener(this))
					.setPositiveButton(R.string.ok, new DaysOfWeekClickListener(this))
					.setNegativeButton(R.string.cancel, new AlarmListNoOpClickListener(this))
					.show();
			break;

		/* 设置闹钟 */
		case R.id.alarmclock_edit_button:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.alarmclock_dialog, null);
			// Kept in a field, so it can be read outside this method after the dialog's buttons
			// are pressed.
			timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(true);
			/* 设置时间 */
			timePicker.setCurrentHour(alarm.getHour());
			timePicker.setCurrentMinute(alarm.getMinutes());
			/* 闹钟重复 */
			repeatLayout = dialogView.findViewById(R.id.repeat_alarmclock_layout);
			repeatView = (TextView) dialogView.findViewById(R.id.set_repeat_alarmclock);
			repeatView.setText(alarm.daysOfWeek.describe(
					this.getApplicationContext(), true));
			// This activity handles the row's click, which comes back into onClick as
			// repeat_alarmclock_layout and opens the weekday dialog on top of the time dialog.
			repeatLayout.setOnClickListener(this);
			// 设置自定义布局
			builder.setTitle(R.string.news_alarmclock);
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new AlarmTimePickedListener(this));
			builder.setNegativeButton("取消", new AlarmTimeCancelListener(this));
			builder.create().show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmclock_list);
		editButton = (ImageButton) findViewById(R.id.alarmclock_edit_button);
		/* 设置开关 */
		enableSwitch = (Switch) findViewById(R.id.alarmclock_bt);
		editButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.alarmclock_title);
		weekView = (TextView) findViewById(R.id.alarmclock_week);
		timeView = (TextView) findViewById(R.id.time);
		alarmStore = new AlarmDao(this);
		List<Alarm> alarms = alarmStore.listAll();
		/* 每次只操作一个闹钟，取列表中的第一个 */
		if (alarms.size() > 0) {
			alarm = alarms.get(0);
		} else {
			// With no stored alarm, a new default Alarm is shown and edited.
			alarm = new Alarm();
		}
		refreshViews();
		/* 设置开关监听 */
		enableSwitch.setOnClickListener(new AlarmSwitchListener(this));
		// Called after the listener is attached; setChecked does not fire an OnClickListener, so
		// loading the state triggers no action.
		enableSwitch.setChecked(alarm.isEnabled());
		getSupportActionBar().setIcon(R.drawable.ic_alarmclock);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up in the action bar simply closes this screen.
			finish();
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
