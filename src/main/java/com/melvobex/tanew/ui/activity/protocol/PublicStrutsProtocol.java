package com.melvobex.tanew.ui.activity.protocol;

import android.content.Context;
import android.os.Handler;

import com.melvobex.tanew.http.servicedao.PublicDao;
import com.melvobex.tanew.http.servicedaoimp.PublicDaoImp;

import java.io.File;

/**
 * 
 * http请求协议类
 * 
 */
public class PublicStrutsProtocol {
	
	/* *******************公共****************** */
	/**
	 * 上传头像
	 * @param handler
	 * @param face_pic
	 * @param original_pic
	 */
	public static void upload_face(Context context, Handler handler,
			int handler_code, File face_pic, File original_pic) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		// Both files are forwarded in order: the face picture first, then the original picture.
		publicDao.upload_face(face_pic,original_pic);
	}
	
	/**
	 * 意见反馈*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param des
	 */
	public static void addFeedback(Context context, Handler handler,
			int handler_code, String des) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		publicDao.addFeedback(des);
	}
	
	/**
	 * 退出登录
	 * @param context
	 * @param handler
	 * @param handler_code
	 */
	public static void loginOut(Context context, Handler handler,
			int handler_code) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		publicDao.loginOut();
	}
	
	/**
	 * 手机注册
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param login
	 * @param phone_code
	 * @param country
	 * @param uname
	 * @param password
	 */
	public static void doregister(Context context, Handler handler,
			int handler_code, String login, String phone_code, String country,String uname,
			String password) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		// Values pass through in their given order. SetPasswordAct fills login with the phone
		// number, phone_code with the country code and country with the city, and it hashes the
		// password before calling.
		publicDao.doregister(login, phone_code,country, uname, password);
	}
	
	/**
	 * 身体数据*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param height
	 * @param weight
	 * @param sex
	 * @param birthday
	 */
	public static void user_details(Context context, Handler handler,
			int handler_code, String height, String weight, String sex,String birthday) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		// The order here is height, weight, sex, birthday, which differs from
		// UserStrutsProtocol.setUserInfo, where sex comes before height.
		publicDao.user_details(height, weight, sex, birthday);
	}
	
	/**
	 * 注册统计*
	 * @param handler
	 * @param handler_code
	 */
	public static void Registration(Context context, Handler handler,
			int handler_code) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		// Registration and Open send no data; each needs only the handler and the code.
		publicDao.Registration();
	}
	
	/**
	 * 启动应用统计*
	 * @param handler
	 * @param handler_code
	 */
	public static void Open(Context context, Handler handler,
			int handler_code) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		publicDao.open();
	}
	
	/**
	 * 获取消息数量*
	 * @param handler
	 * @param handler_code
	 */
	public static void getMessageConut(Context context, Handler handler,
			int handler_code) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		publicDao.getMessageConut();
	}
	
	/**
	 * 找回密码*
	 * @param context
	 * @param handler
	 * @param handler_code
	 * @param login
	 * @param password
	 */
	public static void resetPassword(Context context, Handler handler,
			int handler_code, String login, String password) {
		PublicDao publicDao = new PublicDaoImp(context, handler, handler_code);
		// The password is forwarded unchanged, so any hashing is up to the caller.
		publicDao.resetPassword(login, password);
	}
	
	/* *******************公共****************** */
}
