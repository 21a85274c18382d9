/*
 * Groups home-page items into seven lists, one per category: focus, new releases, short films,
 * films, TV series, free and other. By their comments these categories match the Section type
 * constants in name and order.
 */
package com.jaldaza.iworld.video.bean;

import java.util.ArrayList;
import java.util.List;

/**   
 * @Title: HomeList.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 首页列表数据
 */
public class HomeList extends Base {

	private static final long serialVersionUID = -6688074613735806169L;
	
	/**
	 * Every list starts as an empty ArrayList, so each getter returns a non-null list unless a
	 * setter stored null. Getters hand out the stored list itself, so adding to it changes this
	 * object.
	 */
	private List<Home> focusList = new ArrayList<Home>();	//焦点
	private List<Home> releaseList = new ArrayList<Home>();	//院线新片
	private List<Home> microList = new ArrayList<Home>();	//微电影
	private List<Home> movieList = new ArrayList<Home>();	//电影
	private List<Home> tvList = new ArrayList<Home>();		//电视剧
	private List<Home> freeList = new ArrayList<Home>();	//免费
	private List<Home> otherList = new ArrayList<Home>();	//其他
	
	public List<Home> getFocusList() {
		return focusList;
	}
	public void setFocusList(List<Home> focusList) {
		this.focusList = focusList;
	}
	public List<Home> getReleaseList() {
		return releaseList;
	}
	public void setReleaseList(List<Home> releaseList) {
		this.releaseList = releaseList;
	}
	public List<Home> getMicroList() {
		return microList;
	}
	public void setMicroList(List<Home> microList) {
		this.microList = microList;
	}
	public List<Home> getMovieList() {
		return movieList;
	}
	public void setMovieList(List<Home> movieList) {
		this.movieList = movieList;
	}
	public List<Home> getTvList() {
		return tvList;
	}
	public void setTvList(List<Home> tvList) {
		this.tvList = tvList;
	}
	public List<Home> getFreeList() {
		return freeList;
	}
	public void setFreeList(List<Home> freeList) {
		this.freeList = freeList;
	}
	public List<Home> getOtherList() {
		return otherList;
	}
	public void setOtherList(List<Home> otherList) {
		this.otherList = otherList;
	}
}
