/*
 * Callback contract with two methods: report whether edited content exists and finish the current
 * activity.
 */
package com.telvetro.tata.ui.topic.issue.util;

public interface OnCheckSendButtonListener {

    void checkSendBtn(boolean isEdit);

    void finishCurrentActivity();

}
