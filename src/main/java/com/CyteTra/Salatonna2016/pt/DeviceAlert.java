/*
 * Shows an alert for a prayer time, naming the prayer from the prayerIdx extra. It then plays the
 * adhan sound resource or vibrates, depending on the willPlaySound extra and the ringer mode. The
 * alert closes on the OK button, at the end of playback, by a 30-second timer when nothing plays,
 * or when the phone rings or goes off hook. The phone-state listener is registered in onCreate and
 * removed in onDestroy.
 */
package com.CyteTra.Salatonna2016.pt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.CyteTra.Salatonna2016.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceAlert extends Activity {
	Button okButton;
	Context myContext;
	TextView txtprayer;
 
	Timer timer;
	TimerTask timerTask;
	MediaPlayer mediaPlayer;
Vibrator vibrator;
boolean willPlaySound = true ;
Intent intent;
int prayerIdx=0;
int adanSound ;
ListenToPhoneState listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmlayout);
		
		myContext = this;
		intent = getIntent();
		 // When the extra is missing, R.raw.adhan_alaqsa is played.
		 adanSound = intent.getIntExtra("adanSound", R.raw.adhan_alaqsa);
		 prayerIdx = intent.getIntExtra("prayerIdx", 0);
		 vibrator = (Vibrator)myContext.getSystemService(VIBRATOR_SERVICE);
			// Defaults to true, so a caller that omits the extra gets sound where the ringer mode
			// allows it.
			willPlaySound = intent.getBooleanExtra("willPlaySound", true);
		listener=new ListenToPhoneState();
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null on devices without telephony, so registration is
		// skipped there.
		if(tManager!=null)
		{ tManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);	}
		init();
		
	}

	private void init() {
		okButton = (Button) findViewById(R.id.btnokdialog);
		txtprayer = (TextView) findViewById(R.id.alertview_txt_timeforprayer);
	// Indices 0–4 and 6 get a label; any other value, including 5, leaves the text set in the
	// layout.
	switch (prayerIdx) {
		case 0:
			txtprayer.setText("Fajr Prayer");
			break;
		case 1:
			txtprayer.setText("Sunrise Prayer");
			break;
		case 2:
			txtprayer.setText("Duhr Prayer");
			break;
				case 3:
					txtprayer.setText("Asr Prayer");
					break;
				case 4:
					txtprayer.setText("Maghrib Prayer");
					break;	
				case 6:
					txtprayer.setText("Isha Prayer");
					break;		
		default:
			break;
		}
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					// Setting the field to null stops the completion and phone-call paths from
					// releasing the same player again.
					mediaPlayer = null;
				}
				finish();
			}

		});
		
		if(willPlaySound)
		{
			AudioManager manager=(AudioManager)myContext.getSystemService(AUDIO_SERVICE);
			// During a call nothing plays or vibrates; only the 30-second close timer starts.
			if(manager.getMode()==AudioManager.MODE_IN_CALL)
			{ 
				    startTimer();
			} else
			    if(manager.getRingerMode()==AudioManager.RINGER_MODE_SILENT)
			    { 
			    	// Silent and vibrate modes both vibrate for 3000 ms, then close after 30 s.
			    	vibrator.vibrate(3000);
			    	startTimer();
			    }
			    else
			    if(manager.getRingerMode()==AudioManager.RINGER_MODE_VIBRATE)
			    { 
			    	vibrator.vibrate(3000);
			    	startTimer();
			    }
			    else
			    if(manager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL)
				    { mediaPlayer = MediaPlayer.create(myContext, adanSound);
					
					
					mediaPlayer.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mediaPlayer != null) {
							mediaPlayer.release();
							mediaPlayer = null;
						}
						// timer is set only by startTimer, so in the normal-mode path it is
						// usually null and this check skips the cancel.
						if(timer!=null)
						{
							timer.cancel();
							timerTask.cancel();
						}
					 finish(); 
					} });
					mediaPlayer.start();}
			
		}else
		{
			// With sound turned off by the caller, the alert always vibrates for 3 s and closes
			// after 30 s, whatever the ringer mode.
			vibrator.vibrate(3000);
	    	startTimer();
		}
		

	}
	 
	/**
	 * Ends the alert when a call rings or is answered, so the adhan does not play over the call.
	 */
	public class ListenToPhoneState extends PhoneStateListener
	{
		/**
		 * Makes pauseInAndroid act only once per call; an idle state clears it again.
		 */
		private boolean pausedForPhoneCall = false;

		ListenToPhoneState() {}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			
			switch(state)
			{
			case TelephonyManager.CALL_STATE_IDLE:
			resumeInAndroid();
			break;
			
			case TelephonyManager.CALL_STATE_OFFHOOK:
				pauseInAndroid();
			
			break;
			case TelephonyManager.CALL_STATE_RINGING:
				pauseInAndroid();
			 
			break;
			}
		
		}
		private void resumeInAndroid()
		{
			if(pausedForPhoneCall)
			{ pausedForPhoneCall=false;
			 }
		}
		private void pauseInAndroid()
		{
			 if(!pausedForPhoneCall)
			 { pausedForPhoneCall=true;
			 if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			 // Closes the alert so it does not stay on screen over the call.
			 finish();
			 
			 }
		}
		
 
        /**
         * Turns a call state into a readable name and falls back to the number itself, for example
         * 7 becomes "7".
         */
        String stateName( int state)  
        {  
               switch( state )  
               {  
                      case TelephonyManager.CALL_STATE_IDLE:  
                             return "Idle";  
                      case TelephonyManager.CALL_STATE_OFFHOOK:  
                             return "Off hook";  
                      case TelephonyManager.CALL_STATE_RINGING:  
                             return "Ringing";  
               }  
               return Integer.toString( state );  
        }  

	}

	@Override
	protected void onDestroy() {
		// A finished alert stops listening, so later calls don't reach it.
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if(tManager!=null)
		{ tManager.listen(listener, PhoneStateListener.LISTEN_NONE);	}
		super.onDestroy();
	}
	
	private void startTimer() {
	    timer = new Timer();
	    
	    // TimerTask.run executes on the Timer's own background thread, and from there starts
	    // another thread that calls finish.
	    timerTask = new TimerTask() { 
	        public void run() {
	            
	            (new Thread(new Runnable() {
	                  @Override
	                    public void run() {
	            
	                      finish();
	                  
	            }})).start();
	        }
	    };
	    
	    // close the alert once, after 30 seconds
	    timer.schedule(timerTask, 30000);
	}

	
}
