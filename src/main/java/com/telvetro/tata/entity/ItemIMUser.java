/*
 * Persistable user record mapped to the ItemIMUser table through cn.zy.database, with uid, uname
 * and avatar as columns. uid is fixed after construction. uname and avatar have setters, so a
 * stored record can be updated in place.
 */
package com.telvetro.tata.entity;

import cn.zy.database.Model;
import cn.zy.database.annotation.Column;
import cn.zy.database.annotation.Table;

@Table(name = "ItemIMUser")
public class ItemIMUser extends Model {

    @Column
    private String uid;
    @Column
    private String uname;
    @Column
    private String avatar;

    /**
     * Declared explicitly because adding the three-argument constructor removes Java's implicit
     * no-argument one. It leaves all three fields null.
     */
    public ItemIMUser() {
    }
    
    public ItemIMUser(String uid, String uname, String avatar) {
        this.uid = uid;
        this.uname = uname;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
