package com.evdario.mall;

/**
 * App-wide settings and session values that RequestParams and the web pages read at call time.
 */
public class AppConfig {
	/** The shop server; the system property mall.server points it elsewhere (start command, tests). */
	public static String serverUrl = System.getProperty("mall.server", "http://127.0.0.1:8080/");
	public static String userToken = "";
	public static String userAccount = "";
	public static String clientType = "android";
	public static String appVersion = "1.0";
	public static String buildMode = "release";

	/**
	 * This is a compile-time constant, so classes that use it keep the old value until they are
	 * recompiled.
	 */
	public static final String SIGN_KEY = "evdario-mall-sign";
}
