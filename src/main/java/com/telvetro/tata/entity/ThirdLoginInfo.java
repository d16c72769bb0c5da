/*
 * Model subclass stored in the ThirdLoginInfo table, holding the fields of a third-party login: an
 * open id, a nickname, two avatar URL fields and part_origin, all marked @Column.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;

@Table(name = "ThirdLoginInfo")
public class ThirdLoginInfo extends Model {

    @Column
    private String open_id;
    @Column
    private String nickname;
    @Column
    private String figureurl_qq_2;
    @Column
    private String headimgurl;
    @Column
    private String part_origin;

    /**
     * The only accessor here whose name does not follow its field name (open_id).
     */
    public String getOpenID() {
        return open_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getPart_origin() {
        return part_origin;
    }
}
