/*
 * Wraps a list of Comment objects. The list starts empty rather than null, but setList can replace
 * it with any list, including null.
 */
package com.jaldaza.iworld.video.bean;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Title: CommentList.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 评论列表
 */
public class CommentList extends Base {
	
	private static final long serialVersionUID = 1220630164373498773L;
	
	private List<Comment> list = new ArrayList<Comment>();
	
	public List<Comment> getList() {
		return list;
	}
	public void setList(List<Comment> list) {
		this.list = list;
	}
}
