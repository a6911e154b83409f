/*
 * Plays the application's current playlist item with one MediaPlayer, from a local file or
 * streamed from its URL, and keeps a foreground notification with playback controls.
 * onStartCommand passes each intent and its start id to FMPlayerHandler on a HandlerThread.
 * playCurrent calls startPlayback, which prepares asynchronously. onPrepared sets the prepared
 * flag and calls startUpdates, which calls play and starts a StatusUpdater that calls
 * broadcastStatus every second. The prepared flag guards each player call, most methods lock on
 * the service, and the sticky CHANGE broadcast holding the playing state is replaced on every
 * change.
 */
package fm.alarmclock.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.activity.FmMainActivity;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.common.PlayRecordTask;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.AudioFocusHelper;
import fm.alarmclock.util.NetworkHelper;
import fm.alarmclock.util.ResourceFileFinder;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Plays downloaded resources or streams them in the background, showing a
 * notification with playback controls while running. User actions arrive as
 * intents and are handled on a separate worker thread.
 */

public class FMPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String LOG_TAG = FMPlayerService.class.getName();

    /**
     * The media player of this service.
     */
    MediaPlayer player;
    /**
     * Start id passed to stopSelfResult when the service stops itself.
     */
    int startId;
    /**
     * The current thread that retrieves information about the
     * {@link #player} every second and sends a broadcast notification
     * about the playing information.
     */
    private Thread updateThread;
    /**
     * Created in onCreate on the looper of a HandlerThread, which onDestroy quits; every start
     * intent reaches it as a message.
     */
    private FMPlayerHandler workerHandler;
    private Looper looper;
    /**
     * Only the PLAY_ENTRY branch of handleIntent writes this field, and nothing here clears it.
     * Once it is set, each completed item goes on to the next entry instead of stopping the
     * service.
     */
    private String action;
    /**
     * True from onPrepared until stopPlayback, a player stop in pausePlayback,
     * handleConnectionError's reset or onError. Position, seek, play and status calls check it so
     * that no MediaPlayer call is made before preparation.
     */
    private boolean prepared = false;
    /**
     * Set once player.start has been called. Otherwise onDestroy clears the player's listeners
     * before it releases the player.
     */
    private boolean started = false;
    /**
     * playCurrent stops retrying once this reaches 3; each playCurrent call starts again from 0.
     */
    private int errorCount = 0;
    /**
     * Delay in milliseconds after a connection error, multiplied by 5 each time: 1, 5, 25, 125,
     * 625, 3125, 15625, then 78125, which is capped to 30000.
     */
    private int retryDelay = 1;

    private AudioFocusHelper audioFocusHelper;
    private Resource currentResource;
    private MyApplication app;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneListener;
    boolean pausedByCall = false;
    Vibrator vibrator;
    private Context context;
    /**
     * Last buffering percentage reported; playCurrent sets it to 100 for local files, and it is
     * sent in each UPDATE broadcast.
     */
    private int bufferPercent = 0;
    private Intent updateIntent;
    /**
     * The last sticky CHANGE broadcast, removed before each replacement so that at most one
     * playing-state broadcast stays sticky.
     */
    private Intent statusIntent;
    /**
     * Time of the previous playNextEntry call, used by isRapidSkip.
     */
    private long lastNextTime = 0L;

    private BroadcastReceiver noOpReceiver = new NoOpReceiver(this);

    /**
     * Seek requests that arrive before preparation are dropped.
     */
    synchronized void seekTo(int msec) {
        if (prepared)
            player.seekTo(msec);
    }

    /**
     * Resets the {@link #player}, prepares the given path or URL
     * asynchronously and broadcasts a sticky playing-state change.
     */
    private void startPlayback(String path) throws IOException {
        // stopPlayback first abandons audio focus and stops a prepared player. prepared stays
        // false until onPrepared, yet IS_PLAYING true is broadcast as soon as preparation begins.
        Log.d(LOG_TAG, "playNew");
        stopPlayback();
        Log.d(LOG_TAG, "listening to " + path);
        synchronized (this) {
            Log.d(LOG_TAG, "reset: " + path);
            player.reset();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.d(LOG_TAG, "Preparing: " + path);
            // Returns at once; the result arrives later through onPrepared or onError.
            player.prepareAsync();
            Log.d(LOG_TAG, "Waiting for prepare");
            if (statusIntent != null) {
                getApplicationContext().removeStickyBroadcast(statusIntent);
            }
            statusIntent = new Intent("fm.alarmclock.service.CHANGE");
            statusIntent.putExtra("fm.alarmclock.service.IS_PLAYING",
                    true);
            getApplicationContext().sendStickyBroadcast(statusIntent);
        }
    }

    /**
     * Pause playback. Invokes {@link #player}.pause() to allow the user to
     * pause/resume the currently playing item.
     *
     * @param keepAudioFocus - true to keep the audio focus, false to abandon it.
     */
    synchronized void pausePlayback(boolean keepAudioFocus) {
        // With no current resource the player is stopped and marked unprepared rather than paused.
        // The sticky state is set to not playing even when nothing was prepared.
        Log.d(LOG_TAG, "pause");
        if (prepared) {
            app.setDataReady(false);
            if (currentResource == null) {
                prepared = false;
                player.stop();
            } else {
                player.pause();
                updateNotification();
            }
        }
        if (!keepAudioFocus) {
            audioFocusHelper.abandonFocus();
        }

        if (statusIntent != null) {
            getApplicationContext().removeStickyBroadcast(statusIntent);
        }
        statusIntent = new Intent("fm.alarmclock.service.CHANGE");
        statusIntent.putExtra("fm.alarmclock.service.IS_PLAYING", false);
        getApplicationContext().sendStickyBroadcast(statusIntent);
    }

    /**
     * Listens to the accelerometer at the fastest rate with the ShakeListener made in onCreate.
     */
    private void registerShakeSensor(){
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    private void unregisterShakeSensor(){
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Resume the playback that may or may not have been paused by
     * {@link #pausePlayback(boolean)}.
     */
    private void resumePlayback() {

        // Does nothing without a current resource. A prepared player goes on from its position
        // through play; otherwise the item is loaded again through playCurrent.
        if (currentResource != null) {
            if (prepared) {
                play();
                if (statusIntent != null) {
                    getApplicationContext().removeStickyBroadcast(statusIntent);
                }
                statusIntent = new Intent("fm.alarmclock.service.CHANGE");
                statusIntent.putExtra("fm.alarmclock.service.IS_PLAYING",
                        true);
                getApplicationContext().sendStickyBroadcast(statusIntent);
            } else {
                playCurrent();
            }
        }
    }

    /**
     * Play the current resource, from a local file when one is available,
     * otherwise streamed from its URL.
     *
     * @return true if playback started successfully, false otherwise.
     */
    private boolean playCurrent() {

        // With a non-empty list, the current item is fetched again and marked as played with the
        // present time in the database; a failure to store this is printed and ignored.
        boolean result = true;
        if (app.getResourceList() != null && app.getResourceList().size() > 0) {
            currentResource = app.getCurrentItem();
            //设置播放标识
            try {
                PlayerDao dao = new PlayerDao(this);
                currentResource.setPlay(true);
                currentResource.setPlayTime(System.currentTimeMillis());
                dao.updateResource(currentResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only IOException and IllegalStateException count toward the limit of three tries.
        // Connection errors wait retryDelay and try again without counting.
        errorCount = 0;
        while (errorCount < 3) {
            try {
                if (currentResource != null && (currentResource.getUrl() != null)) {
                    ResourceFileFinder resourceFinder = new ResourceFileFinder();
                    File file = null;
                    // While auto-play is enabled, which DownloadThread sets during its scan, no
                    // local file is looked up and the item streams.
                    if (!app.getAutoPlayEnabled()) {
                        file = resourceFinder.getFile(currentResource, context);
                    }
                    if (file != null) {
                        Log.d(LOG_TAG, "离线播放");
                        bufferPercent = 100;
                        startPlayback(file.getAbsolutePath());
                    } else {
                        if (NetworkHelper.isConnected(context)) {
                            Log.d(LOG_TAG, "在线播放");
                            String url = currentResource.getUrl();
                            // Records on the resource whether this stream runs over a 3G network.
                            currentResource.set3GDownload(NetworkHelper.is3GNetwork(context));
                            startPlayback(url);
                        } else {
                            // With neither a local file nor a network, the next entry is tried and
                            // result stays true.
                            playNextEntry();
                        }
                    }
                } else {
                    // A missing resource or URL sends an ERROR broadcast with the InvalidPlayable
                    // ordinal, 2.
                    Intent notification = new Intent("fm.alarmclock.service.ERROR");
                    notification.putExtra("fm.alarmclock.service.ERROR", PLAYBACK_SERVICE_ERROR.InvalidPlayable.ordinal());
                    getApplicationContext().sendBroadcast(notification);
                    result = false;
                }
                // Reached after a try that threw nothing; true means preparation began, not that
                // it finished.
                return result;
            } catch (UnknownHostException e) {
                Log.w(LOG_TAG, "Unknown host in playCurrent");
                handleConnectionError();
            } catch (ConnectException e) {
                Log.w(LOG_TAG, "Connect exception in playCurrent");
                handleConnectionError();
            } catch (IOException e) {
                Log.e(LOG_TAG,
                        "IOException on playlist entry "
                                + currentResource.getId(), e);
                incrementErrorCount();
            } catch (IllegalStateException e) {
                Log.e(LOG_TAG,
                        "Illegal state exception trying to play entry "
                                + currentResource.getId(), e);
                incrementErrorCount();
            }
        }
        return false;
    }

    /**
     * Advance to the next playlist entry and stream it.
     */
    final void playNextEntry() {
        // Calls that come less than 2 seconds after the previous one are ignored. Otherwise it
        // moves to the next index in the group; from the last index it moves to the next group,
        // where selectPlayableResource picks the item; after the last group, or with an empty
        // list, the service stops.
        Log.d(LOG_TAG, "playNextEntry");

        if (!isRapidSkip()) {
            int currentIndex = this.app.getCurrentIndex();
            int currentGroup = this.app.getSelectedGroup();
            // The index must be below size - 1: with 5 items, index 3 moves to 4, while index 4
            // falls to the next-group check.
            if (this.app.getResourceList().size() > 0 && (this.app.getResourceList().size() - 1) > currentIndex) {

                this.app.setCurrentIndex(currentIndex + 1);

                currentResource = this.app.getCurrentItem();

                playCurrent();
            } else {
                if (this.app.getResourceList().size() - 1 == currentIndex && this.app.getCategoryNames().size() - 1 > currentGroup) {
                    //转到下一组重新开始播放
                    this.app.setSelectedGroup(currentGroup + 1);
                    this.app.selectPlayableResource();
                    currentResource = this.app.getCurrentItem();
                    playCurrent();
                } else {
                    stopSelf();
                }

            }
        }

    }

    /**
     * Does nothing at the first item, and never steps back into an earlier group.
     */
    private void playPrevious() {
        int currentIndex = this.app.getCurrentIndex();
        if (this.app.getResourceList().size() > 0 && currentIndex > 0) {
            this.app.setCurrentIndex(currentIndex - 1);

            currentResource = this.app.getCurrentItem();
            playCurrent();
        }


    }

    /**
     * @return the position of the seek pointer. Returns 0 if the
     * {@link #player} is not yet prepared.
     */
    final synchronized int getPosition() {
            return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * @return true if the {@link #player} is playing, false otherwise.
     */
    final synchronized boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Start the playback of the {@link #player} and ask the download service
     * to fetch the next resources. No-op if not prepared.
     */
    final synchronized void play() {
        // Needs a prepared player and a current resource. If audio focus is refused, the player
        // stays as it is. Each start asks FMDownloadService for DOWNLOAD_NEXT and refreshes the
        // notification.
        if (prepared && currentResource != null) {
            Log.d(LOG_TAG, "play " + currentResource.getId());
            if (!audioFocusHelper.requestFocus()) {
                Log.d(LOG_TAG, "Unable to get audio focus, so stop");
            } else {
                player.setOnBufferingUpdateListener(this);
                app.setDataReady(true);
                player.start();
                this.started = true;
                Intent downloadNextServiceIntent = new Intent(context, FMDownloadService.class);
                downloadNextServiceIntent.setAction("fm.alarmclock.service.DOWNLOAD_NEXT");
                startService(downloadNextServiceIntent);
                updateNotification();
            }
        } else {
            Log.e(LOG_TAG, "play - not prepared");
        }
    }

    /**
     * Audio focus is always abandoned, but stop is called only on a prepared player, since
     * MediaPlayer rejects stop in its idle state.
     */
    private synchronized void stopPlayback() {
        Log.d(LOG_TAG, "stop");

        audioFocusHelper.abandonFocus();
        if (prepared) {
            prepared = false;
            player.stop();
        }

    }

    /**
     * Starts playing and repeatedly broadcasts audio progress data every
     * second while {@link #player} is prepared.
     */
    private void startUpdates() {
        // Runs from both onPrepared and onSeekComplete. The old updater is interrupted first so
        // that only one keeps broadcasting; StatusUpdater ends when an interrupt reaches its
        // sleep.
        play();
        if (updateThread != null) {
            updateThread.interrupt();
        }
        updateThread = new Thread(new StatusUpdater(this));
        updateThread.start();
    }

    /**
     * Broadcasts the status of the player to the intent receivers of the
     * application.
     */
    final synchronized void broadcastStatus() {
        // Sends nothing before preparation; the UPDATE broadcast is not sticky.
        if (player != null && prepared) {
            if (updateIntent != null) {
                getApplicationContext().removeStickyBroadcast(updateIntent);
                updateIntent = null;
            }

            int duration = player.getDuration();
            int position = player.getCurrentPosition();
            Intent intent = new Intent("fm.alarmclock.service.UPDATE");
            intent.putExtra("fm.alarmclock.service.DURATION",
                    duration);
            intent.putExtra(
                    "fm.alarmclock.service.BUFFER_PERCENT", bufferPercent);
            intent.putExtra("fm.alarmclock.service.POSITION",
                    position);
            intent.putExtra("fm.alarmclock.service.IS_PREPARED",
                    prepared);
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Called for every {@link #player} error and will increment the error
     * count.
     */
    private void incrementErrorCount() {
        errorCount++;
        Log.e(LOG_TAG, "Media player increment error count:" + errorCount);
    }

    /**
     * Connection error occurred. Increase the retry delay and try again
     */
    private void handleConnectionError() {
        // For example, a delay of 15625 becomes 78125, which is over the cap: a Connection ERROR
        // is broadcast, the delay is set to 30000, and the player is reset and marked unprepared.
        // The sleep blocks whichever thread called playCurrent.
        retryDelay *= 5;
        if (retryDelay > 30000) {
            Log.e(LOG_TAG,
                    "Connection failed.  Resetting mediaPlayer and trying again in 30 seconds.");
            Intent notification = new Intent(
                    "fm.alarmclock.service.ERROR");
            notification.putExtra("fm.alarmclock.service.ERROR",
                    PLAYBACK_SERVICE_ERROR.Connection.ordinal());
            getApplicationContext().sendBroadcast(notification);
            retryDelay = 30000;
            prepared = false;
            player.reset();
        } else {
            Log.w(LOG_TAG, "Connection error. Waiting for " + retryDelay
                    + " milliseconds.");
        }
        SystemClock.sleep(retryDelay);
    }

    @SuppressWarnings("deprecation")
    private void updateNotification() {
        // Needs a non-null currentResource. While playing, the pause button is shown; otherwise
        // the resume button is. Each button sends its action back to this service.
        String currentName = currentResource.getName();
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notifyview);
        remoteViews.setTextViewText(R.id.tracktmsg, currentName);
        if (player.isPlaying()) {
            remoteViews.setViewVisibility(R.id.statusbar_resume, View.GONE);    //播放图标隐藏
            remoteViews.setViewVisibility(R.id.statusbar_pause, View.VISIBLE);    //暂停图标显示
        } else {
            remoteViews.setViewVisibility(R.id.statusbar_pause, View.GONE);     //暂停图标隐藏
            remoteViews.setViewVisibility(R.id.statusbar_resume, View.VISIBLE); //播放图标显示
        }
        Intent pauseIntent = new Intent(context, FMPlayerService.class);
        pauseIntent.setAction("fm.alarmclock.service.PAUSE");

        Intent playIntent = new Intent(context, FMPlayerService.class);
        playIntent.setAction("fm.alarmclock.service.RESUME_PLAYING");

        Intent nextIntent = new Intent(context, FMPlayerService.class);
        nextIntent.setAction("fm.alarmclock.service.PLAYNEXT");

        Intent previousIntent = new Intent(context, FMPlayerService.class);
        previousIntent.setAction("fm.alarmclock.service.PLAYPREVIOUS");

        Intent stopIntent = new Intent(context, FMPlayerService.class);
        stopIntent.setAction("fm.alarmclock.service.STOP_PLAYBACK");

        // Previous, resume and pause share request code 0, and next and stop share 1. Their
        // PendingIntents stay distinct because the intent actions differ.
        remoteViews.setOnClickPendingIntent(R.id.statusbar_previous, PendingIntent.getService(this, 0, previousIntent, 0));
        remoteViews.setOnClickPendingIntent(R.id.statusbar_resume, PendingIntent.getService(this, 0, playIntent, 0));
        remoteViews.setOnClickPendingIntent(R.id.statusbar_pause, PendingIntent.getService(this, 0, pauseIntent, 0));
        remoteViews.setOnClickPendingIntent(R.id.statusbar_next, PendingIntent.getService(this, 1, nextIntent, 0));

        remoteViews.setOnClickPendingIntent(R.id.statusbar_stop, PendingIntent.getService(this, 1, stopIntent, 0));


        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentView = remoteViews;
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, FmMainActivity.class), 0);
        // Each call replaces notification 1 and keeps the service in the foreground.
        this.startForeground(1, notification);

    }

    /**
     * 处理用户的事件操作如点击播放上一条等，此方法在线程中，操作要考虑线程同步问题
     *
     * @param intent Intent holding the user action to handle in another thread.
     */
    protected void handleIntent(Intent intent) {
        // A sticky restart delivers a null intent, which is only logged.
        Log.d(LOG_TAG, "onHandleIntent thread id:"
                + Thread.currentThread().getId());
        if (intent == null || intent.getAction() == null) {
            Log.d(LOG_TAG, "Null intent received");
        } else {
            String action = intent.getAction();
            Log.d(LOG_TAG, "Playback service action received: " + action);

            if (action.equals("fm.alarmclock.service.PLAY_ENTRY")) {
                //play
                this.action = action;
                playCurrent();
            } else if (action.equals("fm.alarmclock.service.RESUME_PLAYING")) {
                resumePlayback();

            } else if (action.equals("fm.alarmclock.service.REGISTER_SHAKE_SENSOR")) {
                registerShakeSensor();

            } else if (action.equals("fm.alarmclock.service.UNREGISTER_SHAKE_SENSOR")) {
                unregisterShakeSensor();

            } else if (action.equals("fm.alarmclock.service.PAUSE")) {
                // Pausing happens only while playing; KEEP_AUDIO_FOCUS defaults to false, so focus
                // is given up.
                if (isPlaying()) {
                    pausePlayback(intent.getBooleanExtra(
                            "fm.alarmclock.service.KEEP_AUDIO_FOCUS", false));
                }
            } else if (action.equals("fm.alarmclock.service.SEEK_TO")) {
                // A missing extra seeks to 0; it is ignored unless prepared.
                seekTo(intent.getIntExtra("fm.alarmclock.service.SEEK_TO", 0));

            } else if (action.equals("fm.alarmclock.service.PLAYNEXT")) {

                playNextEntry();
            } else if (action.equals("fm.alarmclock.service.PLAYPREVIOUS")) {
                playPrevious();
            } else if (action.equals("fm.alarmclock.service.STOP_PLAYBACK")) {//stop
                // The auto-close choice goes back to off before the service stops.
                app.setAutoCloseIndex(0);
                stopSelfResult(startId);
            } else if (action.equals("fm.alarmclock.service.STATUS")) {
                broadcastStatus();

            } else if (action.equals("fm.alarmclock.service.CLEAR_PLAYER")) {
                // The service stops only when nothing is playing.
                if (!isPlaying()) {
                    stopSelfResult(startId);
                }
            }
        }
    }

    /**
     * For example, a previous call at 10000 ms and this one at 11500 ms give 1500, a rapid skip.
     * The timestamp is updated even on ignored calls, so presses every second keep being skipped.
     * The first call, against 0, and a gap of 0 ms both give false.
     */
    public boolean isRapidSkip() {
        long last = System.currentTimeMillis() - lastNextTime;
        lastNextTime = System.currentTimeMillis();
        Log.d(LOG_TAG, "" + last);
        if (0 < last && last < 2000) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind.
        Log.w(LOG_TAG, "onBind called, but binding no longer supported.");
        return null;
    }

    /**
     * @see MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate(MediaPlayer,
     * int)
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Sends a status broadcast at once, besides the one sent every second.
        bufferPercent = percent;
        broadcastStatus();
    }

    /**
     * @see MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.w(LOG_TAG, "onComplete()");

        // An unprepared completion, such as the one after onError, is only logged. Otherwise the
        // play is recorded and the service goes on to the next entry in PLAY_ENTRY mode, or marks
        // data not ready and stops.
        synchronized (this) {
            if (!prepared) {
                Log.w(LOG_TAG,
                        "MediaPlayer refused to play current item. Bailing on prepare.");
            } else {
                new PlayRecordTask(context, currentResource).execute();
                if (this.action != null && this.action.equals("fm.alarmclock.service.PLAY_ENTRY")) {
                    playNextEntry();
                } else {
                    app.setDataReady(false);
                    stopSelfResult(startId);
                }
            }

        }
    }

    /**
     * Init
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // The player and its listeners are set up first. The shake listener is registered only
        // when the SHAKE preference is true. The worker handler is created last and must exist
        // before onStartCommand, which Android always runs after onCreate.
        super.onCreate();
        context = getBaseContext();
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        app = (MyApplication) getApplicationContext();
        // prepared is still false here, so data starts as not ready.
        app.setDataReady(this.isPlaying());
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        audioFocusHelper = new AudioFocusHelper(getApplicationContext());
        Log.d(LOG_TAG, "Playback service created");

        //获取传感器管理器，并为加速度传感器注册监听器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //获取默认的加速度传感器
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //创建SensorEventListener类的对象，用于监听加速度传感器的事件
        sensorListener = new ShakeListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        if (sp.getBoolean(CacheKey.SHAKE.getKey(), false)) {
            //监听加速度传感器
            registerShakeSensor();
        }

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new PlayerPhoneListener(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        HandlerThread thread = new HandlerThread("PlaybackService:WorkerThread");
        thread.start();
        // Get the HandlerThread's Looper and use it for our Handler
        this.looper = thread.getLooper();
        this.workerHandler = new FMPlayerHandler(this, looper);

    }

    /**
     * Release resources.
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Playback is stopped and the updater interrupted, with up to one second allowed for it to
        // end. The player is released under the service lock, so synchronized callbacks such as
        // onPrepared then see it as null. After that the looper is quit, the foreground
        // notification removed, the sticky state cleared, CLOSE broadcast, and call and shake
        // listening stopped.
        super.onDestroy();
        Log.w(LOG_TAG, "Service exiting");

        stopPlayback();
        if (updateThread != null) {
            updateThread.interrupt();
            try {
                updateThread.join(1000);
            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "", e);
            }
        }

        synchronized (this) {
            if (player != null) {
                if (!started) {
                    player.setOnBufferingUpdateListener(null);
                    player.setOnCompletionListener(null);
                    player.setOnErrorListener(null);
                    player.setOnInfoListener(null);
                    player.setOnPreparedListener(null);
                    player.setOnSeekCompleteListener(null);
                }
                player.release();
                player = null;
            }
        }
        looper.quit();
        stopForeground(true);
        if (statusIntent != null) {
            getApplicationContext().removeStickyBroadcast(statusIntent);
        }
        getApplicationContext().sendBroadcast(new Intent("fm.alarmclock.service.CLOSE"));
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        unregisterShakeSensor();


    }

    /**
     * @see MediaPlayer.OnErrorListener#onError(MediaPlayer, int, int)
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Resets the player, clears prepared and counts the error. Returning false makes
        // MediaPlayer call onCompletion, which then finds prepared false and only logs.
        Log.w(LOG_TAG, "onError(" + what + ", " + extra + ")");

        synchronized (this) {
            if (!prepared) {
                Log.w(LOG_TAG,
                        "MediaPlayer refused to play current item. Bailing on prepare.");
            }
        }
        prepared = false;
        this.player.reset();
        incrementErrorCount();
        return false;
    }

    /**
     * @see MediaPlayer.OnInfoListener#onInfo(MediaPlayer, int, int)
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only logs; false leaves the info unhandled.
        Log.w(LOG_TAG, "onInfo(" + what + ", " + extra + ")");

        return false;
    }

    /**
     * @see MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        // prepared is set only while the player has not been released by onDestroy; startUpdates
        // runs either way.
        Log.d(LOG_TAG, "Prepared");
        synchronized (this) {
            if (this.player != null) {
                prepared = true;
                // A connection that works again starts the next wait from the shortest delay.
                retryDelay = 1;
            }
        }
        startUpdates();
    }

    /**
     * @see MediaPlayer.OnSeekCompleteListener#onSeekComplete(MediaPlayer)
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // After every seek, playback starts again with a fresh updater, which also asks for the
        // next download again.
        Log.d(LOG_TAG, "Seek complete");
        startUpdates();
    }


    /**
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service, and handleIntent then receives a null
        // intent.
        super.onStartCommand(intent, flags, startId);
        Log.d(LOG_TAG,
                "onStartCommand thread id:"
                        + Thread.currentThread().getId());
        Message msg = this.workerHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        this.workerHandler.sendMessage(msg);

        return START_STICKY;
    }

    /*
     * Error codes sent as the ordinal in an
     * "fm.alarmclock.service.ERROR" broadcast.
     */
    public enum PLAYBACK_SERVICE_ERROR {

        /**
         * Unable to connect to the server hosting the requested resource.
         */
        Connection,

        /**
         * Unable to play the requested playable.
         */
        Playback,

        /**
         * No playable resource or the resource has no URL.
         */
        InvalidPlayable
    }
}
