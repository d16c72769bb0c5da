/*
 * Declares account and app-level calls: mobile check, registration, login and logout, verification
 * code, password reset, avatar upload, version, feedback and message count. All return void, so
 * results come back by another path.
 */
package com.melvobex.tanew.http.servicedao;

import java.io.File;

public interface PublicDao {

    void checkmobile(String mobile);

    void doregister(String mobile, String password, String nickname, String sex, String icode);

    void user_details(String username, String password, String loginsign, String vaules);

    void dologin(String username, String password);

    void upload_face(File file, File cover);

    void Registration();

    void sendVerifyCode(String mobile);

    void resetPassword(String mobile, String password);

    void open();

    void loginOut();

    void getVersion();

    void addFeedback(String content);

    void getMessageConut();

}
