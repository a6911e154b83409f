/*
 * Base for the app's activities. On create it fixes the screen orientation, hides the title bar
 * and caches the application object. It reports pause and resume to the analytics agent. On
 * destroy it cancels a subclass's pending task and dismisses its dialog.
 */
package fm.alarmclock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.MyApplication;

public abstract class  BaseActivity extends Activity {

	protected MyApplication app;
	
	protected AlertDialog dialog;
	protected AsyncTask task;
	private int flag = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		app = (MyApplication) this.getApplicationContext();
		// A window feature must be requested before any content view is set, so this runs ahead of
		// super.onCreate and the subclass's own layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void onDestroy(){
		Log.d("BasicActivity", this.getClass().getSimpleName() + " onDestroy() invoked!!");
    	super.onDestroy();
    	
    	// cancel(false) lets a running doInBackground finish but replaces onPostExecute with
    	// onCancelled; clearing the field drops the activity's hold on the task.
    	if ( task != null  &&  !task.isCancelled())  {
    		
    		task.cancel(false);
    		task = null;
    	}
    	// A dialog still showing is dismissed so it is not left attached to the destroyed
    	// activity's window.
    	if ( dialog != null ) {
    		
    		dialog.dismiss();
    		dialog = null;
    	}
    	
    }
    
    
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    }  
    
    public void onResume() {  
        super.onResume();  
        MobclickAgent.onResume(this);  
    }  
}
