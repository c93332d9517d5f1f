/*
 * Holds the three recharge identifiers kept for an account, telnum, qqNum and zhiFuBao, as plain
 * strings. They are set through the three-argument constructor or the setters. Nothing is
 * validated, so any field may be null, including after the no-argument constructor.
 */
package com.norrono.rydb.bean;

/**
 * 帐号充值账号
 *
 */
public class ChargeAccount{
    private String telnum;
    private String qqNum;
    private String zhiFuBao;

    public ChargeAccount(){

    }

    public ChargeAccount(String telnum,String qqNum,String zhiFuBao){
        this.telnum = telnum;
        this.qqNum = qqNum;
        this.zhiFuBao = zhiFuBao;
    }

    public String getTelnum(){
        return telnum;
    }

    public void setTelnum(String telnum){
        this.telnum = telnum;
    }

    public String getQqNum(){
        return qqNum;
    }

    public void setQqNum(String qqNum){
        this.qqNum = qqNum;
    }

    public String getZhiFuBao(){
        return zhiFuBao;
    }

    public void setZhiFuBao(String zhiFuBao){
        this.zhiFuBao = zhiFuBao;
    }
}
