/*
 * Wraps a list of Movie objects that starts empty. AppContext serializes it as the play history,
 * and savePlayHistory keeps the newest entry first.
 */
package com.jaldaza.iworld.video.bean;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Title: MovieList.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 影片列表
 */
public class MovieList extends Base {
	
	private static final long serialVersionUID = -7175439673802277006L;
	
	private List<Movie> list = new ArrayList<Movie>();
	
	public List<Movie> getList() {
		return list;
	}
	public void setList(List<Movie> list) {
		this.list = list;
	}
}
