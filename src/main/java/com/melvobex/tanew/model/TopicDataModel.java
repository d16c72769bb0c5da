/*
 * Holds a count string and a TopicJoinModel list as a serializable bean; count is set on its own
 * and is not computed from the list's size.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;
import java.util.List;

public class TopicDataModel implements Serializable {

    private String count = null;
    private List<TopicJoinModel> topic_join = null;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<TopicJoinModel> getTopic_join() {
        return topic_join;
    }

    /**
     * The list is stored by reference, so later changes made through the caller's reference or
     * through getTopic_join show up here.
     */
    public void setTopic_join(List<TopicJoinModel> topic_join) {
        this.topic_join = topic_join;
    }

    @Override
    public String toString() {
        return "TopicDataModel [count=" + count + ", topic_join=" + topic_join + "]";
    }

}
