/*
 * Callback that lets a page toggle its send button and close its activity.
 */
package com.telvetro.tata.ui.topic.issue.listener;

public interface OnCheckSendButtonListener {

    public void checkSendBtn(boolean canSend);

    public void finishCurrentActivity();
}
