package com.telvetro.tata.view.ToggleButton.kernel;

/**
 * Drives a BaseSpringSystem: once started it calls loop with the time elapsed since start, until
 * stopped.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public abstract void start();

  public abstract void stop();
}
