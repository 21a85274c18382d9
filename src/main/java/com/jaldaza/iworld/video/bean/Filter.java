/*
 * Holds three groups of film filter options, style, publication year and area, each a
 * String-to-String map that starts empty.
 */
package com.jaldaza.iworld.video.bean;

import java.util.Map;
import java.util.TreeMap;

/**   
 * @Title: Filter.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 筛选对象
 */
public class Filter extends Base {
    
    private static final long serialVersionUID = 2835474668290657602L;
    
    //电影风格
    private Map<String,String> movie_style = new TreeMap<String, String>();
    //出版年份
    private Map<String,String> publish_year = new TreeMap<String, String>();
    //地区
    private Map<String,String> movie_area = new TreeMap<String, String>();
    
	public Map<String, String> getMovie_style() {
		return movie_style;
	}
	public void setMovie_style(Map<String, String> movie_style) {
		this.movie_style = movie_style;
	}
	public Map<String, String> getPublish_year() {
		return publish_year;
	}
	public void setPublish_year(Map<String, String> publish_year) {
		this.publish_year = publish_year;
	}
	public Map<String, String> getMovie_area() {
		return movie_area;
	}
	public void setMovie_area(Map<String, String> movie_area) {
		this.movie_area = movie_area;
	}

}
