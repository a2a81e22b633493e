package net.torroria.app.common;

public class URLs {
	public final static String HOST = "www.examsite.example";
	public final static String CDN_HOST = "cdn.examsite.example";
	public final static String PROTOCOL = "http://";
	public final static String PREFIX_URL = "";
	
	
	/**
	 * 获取含有域名的完整的url
	 * @param contextUrl arg: /position/salary.html
	 * @return http://www.examsite.example/position/salary.html
	 */
	public static String getFullUrl(String contextUrl){
		return PROTOCOL + HOST + contextUrl;
	}
	
	/**
	 * 获取含有CND域名的完整的url
	 * @param contextUrl arg: /images/posiotn/Android开发.png
	 * @return http://cdn.examsite.example/images/posiotn/Android开发.png
	 */
	public static String getCdnFullUrl(String contextUrl){
		return PROTOCOL + CDN_HOST + contextUrl;
	}
	
}
