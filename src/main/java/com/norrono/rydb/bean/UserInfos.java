package com.norrono.rydb.bean;

import java.io.Serializable;

/**
 * A user shown on the profile screen. It travels as the intent extra "info", so it is
 * Serializable.
 */
public class UserInfos implements Serializable{
    private static final long serialVersionUID = 1L;
    private String uid;
    private String img_url;
    private String nickname;
    private String addr;

    public UserInfos(String uid,String img_url,String nickname,String addr){
        this.uid = uid;
        this.img_url = img_url;
        this.nickname = nickname;
        this.addr = addr;
    }

    public String getUid(){
        return uid;
    }

    public String getImg_url(){
        return img_url;
    }

    public String getNickname(){
        return nickname;
    }
}
