/*
 * Process-wide seconds counter on java.util.Timer that notifies a listener every second and again
 * once a target count is reached. init sets the target and repeat mode and prepares a paused,
 * unscheduled timer. start schedules ticks one second apart, while pause and reset cancel the
 * timer and zero the count. A cancelled Timer cannot be scheduled again, so each restart builds a
 * new Timer and task, tracked by timerScheduled.
 */
package com.solviro.reader.application;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CountTimeTask;

public class CountTimeManager {
	
	  public static final int STATE_TIMER_RUNNING = 1;
	  public static final int STATE_TIMER_PAUSE = 2;
	  
	  private Timer timer;
	  private TimerTask timerTask;
	  
	  private static CountTimeManager instance;
	  public OnTimerChangeListener mOnTimerChangeListener;
	  
	  private int state;
	  private int elapsedSeconds;
	  private boolean timerScheduled = false;
	  private boolean repeatMode = false;
	  private int totalSeconds;
	  
	  public void init(int count, boolean mode) {
		  totalSeconds = count;
		  this.repeatMode = mode;
		  createTimer();
	  }
	  
	  private void createTimer() {
		  timer = new Timer();
		  timerTask = new CountTimeTask(this);
		  timerScheduled = true;
		  state = STATE_TIMER_PAUSE;
	  }
	  
	  public static void tick(CountTimeManager timerManager) {
	      timerManager.onSecondElapsed();
	  }
	  
	  private CountTimeManager() {
	  	
	  }
	  
	  public static CountTimeManager getInstance() {
		  if (instance == null) {
			  instance = new CountTimeManager();
		  }
		  return instance;
	  }
	  
	  public void start() {
	  	// After a cancel, timerScheduled is false and a fresh Timer and task are built; a timer
	  	// already running is left alone rather than scheduling its task twice.
	  	if (!timerScheduled) {
	  		createTimer();
	  	} else if (state == STATE_TIMER_RUNNING) {
	  		return;
	  	}
	  	
	  	timer.schedule(timerTask, 1000, 1000);
	  	state = STATE_TIMER_RUNNING;
	  }
	  
	  public void pause() {
	  	// cancelTimer also clears elapsedSeconds, so a later start counts from zero again.
	  	cancelTimer();
	  	state = STATE_TIMER_PAUSE;
	  }
	  
	  public void reset() {
	  	cancelTimer();
	  	createTimer();
	  	elapsedSeconds = 0;
	  }
	  
	  private void cancelTimer() {
	  	if (timer != null) {
	  		timer.cancel();
	  		timer = null;
	  	}
	  	if (timerTask != null) {
	  		timerTask.cancel();
	  		timerTask = null;
	  	}
	  	elapsedSeconds = 0;
	  	timerScheduled = false;
	  }
	  
	  private void onSecondElapsed() {
	  	elapsedSeconds += 1;
	  	// The listener must be set before the first tick, since it is called without a null check.
	  	mOnTimerChangeListener.onTimerChange(elapsedSeconds);
	  	// Exact match: with totalSeconds 3, ticks report 1, 2, 3 and finish on 3. A target of zero
	  	// or less is never reached, so counting goes on.
	  	if (elapsedSeconds == totalSeconds) {
	  		cancelTimer();
	  		if (repeatMode) {
	  			// start builds a fresh timer here because cancelTimer just cleared timerScheduled.
	  			start();
	  			mOnTimerChangeListener.onRepeatModeFinish();
	  		} else {
	  			mOnTimerChangeListener.onTimerFinish();
	  		}
	  	}
	  }
	  
	  public void setOnTimerChangeListener(OnTimerChangeListener mListener) {
		  this.mOnTimerChangeListener = mListener;
	  }
	  
	  public static interface OnTimerChangeListener {
		  public void onTimerChange(int second);
		  
		  public void onTimerFinish();	//于repeatMode为false有效
		  
		  public void onRepeatModeFinish();	//于repeatMode为true有效
	  }
}
