/*
 * Process-wide state kept in public static fields that any class can read or replace. Nothing here
 * synchronizes access.
 */
package com.evdario.mall.scheduler;

import com.evdario.mall.bean.AdvertiseBean;
import com.evdario.mall.bean.JumpBean;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.bean.SpecResultBean;

public class AppState {
	public static AdvertiseBean advertise;
	/**
	 * Starts as an empty ConfigBean, so reads made before MainConfigLoader succeeds get a non-null
	 * object.
	 */
	public static MainBean.ConfigBean config = new MainBean.ConfigBean();
	public static LogBean logBean;
	public static SpecResultBean specResult;
	public static OrderInfoBean orderInfo;
	public static JumpBean jump;
	public static String merchantMode = "";
	public static String merchantExplain = "";

	public static final String FIRST_USER_KEY = "APPfirstuser";	//首次打开app标识

}
