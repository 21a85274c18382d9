/*
 * Wraps the list of recommended search terms; the list starts as an empty ArrayList and the getter
 * returns the stored list itself.
 */
package com.jaldaza.iworld.video.bean;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Title: KeywordsList.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 推荐搜索结果
 */
public class KeywordsList extends Base {
	
	private static final long serialVersionUID = 6111834439427129780L;
	
	private List<Keywords> list = new ArrayList<Keywords>();

	public List<Keywords> getList() {
		return list;
	}

	public void setList(List<Keywords> list) {
		this.list = list;
	}
}
