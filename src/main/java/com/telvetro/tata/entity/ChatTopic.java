/*
 * Plain mutable holder for a chat topic record: five string fields, each read and written through
 * its own getter and setter, with no validation or other logic.
 */
package com.telvetro.tata.entity;

public class ChatTopic {

	private String topicId;
	private String topicJoinId;
	private String topicJoinContent;
	private String topicJoinImage;
	/**
	 * Starts as the string "-1" rather than null, so getStatus returns "-1" until setStatus is
	 * called; passing null to setStatus replaces this default.
	 */
	private String status = "-1";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicJoinId() {
		return topicJoinId;
	}

	public void setTopicJoinId(String topicJoinId) {
		this.topicJoinId = topicJoinId;
	}

	public String getTopicJoinContent() {
		return topicJoinContent;
	}

	public void setTopicJoinContent(String topicJoinContent) {
		this.topicJoinContent = topicJoinContent;
	}

	public String getTopicJoinImage() {
		return topicJoinImage;
	}

	public void setTopicJoinImage(String topicJoinImage) {
		this.topicJoinImage = topicJoinImage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
