/*
 * Sends the app's topic requests: each method fills a fresh list of name-value pairs and starts an
 * asynchronous service task that posts it to one endpoint constant. Most methods begin the list
 * with the user's mid and all of them end it with a token from getToken, computed from the same
 * constant the task is built with. The two methods that upload images also rebuild an inherited
 * file map and pass it to the task. Every task from one instance gets the same context, handler
 * and handlerWhat given at construction.
 */
package com.melvobex.tanew.http.servicedaoimp;

import android.content.Context;
import android.os.Handler;

import com.melvobex.androidbaseutilbylucifer.util.network.BaseServiceImp;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.http.servicedao.TopicDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicDaoImp extends BaseDaoImp implements TopicDao {


	/**
	 * Keeps the context, handler and message code in the base class; every request this instance
	 * starts is built with them.
	 */
	public TopicDaoImp(Context context, Handler handler, int handlerWhat) {
		super(context, handler, handlerWhat);
	}

	@Override
	public void getTopicList(String limit, String page,String lable) {
		// A new list is assigned rather than clearing the old one, so a task already started with
		// the previous list keeps its own pairs when this instance sends another request.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("limit",limit));
		params.add(new BasicNameValuePair("page",page));  
		params.add(new BasicNameValuePair("lable",lable));
		// The token is added after the other pairs and is derived from the target URL, so it must
		// use the same constant as the task below.
		params.add(new BasicNameValuePair("token",getToken(
				GETTOPICLIST_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				GETTOPICLIST_URL, handlerWhat);
		sat.execute(params);
	}
	
	@Override
	public void joinTopicList(String topic_id, String limit, String page) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("limit",limit));
		params.add(new BasicNameValuePair("page",page));  
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("token",getToken(
				JOINTOPICLIST_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				JOINTOPICLIST_URL, handlerWhat);
		sat.execute(params);
	}

	@Override
	public void loveTopic(String topic_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("token",getToken(
				LOVETOPIC_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				LOVETOPIC_URL, handlerWhat);
		sat.execute(params);
	}

	@Override
	public void joinTopic(String topic_id, String content, List<File> pic,
			String longitude, String latitude) {
		files = new HashMap<String, File>();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("content",content));
		params.add(new BasicNameValuePair("longitude",longitude));
		params.add(new BasicNameValuePair("latitude",latitude));
		// Reads the province from the static application location at call time; if bdLocation is
		// null this throws NullPointerException before any request is sent.
		params.add(new BasicNameValuePair("location",MyApplication.bdLocation.getProvince()));
		params.add(new BasicNameValuePair("token",getToken(
				JOINTOPIC_URL)));
		// A null list sends an empty face_pic field and no files; an empty list sends neither the
		// field nor any file.
		if(pic==null){
			params.add(new BasicNameValuePair("face_pic",""));
		}else{
			// Keys follow list order, so two files upload as pic0 and pic1, and the server sees
			// them in that order.
			for(int i=0;i<pic.size();i++){
				files.put("pic"+ i, pic.get(i));
			}
		}
		// This constructor also takes the file map, which is empty when pic was null.
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				JOINTOPIC_URL, handlerWhat,files);
		sat.execute(params);
	}

	@Override
	public void reportJoin(String topic_join_id, String info) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_join_id",topic_join_id));
		params.add(new BasicNameValuePair("info",info));
		params.add(new BasicNameValuePair("token",getToken(
				REPORTJOIN_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				REPORTJOIN_URL, handlerWhat);
		sat.execute(params);
	}

	@Override
	public void lovejoin(String topic_join_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_join_id",topic_join_id));
		params.add(new BasicNameValuePair("token",getToken(
				TOPIC_JOIN_ID_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				TOPIC_JOIN_ID_URL, handlerWhat);
		sat.execute(params);
	}
	@Override
	public void delTopicJoin(String topic_join_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_join_id",topic_join_id));
		params.add(new BasicNameValuePair("token",getToken(
				DELTOPICJOIN_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				DELTOPICJOIN_URL, handlerWhat);
		sat.execute(params);
	}
	@Override
	public void addTopic(String title,String content,String lable,File pic) {
		files = new HashMap<String, File>();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("title",title));
		params.add(new BasicNameValuePair("content",content));
		params.add(new BasicNameValuePair("lable",lable));
		params.add(new BasicNameValuePair("token",getToken(
				ADDTOPIC_URL)));
		// Unlike joinTopic, a single file is sent under the fixed key pic instead of an indexed
		// key.
		if(pic==null){
			params.add(new BasicNameValuePair("face_pic",""));
		}else{
			files.put("pic", pic);
		}
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				ADDTOPIC_URL, handlerWhat,files);
		sat.execute(params);
	}
	@Override
	public void searchTopicList(String keyword,String limit,String page) {
		// Unlike the other requests, this one sends no mid, only the keyword, paging values and
		// token.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("limit",limit));
		params.add(new BasicNameValuePair("page",page));
		params.add(new BasicNameValuePair("token",getToken(
				SEARCHTOPICLIST_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				SEARCHTOPICLIST_URL, handlerWhat);
		sat.execute(params);
	}
	
	@Override
	public void getTopicById(String topic_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("token",getToken(
				GETTOPICBYID_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				GETTOPICBYID_URL, handlerWhat);
		sat.execute(params);
	}
	
	@Override
	public void getJoinTopicById(String join_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("join_id",join_id));
		// Both the token and the task use GETJOINTOPICBYIDNEW, and the id goes out as join_id, not
		// topic_join_id.
		params.add(new BasicNameValuePair("token",getToken(
				GETJOINTOPICBYIDNEW)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				GETJOINTOPICBYIDNEW, handlerWhat);
		sat.execute(params);
	}
	
	@Override
	public void reportTopic(String topic_id, String content) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("content",content));
		params.add(new BasicNameValuePair("token",getToken(
				REPORTTOPIC_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				REPORTTOPIC_URL, handlerWhat);
		sat.execute(params);
	}

	@Override
	public void delTopic(String topic_id) {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid",this.getMid()));
		params.add(new BasicNameValuePair("topic_id",topic_id));
		params.add(new BasicNameValuePair("token",getToken(
				DELTOPIC_URL)));
		BaseServiceImp.SerAasynTask sat = new BaseServiceImp.SerAasynTask(context, handler,
				DELTOPIC_URL, handlerWhat);
		sat.execute(params);
	}
}
