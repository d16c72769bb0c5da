/*
 * Pairs two MeetTopicConModel references, meet and topic, in a serializable holder with plain
 * accessors.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class MeetTopicInfoModel implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * These fields have package access, so classes in this package can read or replace them
     * directly without going through the setters.
     */
    MeetTopicConModel meet = null;
    MeetTopicConModel topic = null;

    public MeetTopicConModel getMeet() {
        return meet;
    }

    public void setMeet(MeetTopicConModel meet) {
        this.meet = meet;
    }

    public MeetTopicConModel getTopic() {
        return topic;
    }

    public void setTopic(MeetTopicConModel topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "MeetTopicInfoModel [meet=" + meet + ", topic=" + topic + "]";
    }
}
