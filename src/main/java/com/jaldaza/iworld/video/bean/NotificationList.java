/*
 * Wraps a list of Notification objects. The list starts empty rather than null, so callers can add
 * to it directly unless setList has put null there.
 */
package com.jaldaza.iworld.video.bean;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Title: NotificationList.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 通知列表
 */
public class NotificationList extends Base {
	
	private static final long serialVersionUID = -6921543171149069148L;
	
	private List<Notification> list = new ArrayList<Notification>();
	
	public List<Notification> getList() {
		return list;
	}
	public void setList(List<Notification> list) {
		this.list = list;
	}
}
