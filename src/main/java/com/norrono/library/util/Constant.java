/*
 * Shared codes and strings: the server error codes checked in BaseAsynvTask, notification and
 * handler ids, failure indices and share keys.
 */
package com.norrono.library.util;

public class Constant {

	public static final int NOTIF_SUCCESS = 1000;

	// 表示系统要求重新登录
	public static final int LOGINAGAIN = 444;

	public static final int NOTIFICATION_ID = 1;
	/**
	 * Server error code for which BaseAsynvTask shows a system dialog instead of calling
	 * onRequestFail.
	 */
	public static final int SYSTEMERROR = 1024;
	
	public static final int HANDLER_SUCCESS = 100;

	public static final int FAIL001 = 0;
	public static final int FAIL002 = 1;
	public static final int FAIL003 = 2;
	public static final int FAIL004 = 3;
	public static final int FAIL005 = 4;
	public static final String SHARE_LAIZHUAN = "SHARE_LAIZHUAN";
	
	public static final String SHARE_STATISCS_URL = "http://share.service.example/laizhuan/soft/";
}
