/*
 * Hosts the game: a GL surface view fills the window, an ad banner sits bottom-right over it, and
 * a native library does the game work through the static native methods declared here. onCreate
 * sets things up in a fixed order: window flags, then the content view, then accelerometer
 * registration, the dialog handler, audio, OpenFeint, the native start calls and the plist texture
 * data. Static methods give other code access to settings, sound, music, scores and dialogs. They
 * share the static media player, sound manager and handler, so they depend on onCreate having run.
 * Pause and resume stop and restart the sensor, music, native game and GL view together.
 */
package com.valribex.boost2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mitc.manage.g;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoActivity extends Activity {
	/**
	 * Set in onCreate from the display rotation and read by the sensor listener to choose which
	 * accelerometer axis drives tilt.
	 */
	public static boolean landscape;
	static MediaPlayer mediaPlayer;
	/**
	 * Created on the main thread in onCreate, so messages posted to it from any thread run their
	 * dialog or toast on that thread.
	 */
	static public Handler handler; 
	/**
	 * Holds the sound effects and the music and effects switches, and backs the static setting
	 * accessors; it stays null until initAudio runs.
	 */
	static SoundManager mSoundManager;
	/**
	 * Display density from onCreate, for example 1.5 on a 240 dpi screen; returned by
	 * getScreenDensity.
	 */
	public static float screenScale;
	
	/**
	 * Builds the banner inside its own relative layout and adds that layout on top of the current
	 * content, so the GL view stays underneath instead of being replaced.
	 */
	public void addAdBanner()
	{
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		
		// Create main layout
		RelativeLayout layout = new RelativeLayout(this);
		
		// Create layout params for the AdView
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom-right corner of its layout.
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		// Add the AdView to the layout
		layout.addView(adView, rl);
		
		adView.loadAd(new AdRequest());
		
		// The same params are reused for the outer layout; addContentView stacks it over the GL
		// view set in onCreate.
		addContentView(layout, rl);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        g.a(getApplicationContext());
    	super.onCreate(savedInstanceState);
        // The view is created here but only attached by setContentView below.
        mGLView = new DemoGLSurfaceView(this);
        // Both helpers call requestWindowFeature, which must happen before setContentView, or the
        // platform throws.
        setFullscreen();
        setNoTitle();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(mGLView);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // This first registration pairs with the unregister in onPause; SENSOR_DELAY_GAME gives a
        // rate suited to tilt input.
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
                
        Display display = 
        	((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        // Rotation 0 or 180 sets landscape to true and 90 sets it to false; 270 matches no branch
        // and keeps the false default.
        landscape = false;
        if (rotation == Surface.ROTATION_0)
        	landscape = true;
        else if (rotation == Surface.ROTATION_90)
        	landscape = false;
        else if (rotation == Surface.ROTATION_180)
        	landscape = true;
        
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
            	// Message codes: 0 survival lock notice, 1 calibration options, 2 audio settings,
            	// 3 hardware failure, 4 rating request, 5 not-connected toast; other codes do
            	// nothing.
            	if (msg.what == 0)
            		createSurvivalDialog();
            	else if (msg.what == 1)
            		createCalibrationDialog();
            	else if (msg.what == 2)
            		createSoundDialog();
            	else if (msg.what == 3)
            		EpicFail();
            	else if (msg.what == 4)
            		AskForReview();
            	else if (msg.what == 5)
            		showOFToast();
            }           
        };
        
        // initAudio must run before any static setting or sound method, since all of them go
        // through mSoundManager.
        initAudio();
        initOpenFeint();
        // The native start calls run after audio and OpenFeint setup and before loadXML hands the
        // plist data to native code.
        JavaToC();
        JavaToC2();
        loadXML();
        
        screenScale = this.getResources().getDisplayMetrics().density;
        
        addAdBanner();
    }

    
    @Override
    public void onSaveInstanceState(Bundle c)
    {
    	super.onSaveInstanceState(c);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    private void initAudio()
    {
    	// MediaPlayer.create returns null when a resource cannot be prepared, so the second track
    	// is tried as a fallback. If both fail, music stays silent because every music call checks
    	// for null.
    	mediaPlayer = MediaPlayer.create(this, R.raw.mps);
        if (mediaPlayer == null)
        	mediaPlayer = MediaPlayer.create(this, R.raw.classic);
        // Looping keeps the background track going without a completion handler.
        if (mediaPlayer != null)
        	mediaPlayer.setLooping(true);
        mSoundManager = new SoundManager();
        mSoundManager.initSounds(getBaseContext());
        // Ids 1 to 3 are the indexes later passed to playSound.
        mSoundManager.addSound(1, R.raw.boost2);
        mSoundManager.addSound(2, R.raw.hitbox);
        mSoundManager.addSound(3, R.raw.earthquake);
    }
    
    /**
     * These static setting accessors delegate to the sound manager, so they need initAudio to have
     * run first.
     */
    public static void saveIntSetting(String setting, int val)
    {
    	mSoundManager.saveIntSetting(setting, val);
    }
    
    static public float getScreenDensity()
    {
    	return screenScale;
    }
    
    public static int getIntSetting(String setting)
    {
    	return mSoundManager.getIntSetting(setting);
    }
    
    public static void saveFloatSetting(String setting, float val)
    {
    	mSoundManager.saveFloatSetting(setting, val);
    }
    
    public static float getFloatSetting(String setting)
    {
    	return mSoundManager.getFloatSetting(setting);
    }
    
    /**
     * Forwards the choice to native code only; the Java-side switches are set separately by the
     * caller.
     */
    public void setAudioSettings(boolean music, boolean soundFX)
    {
    	ApplyAudioSettings(music, soundFX);
    }
    
    /**
     * Sets only the Java-side switches, unlike setAudioSettings, which informs native code.
     * onResume reads musicOn to decide whether to restart music.
     */
    public static void initAudioSettings(boolean music, boolean soundFX)
    {
    	mSoundManager.musicOn = music;
    	mSoundManager.soundFXOn = soundFX;
    }
    
    public void createSoundDialog()
    {
    	final CharSequence[] items = {"Music", "Sound Effects"};
    	// Boxes start checked from the current switches, with index 0 for music and 1 for effects,
    	// matching the positions read back on Apply.
    	boolean[] checks = {
                mSoundManager.musicOn,
                mSoundManager.soundFXOn
        };

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Audio Settings");
    	// Toggling a box does nothing by itself; choices are read from the list view only when
    	// Apply is pressed, so dismissing the dialog any other way leaves the settings unchanged.
    	builder.setMultiChoiceItems(items, checks, new DialogInterface.OnMultiChoiceClickListener() {
    	    public void onClick(DialogInterface dialog, int item, boolean isChecked) {
    	    	
    	    }
    	});
    	
    	builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// SparseBooleanArray.get returns false for positions never set, so an unchecked
				// box reads as false.
				SparseBooleanArray checkedItems = ((AlertDialog)dialog).getListView().getCheckedItemPositions();
				boolean music = checkedItems.get(0);
				boolean soundFX = checkedItems.get(1);
				mSoundManager.musicOn = music;
				mSoundManager.soundFXOn = soundFX;
				// Playback itself is not started or paused here; native code gets the new values,
				// and onResume checks musicOn later.
				setAudioSettings(music, soundFX);
			}
		});
    	builder.show();
    }
    
    /**
     * Shown for message 0; the OK button only dismisses it.
     */
    public void createSurvivalDialog()
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Survival Mode Locked!");
		alert.setMessage("Score at least 2,000 in Time Trial to unlock this mode.");
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
			}
		});
		alert.show();
    }
    
    /**
     * Calibrates through native code first, then confirms with a short toast; reached from the
     * Calibrate Now button.
     */
    public void showCalibrationComplete()
    {
    	CalibrateNow();
    	CharSequence text = "Your device has been calibrated.";
    	int duration = Toast.LENGTH_SHORT;

    	Toast toast = Toast.makeText(this, text, duration);
    	toast.show();
    }
    
    /**
     * Shown for message 5, which the launch methods post when no OpenFeint user is logged in.
     */
    public void showOFToast()
    {
    	CharSequence text = "Not Connected";
    	int duration = Toast.LENGTH_SHORT;

    	Toast toast = Toast.makeText(this, text, duration);
    	toast.show();
    }
    
    public void reset_calibration()
    {
    	ResetCalibration();
    }
    
    /**
     * Offers calibrate, restore defaults or cancel; only the first two call into native code.
     */
    public void createCalibrationDialog()
    {
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Calibration Options");
		alert.setMessage("To ensure proper tilt controls, hold your device normally before calibrating.");
		alert.setPositiveButton("Calibrate Now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showCalibrationComplete();
			}
		});
		alert.setNeutralButton("Restore Defaults", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				reset_calibration();
				dialog.cancel();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
    }
    
    /**
     * Shown for message 4; OK opens the game's store page through an ACTION_VIEW intent with a
     * market-scheme URI.
     */
    public void AskForReview()
    {
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Android Market");
		alert.setMessage("If you like this game, please take a moment to rate it on the Android Market.");
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
				    .setData(Uri.parse("market://details?id=com.valribex.boost2"));
				startActivity(goToMarket);
			}
		});
		alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
    }
    
    /**
     * Reached from the back key; Quit finishes the activity, which then runs onPause and later
     * onDestroy.
     */
    public void askToQuit()
    {
    	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setTitle("Quit Game?");
		alert.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
    }
    
    /**
     * Shown for message 3; its only button ends the activity.
     */
    public void EpicFail()
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Epic Fail");
		alert.setMessage("Your device does not meet the minimum hardware requirements for this game.");
		alert.setPositiveButton("Quit Game", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.show();
    }
    
    /**
     * Lets code on any thread request a dialog by code; the codes are listed at the handler in
     * onCreate. It needs onCreate to have created the handler.
     */
    public static void createDialog(int dialog_type)
    {
    	DemoActivity.handler.sendEmptyMessage(dialog_type);
    }
    
    /**
     * When no user is logged in, a toast is queued for the main thread, and the dashboard is still
     * opened afterwards.
     */
    public static void launchAchievements()
    {
    	if (!OpenFeint.isUserLoggedIn())
    		handler.sendEmptyMessage(5);
    	Dashboard.openAchievements();
    }
    public static void launchLeaderboards()
    {
    	if (!OpenFeint.isUserLoggedIn())
    		handler.sendEmptyMessage(5);
    	Dashboard.openLeaderboards();
    }
    public static void launchLeaderboard(String lId)
    {
    	if (!OpenFeint.isUserLoggedIn())
    		handler.sendEmptyMessage(5);
    	Dashboard.openLeaderboard(lId);
    }
    public static void launchForums()
    {
    }
    
    /**
     * The unlock runs asynchronously, and both callbacks ignore the result.
     */
    public static void submitAchievement(String id)
    {
    	new Achievement(id).unlock(new Achievement.UnlockCB() {
    		public void onSuccess(boolean newUnlock) {
    			
    		}
    		public void onFailure(String exceptionMessage) {
    			
    		}
    	});
    }
    
    public static void submitScore(String id, int score)
    {
    	// No display text is given.
    	Score s = new Score(score, null);
    	Leaderboard l = new Leaderboard(id);
    	// Submission is asynchronous, and both outcomes are ignored.
    	s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
			
			}

			@Override
			public void onFailure(String exceptionMessage) {
			
			}
    	});
    }
    
    /**
     * Treats the value as seconds and sends it as a whole-second score with a minutes:seconds
     * label. For example, 125.7 truncates to 125, which gives 2 minutes and 5 seconds, shown as
     * 2:05.
     */
    public static void submitScoreFloat(String id, float score)
    {
    	int i_score = (int)score;
    	int sec = i_score % 60;
    	int min = i_score / 60;
    	String s_sec = Integer.toString(sec);
    	String s_min = Integer.toString(min);
    	// Pads single-digit seconds so 65 shows as 1:05, not 1:5; minutes are never padded.
    	if (sec < 10)
    		s_sec = "0" + s_sec;
    	String s_min_sec = s_min + ":" + s_sec;
    	Score s = new Score(i_score, s_min_sec);
    	Leaderboard l = new Leaderboard(id);
    	s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
			
			}

			@Override
			public void onFailure(String exceptionMessage) {
			
			}
    	});
    }
    
    /**
     * Both music calls skip a null player, which is the case after a failed load or after
     * onDestroy.
     */
    public static void startMusic()
    {
    	if (mediaPlayer != null)
    		mediaPlayer.start();
    }
    
    public static void stopMusic()
    {
    	// Pausing keeps the playback position, so startMusic continues the track rather than
    	// restarting it.
    	if (mediaPlayer != null)
    		mediaPlayer.pause();
    }
    
    /**
     * The index should be one of the ids registered in initAudio.
     */
    public static void playSound(int index) {
        mSoundManager.playSound(index);
    }
    
    public static void callback()
    {
    	
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Registered again in onResume.
        mSensorManager.unregisterListener(mSensorListener);
        // The native game is paused after the sensor stops and before the GL view pauses its
        // render thread.
        PauseGame();
        // Music is paused only if it is playing; onResume restarts it when musicOn is set.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        	mediaPlayer.pause();
        mGLView.onPause();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's resources. Nulling the static field makes later music calls
        // skip it, including calls made after this activity is gone.
        if (mediaPlayer != null)
        {
        	mediaPlayer.release();
        	mediaPlayer = null;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null)
        	mSensorManager.registerListener(mSensorListener,
        				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        				SensorManager.SENSOR_DELAY_GAME);
        // Restarts music only when the user has it switched on and it is not already playing, so
        // resuming neither doubles playback nor overrides a music-off choice.
        if (mediaPlayer != null && mSoundManager.musicOn && !mediaPlayer.isPlaying())
        	mediaPlayer.start();
        WillResume();
        mGLView.onResume();
        
    }
    
    /**
     * Initialises OpenFeint on each onCreate with the game name, credentials and a cloud-storage
     * option; the delegate overrides nothing.
     */
    public void initOpenFeint()
    {    	
    	/* Optional parameters. */
    	Map<String, Object> options = new HashMap<String, Object>();
    	options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
    	String product_secret = "YOUR_OPENFEINT_PRODUCT_SECRET";
    	
    	OpenFeintSettings settings = new OpenFeintSettings("Boost 2", "YOUR_OPENFEINT_PRODUCT_KEY", product_secret, "YOUR_OPENFEINT_APP_ID", options);
    	OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
    		// Override OpenFeint Delegates here
    	});
    }
    
    public void loadXML()
    {
		// The whole asset arrives as one string, with its lines joined and no newline between
		// them.
		String in = readPlistFromAssets();
		ParsePlist pp = new ParsePlist();
		ArrayList<DataModel> plist = pp.parsePlist(in);
		// The parsed entries go to native code as a plain Object array.
		nativeTextureInfoArray(plist.toArray());
    }

    /**
     * Reads the hud.plist asset line by line; an IOException while reading is printed, and the
     * text read so far is returned.
     */
    public String readPlistFromAssets() {
    	StringBuffer sb = new StringBuffer();
    	BufferedReader br = null;
    	try{
    		br = new BufferedReader(new InputStreamReader(getAssets().open("hud.plist")));
    		String temp;
    		while((temp=br.readLine()) != null)
    			sb.append(temp);

    	}catch(IOException e){
    		e.printStackTrace();
    	}finally{
    		try {
    			br.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}

    	return sb.toString();
    }
    
    /**
     * Requests both no title and full screen, so the window has neither a title bar nor a status
     * bar.
     */
    public void setFullscreen()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
    
    public void setNoTitle()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
    
    /**
     * Arrow keys and W/S are consumed and do nothing here, so the system never sees them. The
     * first back press shows the quit dialog. Repeats from a held back key and all other keys go
     * to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
         boolean handled = true;
         if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
        		 keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
        		 keyCode == KeyEvent.KEYCODE_W || keyCode == KeyEvent.KEYCODE_S)
         {
         }
         else if (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0)
         {
        	askToQuit();
         }
         else
             handled = super.onKeyDown(keyCode, msg);
         return handled;
    }
    
    /**
     * Only arrow-key releases are consumed; W and S releases go to default handling, unlike in
     * onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
         boolean handled = true;
         if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
        		 keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
         {

         }
         else
             handled = super.onKeyUp(keyCode, msg);
         return handled;
    }
    
    /**
     * Native entry points in the library loaded below; each name must match a function that
     * library exports.
     */
    private static native void JavaToC();
    private static native void JavaToC2();
    private static native void PauseGame();
    private static native void WillResume();
    private static native void CalibrateNow();
    private static native void ResetCalibration();
    private static native void ApplyAudioSettings(boolean music, boolean soundFX);
    
    private GLSurfaceView mGLView;

    static {
        // Runs when the class is initialised, before any native method here or in the view and
        // renderer can be called.
        System.loadLibrary("sanangeles");
    }

    private SensorManager mSensorManager;
	private static native void nativeTextureInfoArray(Object[] textureInfo);
	/**
	 * Latest raw readings, overwritten on each sensor event.
	 */
	private float accelX, accelY, accelZ;
	
	/**
	 * Sends one tilt value per event: the Y axis, or the negated X axis when landscape is set. For
	 * example, with landscape set and x at 2.5, native code receives -2.5.
	 */
	private final SensorEventListener mSensorListener = new SensorEventListener() {

        public void onSensorChanged(SensorEvent event) {
        	accelX = event.values[0];
        	accelY = event.values[1];
        	accelZ = event.values[2];
            
            float sensorValue = accelY;
        	if (landscape)
        		sensorValue = -accelX;

        	nativeSetAccel(sensorValue);
            
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
           
        }
    };

    private static native void nativeSetAccel(float accel);
}
