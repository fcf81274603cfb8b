/*
 * Runs a color strobe that alternates the camera flash and the screen background between off/black
 * and on/a chosen color, or holds a steady light. A single CountDownTimer drives the strobe; each
 * tick flips mTurnOffNext and calls setFlashOff or setFlashMode. The start button's enabled state
 * is the shared run flag: disabled means strobing, enabled means stopped or steady. The camera is
 * opened lazily by setFlashMode and released by rtnFlashMode, which runs on pause, destroy and
 * timer finish.
 */
package com.alsatro.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class FlashMain extends Activity implements View.OnClickListener {

	private CountDownTimer _timer ;
	private RelativeLayout mMainLayout ;
	private float ori_BrightnessMode = 0 ;
	private String ori_FlashMode = null ;
	private Camera camera = null ;
	private Parameters param = null ;
	private List<String> list = null ;
	private Window win = null ;
	private WindowManager.LayoutParams lp = null ;
	private ImageButton mStartBtn = null ;
	private ImageButton mStopBtn = null ;
	private ImageButton mFlashBtn = null ;
	private ImageButton mGoCafeBtn = null ;
	private ImageButton mPrivacyBtn = null ;
	private ImageView mMainImage = null ;
	/**
	 * Phase for the next tick: true means the next tick goes dark, false means it lights up.
	 */
	private boolean mTurnOffNext = true ;
	/**
	 * Snapshot taken in onPause so onResume can relight a steady flash that was on.
	 */
	private boolean mFlashOn = false ;
	/**
	 * Tick period in milliseconds; the timer reads it only when it is constructed.
	 */
	private long mInterval = 50 ;
	private SeekBar mSeekBar ;
	private Context mContext ;
	private AdView mAdmob = null ;
	/**
	 * Color painted on lit strobe phases; the color buttons change it without restarting the
	 * timer.
	 */
	private int mColor = Color.WHITE ;
	private Button mRed,mOrange,mYellow,mGreen,mBlue,mPurple,mPink,mWhite ;
	
	InterstitialAd mInterstitialAd ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this ;
		mMainLayout = findViewById(R.id.main_layout) ;
		mSeekBar = findViewById(R.id.seekBar1) ;
		mStartBtn = findViewById(R.id.start_btn) ;
		mStopBtn = findViewById(R.id.stop_btn) ;
		mFlashBtn = findViewById(R.id.flash_btn) ;
		mGoCafeBtn = findViewById(R.id.go_cafe_btn) ;
		mPrivacyBtn = findViewById(R.id.go_privcy_btn);
		mMainImage = findViewById(R.id.party_img) ;
		mRed = findViewById(R.id.red) ;
		mOrange = findViewById(R.id.orange) ;
		mYellow = findViewById(R.id.yellow) ;
		mGreen = findViewById(R.id.green) ;
		mBlue = findViewById(R.id.blue) ;
		mPurple = findViewById(R.id.purple) ;
		mPink = findViewById(R.id.pink) ;
		mWhite = findViewById(R.id.white) ;
		
		getResources().getConfiguration().locale.getLanguage();
		
		initadmob() ;
		
		mRed.setOnClickListener(this);
		mOrange.setOnClickListener(this);
		mYellow.setOnClickListener(this);
		mGreen.setOnClickListener(this);
		mBlue.setOnClickListener(this);
		mPurple.setOnClickListener(this);
		mPink.setOnClickListener(this);
		mWhite.setOnClickListener(this);
		mMainImage.setOnClickListener(this);
		mStartBtn.setOnClickListener(this);
		mStopBtn.setOnClickListener(this);
		mFlashBtn.setOnClickListener(this);
		mGoCafeBtn.setOnClickListener(this);
		mPrivacyBtn.setOnClickListener(this);
		mStartBtn.setEnabled(false);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int num = progress ;
				// Progress 0 is raised to 1 so the period is never 0 ms.
				if(num == 0) num = 1 ;
				// For example, progress 0 gives 3 ms and progress 10 gives 30 ms.
				mInterval = (num*3) ;
				
				// A CountDownTimer keeps the interval it was built with, so it is discarded here
				// and timerSet builds a new one with the new mInterval.
				if (_timer!=null) 
				{
					_timer.cancel();
					_timer = null ;
				}
				timerSet() ;
				// Moving the slider always puts the activity back into strobe mode, even if it had
				// been stopped.
				mTurnOffNext = true ;
				mStartBtn.setEnabled(false);
			}
		});
		
		// Starts strobing as soon as the activity is created, which matches the start button being
		// disabled.
		if (_timer!=null) 
		{
			_timer.cancel();
			_timer = null ;
		}
		timerSet() ;
	}

	private void initadmob()
	{
		mAdmob = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmob .loadAd(adRequest);
	}
	
	private void timerSet()
	{
		// Reuses any existing timer; start() on it restarts the full countdown.
		if(_timer==null){
			// Runs for one day, ticking every mInterval ms; onFinish restores the flash and
			// releases the camera.
			_timer = new CountDownTimer(DateUtils.DAY_IN_MILLIS, mInterval) {
				public void onTick(long millisUntilFinished) {
					if(mTurnOffNext==true){
						mTurnOffNext = false ;
						setFlashOff() ;
						mMainLayout.setBackgroundColor(Color.BLACK);
					}else{
						mTurnOffNext = true ;
						setFlashMode() ;
						mMainLayout.setBackgroundColor(mColor);
					}
				}

				public void onFinish() {
					rtnFlashMode() ;
				}
			};
		}
		_timer.start();
	}
	
	protected void onDestroy() {
		if (_timer!=null) 
		{
			_timer.cancel();
			_timer = null ;
		}
		
		rtnFlashMode() ;
		
		if (mAdmob!=null) {
			mAdmob.destroy() ;
			mAdmob = null ;
		}
		
		super.onDestroy();

	}
	
	@Override
	protected void onPause() {
		// Remembers only a steady light: the activity is stopped, the camera is open and its flash
		// mode is not off. param is non-null here because only setFlashMode opens the camera.
		mFlashOn = mStartBtn.isEnabled() && camera!=null && !Parameters.FLASH_MODE_OFF.equals(param.getFlashMode()) ;
		_timer.cancel();
		// Releases the camera so it is not held while paused.
		rtnFlashMode() ;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// A disabled start button means a strobe was running, so it restarts; otherwise a
		// remembered steady light is turned on again.
		if(!mStartBtn.isEnabled()){
			_timer.cancel();
			_timer.start();
		}else if(mFlashOn){
			setFlashMode() ;
		}
		
	}
	
	/**
	 * Reads the parameters fresh on every call and prefers torch, then on. If neither mode is
	 * supported, it releases the camera, so later calls reopen it.
	 */
	private void setFlashMode(){
		if(camera==null){
			try {
				camera = Camera.open() ;
			} catch (Exception e) {
				Log.e("FlashMain","Exception Line.187 e = "+e);
			}
		}
		// Opening can fail; the flash then stays off while the screen color still alternates.
		if(camera==null) return ;
		param = camera.getParameters() ;
		list = param.getSupportedFlashModes() ;
			
		if(list!=null && list.contains(Parameters.FLASH_MODE_TORCH)){
			param.setFlashMode(Parameters.FLASH_MODE_TORCH) ;
			camera.setParameters(param);
			camera.startPreview() ;
		}else if(list!=null && list.contains(Parameters.FLASH_MODE_ON)){
			param.setFlashMode(Parameters.FLASH_MODE_ON) ;
			camera.setParameters(param);
			camera.startPreview() ;
		}else{
			param.setFlashMode(Parameters.FLASH_MODE_OFF) ;
			camera.setParameters(param);
			camera.release() ;
			camera = null ;
		}
	}
	
	private void setFlashOff(){
		// Does nothing until setFlashMode has opened the camera and read its supported modes.
		if(list!=null && camera!=null){
			// Records the mode in use just before switching off; rtnFlashMode restores it.
			ori_FlashMode = param.getFlashMode() ;
			param.setFlashMode(Parameters.FLASH_MODE_OFF) ;
			camera.setParameters(param);
		}
	}
	
	/**
	 * Leaves camera null afterwards, so the next setFlashMode opens it again.
	 */
	private void rtnFlashMode(){
		if(list!=null && camera!=null){
			if(param!=null && ori_FlashMode!=null){
				param.setFlashMode(ori_FlashMode) ;
				camera.setParameters(param);
			}
			
			camera.release() ;
			camera = null ;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==mStartBtn){
			_timer.start();
			mStartBtn.setEnabled(false);
		}else if(v==mStopBtn){
			setFlashOff() ;
			_timer.cancel();
			// With false, the first tick after start lights up again.
			mTurnOffNext = false ;
			mStartBtn.setEnabled(true);
			mMainLayout.setBackgroundColor(Color.BLACK);
		}else if(v==mFlashBtn){
			setFlashMode() ;
			_timer.cancel();
			mTurnOffNext = false ;
			mStartBtn.setEnabled(true);
			mMainLayout.setBackgroundColor(Color.WHITE);
		}else if(v==mMainImage){
			Intent in = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.partylight.example"));   
			startActivity(in);
		}else if(v==mGoCafeBtn){
			setFlashOff() ;
			_timer.cancel();
			mTurnOffNext = false ;
			mStartBtn.setEnabled(true);
			mMainLayout.setBackgroundColor(Color.BLACK);
			Intent in = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://m.cafe.example/flashcafe"));   
			startActivity(in);
		}else if(v==mPrivacyBtn){
			setFlashOff() ;
			_timer.cancel();
			mTurnOffNext = false ;
			mStartBtn.setEnabled(true);
			mMainLayout.setBackgroundColor(Color.BLACK);
			Intent in = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://m.cafe.example/flashcafe/30"));   
			startActivity(in);
		}else if(v==mRed){
			// A new color takes effect on the next lit tick.
			mColor = Color.RED ;
		}else if(v==mOrange){
			mColor = 0xffffa500 ;
		}else if(v==mYellow){
			mColor = Color.YELLOW ;
		}else if(v==mGreen){
			mColor = 0xff7cfc00 ;
		}else if(v==mBlue){
			mColor = Color.CYAN ;
		}else if(v==mPurple){
			mColor = 0xff800080 ;
		}else if(v==mPink){
			mColor = 0xffffc0cb ;
		}else if(v==mWhite){
			mColor = Color.WHITE ;
		}
	}

}
