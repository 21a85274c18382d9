/*
 * Holds one notification's id, title, image, text and start time as plain fields. The start time
 * is kept twice, as start_time and format_start_time, both strings. Nothing here derives one from
 * the other, so whatever fills the object must set both. Its serialVersionUID fixes the version of
 * the serialized form.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: Notification.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 通知实体
 */
public class Notification extends Base {
	
	private static final long serialVersionUID = -8115605761488727043L;
	
	private long id;	//通知ID
	private String title;	//标题
	private String image;	//图片
	private String notification;	//通知内容
	private String start_time;	//开始时间
	private String format_start_time;	//格式化的开始时间
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getNotification() {
		return notification;
	}
	public void setNotification(String notification) {
		this.notification = notification;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getFormat_start_time() {
		return format_start_time;
	}
	public void setFormat_start_time(String format_start_time) {
		this.format_start_time = format_start_time;
	}
}
