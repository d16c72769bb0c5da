/*
 * Declares topic calls: list, search, fetch, add, like, report and delete topics, plus the joins
 * posted under a topic. Every method returns void. joinTopic takes a list of files, while addTopic
 * takes a single file.
 */
package com.melvobex.tanew.http.servicedao;

import java.io.File;
import java.util.List;

public interface TopicDao {
    void getTopicList(String page,String length,String uid);
    void getTopicById(String topic_id);
    void addTopic(String content,String title,String type,File fileMap);
    void reportTopic(String topic_id,String reason);
    void joinTopicList(String t_id,String p,String num);
    void loveTopic(String topic_id);
    void joinTopic(String t_id,String content,List<File> fileMap,String uid,String token);
    void reportJoin(String j_id,String reason);
    void lovejoin(String j_id);
    void delTopicJoin(String join_id);
    void searchTopicList(String p,String num,String key);
    void getJoinTopicById(String t_id);
    void delTopic(String t_id);
}
