package com.telvetro.tata.view.ToggleButton.kernel;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Moves its active springs on each loop and stops the looper when all of them are at rest.
 */
public class BaseSpringSystem {

  private final Set<Spring> mActiveSprings = new CopyOnWriteArraySet<Spring>();
  private final SpringLooper mSpringLooper;
  private long mLastLoopTime;
  private boolean mIdle = true;

  public BaseSpringSystem(SpringLooper springLooper) {
    mSpringLooper = springLooper;
    mSpringLooper.setSpringSystem(this);
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  public boolean getIsIdle() {
    return mIdle;
  }

  /**
   * Called by a spring whose end value changed; starts the looper if the system was idle.
   */
  void activateSpring(Spring spring) {
    mActiveSprings.add(spring);
    if (mIdle) {
      mIdle = false;
      mLastLoopTime = 0;
      mSpringLooper.start();
    }
  }

  /**
   * @param elapsedMillis time since the looper started
   */
  public void loop(long elapsedMillis) {
    double deltaSeconds = Math.max(0, elapsedMillis - mLastLoopTime) / 1000.0;
    mLastLoopTime = elapsedMillis;
    for (Spring spring : mActiveSprings) {
      spring.advance(deltaSeconds);
      if (spring.isAtRest())
        mActiveSprings.remove(spring);
    }
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
      mSpringLooper.stop();
    }
  }
}
