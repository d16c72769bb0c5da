/*
 * Integrates a damped spring in fixed one-millisecond steps. setEndValue stores the target, tells
 * listeners, and registers the spring with its BaseSpringSystem. That system's loop then calls
 * advance with the seconds since its previous loop until isAtRest holds. On coming to rest the
 * value snaps to the end value and listeners get a final at-rest call. Listeners sit in a
 * copy-on-write list, so each notification walks a snapshot.
 */
package com.telvetro.tata.view.ToggleButton.kernel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A damped spring pulling its current value towards its end value.
 */
public class Spring {

  private static final double REST_THRESHOLD = 0.001;
  // Integration step: small enough to stay stable with the default tension.
  private static final double STEP_SECONDS = 0.001;
  // Largest time handled in one advance, so a long pause does not jump the value.
  private static final double MAX_DELTA_SECONDS = 0.064;

  private final BaseSpringSystem mSpringSystem;
  private final CopyOnWriteArrayList<SpringListener> mListeners = new CopyOnWriteArrayList<SpringListener>();
  /**
   * With unit mass, tension 300 and friction 22 give a damping ratio of 22 / (2·√300) ≈ 0.64, so
   * the value overshoots slightly before settling.
   */
  private final double mTension = 300;
  private final double mFriction = 22;
  private double mCurrentValue;
  private double mEndValue;
  private double mVelocity;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring addListener(SpringListener listener) {
    mListeners.add(listener);
    return this;
  }

  public double getCurrentValue() {
    return mCurrentValue;
  }

  public Spring setEndValue(double endValue) {
    if (mEndValue == endValue && isAtRest())
      return this;
    // Taken before the assignment, because the new target makes isAtRest false and
    // onSpringActivate could then never fire.
    boolean wasAtRest = isAtRest();
    mEndValue = endValue;
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
      if (wasAtRest)
        listener.onSpringActivate(this);
    }
    mSpringSystem.activateSpring(this);
    return this;
  }

  public boolean isAtRest() {
    return Math.abs(mVelocity) <= REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) <= REST_THRESHOLD;
  }

  void advance(double deltaSeconds) {
    if (isAtRest())
      return;
    // A 0.5 s gap is cut to 0.064 s, that is 64 steps.
    double remaining = Math.min(deltaSeconds, MAX_DELTA_SECONDS);
    while (remaining > 0) {
      double dt = Math.min(STEP_SECONDS, remaining);
      double acceleration = mTension * (mEndValue - mCurrentValue) - mFriction * mVelocity;
      // Velocity is updated first and position uses the new velocity, which keeps this fixed-step
      // integration stable.
      mVelocity += acceleration * dt;
      mCurrentValue += mVelocity * dt;
      remaining -= dt;
    }
    boolean atRest = isAtRest();
    if (atRest) {
      mCurrentValue = mEndValue;
      mVelocity = 0;
    }
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
      if (atRest)
        listener.onSpringAtRest(this);
    }
  }
}
