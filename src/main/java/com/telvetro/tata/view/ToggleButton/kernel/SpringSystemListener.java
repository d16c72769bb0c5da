/*
 * Hooks a spring system calls just before and after integrating.
 */
package com.telvetro.tata.view.ToggleButton.kernel;

public interface SpringSystemListener {

  void onBeforeIntegrate(final BaseSpringSystem springSystem);

  void onAfterIntegrate(final BaseSpringSystem springSystem);
}
