/*
 * Feedback screen that lists feedback messages and sends new ones. On create it clears the stored
 * comment-notice flag and the in-memory one, sends a broadcast, shows a loading dialog and starts
 * FeedbackTask, which reports through FeedbackHandler. Sending builds a user Feedback from the
 * text box and starts SendFeedbackTask with it. It also appends the message to feedbackList at
 * once, so it appears before the send finishes.
 */
package fm.alarmclock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.adapter.FeedbackListAdapter;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.common.FeedbackTask;
import fm.alarmclock.common.MessageSource;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈
 * 
 */
public class FeedbackActivity extends SherlockActivity implements
		View.OnClickListener {
	MyApplication app;
	ListView listView;
	FeedbackListAdapter adapter;
	ProgressDialog progressDialog;
	List<Feedback> feedbackList = new ArrayList<Feedback>();
	/* 发送按钮 */
	private Button sendButton;
	/* 输入框 */
	private EditText contentEdit;

	/**
	 * Built as the activity is constructed, and handed to FeedbackTask in loadFeedbacks.
	 */
	private Handler handler = new FeedbackHandler(this);

	/* 初始化控件 */
	private void initViews() {
		sendButton = (Button) findViewById(R.id.feedback_button);
		sendButton.setOnClickListener(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		listView = (ListView) findViewById(R.id.feedback_list);
		// A header row from feedback_item_from sits above the messages.
		listView.addHeaderView(View.inflate(this, R.layout.feedback_item_from,
				null));
	}

	private void sendFeedback(Feedback feedback) {
		new SendFeedbackTask(this, feedback).execute();
	}

	private void loadFeedbacks() {
		// progressDialog is created in onCreate before this is called, so it exists here.
		progressDialog.show();
		new FeedbackTask(this, handler).execute();
	}

	/* 判断是否为空 */
	private boolean isContentEmpty() {
		// Only an exactly empty box counts as empty; text made of spaces alone is sent.
		return "".equals(contentEdit.getText().toString()) ? true : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_button:
			if (isContentEmpty()) {
				// The toast uses the application context.
				Toast.makeText(app, "亲，请先填写反馈内容！", Toast.LENGTH_SHORT).show();
			} else {
				Feedback feedback = new Feedback();
				feedback.setMessage(contentEdit.getText().toString());
				feedback.setCreateAt(DateUtils.getCurrentTime());
				feedback.setMessageSource(MessageSource.User);
				sendFeedback(feedback);
				// Added locally right after the send starts, without waiting for its result, and
				// the list then scrolls to the last entry.
				feedbackList.add(feedback);
				contentEdit.setText("");
				adapter.notifyDataSetChanged();
				listView.setSelection(feedbackList.size() - 1);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		/* 设置图标 */
		getSupportActionBar().setIcon(R.drawable.ic_feedback);
		app = (MyApplication) getApplicationContext();
		// 隐藏图标
		SharedPreferences sp = app.getPreferences(this);
		SharedPreferences.Editor ed = sp.edit();
		// Clears the stored comment flag; the broadcast below uses the EXTRA_TEXT constant as its
		// action.
		ed.putBoolean(CacheKey.COMMENT.getKey(), false);
		ed.commit();
		Intent noticeIntent = new Intent();
		noticeIntent.setAction(Intent.EXTRA_TEXT);
		app.setCommentNotified(false);
		sendBroadcast(noticeIntent);
		/* 创建dialog */
		progressDialog = app.showProgressDialog(this, "正在加载...");
		initViews();
		loadFeedbacks();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.feeedback_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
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
