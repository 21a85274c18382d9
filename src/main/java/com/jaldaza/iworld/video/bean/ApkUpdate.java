/*
 * Carries one app update record: an integer version number, a display name, a description text and
 * the download URL of the apk. Each field is set and read through plain accessors with no checks.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: ApkUpdate.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: App版本类 
 */
public class ApkUpdate extends Base {
    
	/**
	 * A fixed serialVersionUID lets serialized copies stay readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 9079178805844015514L;
	//最新版本号
	private int now_version;
	//版本名称
	private String display_version;
	//版本描述
	private String update_description;
	//apk的url
	private String apk_url;
	
	public int getNow_version() {
		return now_version;
	}
	public void setNow_version(int now_version) {
		this.now_version = now_version;
	}
	public String getDisplay_version() {
		return display_version;
	}
	public void setDisplay_version(String display_version) {
		this.display_version = display_version;
	}
	public String getUpdate_description() {
		return update_description;
	}
	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}
	public String getApk_url() {
		return apk_url;
	}
	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}
}
