/*
 * Drives a spring system by hand: each step adds the given time to an internal clock, runs one
 * loop at that time and reports whether the system is idle.
 */
package com.telvetro.tata.view.ToggleButton.kernel;

public class SteppingLooper extends SpringLooper {

  private long mLastTime;
  private boolean mStarted;

  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0;
  }


  public boolean step(long timeStep) {

    if (mSpringSystem == null || !mStarted) {
      return false;
    }

    long time = mLastTime + timeStep;
    mSpringSystem.loop(time);
    mLastTime = time;
    return mSpringSystem.getIsIdle();
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
