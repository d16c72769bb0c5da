/*
 * Callbacks a spring sends as it rests, activates, updates or changes end state.
 */
package com.telvetro.tata.view.ToggleButton.kernel;

@SuppressWarnings("UnusedDeclaration")
public interface SpringListener {

  void onSpringAtRest(Spring spring);

  void onSpringActivate(Spring spring);

  void onSpringUpdate(Spring spring);

  void onSpringEndStateChange(Spring spring);

}
