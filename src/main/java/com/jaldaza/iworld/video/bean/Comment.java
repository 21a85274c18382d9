/*
 * Holds one comment's author name, text and creation time as plain strings with getters and
 * setters; nothing here parses the time. Its serialVersionUID fixes the version of the serialized
 * form, so changing it makes previously serialized instances unreadable.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: Comment.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 评论实体
 */
public class Comment extends Base {
	
	private static final long serialVersionUID = -2981048905156428168L;
	
	private String username;	//用户名
	private String comment;	//评论内容
	private String create_time;	//评论时间
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
