/*
 * Carries one movie's catalogue data, its episode list and a play position for resuming. The play
 * history is a MovieList of these objects serialized to a file. Changing serialVersionUID, or
 * changing the fields in an incompatible way, makes stored history unreadable, and AppContext then
 * starts from an empty list.
 */
package com.jaldaza.iworld.video.bean;

import java.util.List;

/**   
 * @Title: Movie.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 影片实体
 */
public class Movie extends Base {
	
	private static final long serialVersionUID = -3640517954052796517L;
	
	/**
	 * The identity used by savePlayHistory: an entry with an equal movie_id is replaced rather
	 * than duplicated.
	 */
	private long movie_id;	//影片ID
	private int cat_id;	//分类ID
	private String title;	//影片名
	private String image;	//图片
	private String director;	//导演
	private String actor;	//演员
	private int time_length;	//时长
	private int total_list;	//总集数
	private String total_title;	//集数说明
	private double score;	//评分
	private int click;	//点击数
	private String movie_style;	//类型
	private String movie_area;	//地区
	private int publish_year;	//年份
	private String summary;	//简介
	private String node_id;	//节点ID
	private String content_id;	//内容ID
	private String product_id;	//产品ID
	private boolean has_fav;	//是否已收藏
	/**
	 * Has no initializer, so it is null until set, unlike the lists inside the list wrapper
	 * classes.
	 */
	private List<Tv> tv_list;	//分集列表
	/**
	 * Milliseconds, as the history adapter passes it to StringUtils.displayTimeFromMillis.
	 * savePlayHistory overwrites it with the current position before storing. As an int it holds
	 * at most about 596 hours of milliseconds.
	 */
	private int play_position;	//播放位置
	
	public long getMovie_id() {
		return movie_id;
	}
	public void setMovie_id(long movie_id) {
		this.movie_id = movie_id;
	}
	public int getCat_id() {
		return cat_id;
	}
	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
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
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getActor() {
		return actor;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public int getTime_length() {
		return time_length;
	}
	public void setTime_length(int time_length) {
		this.time_length = time_length;
	}
	public int getTotal_list() {
		return total_list;
	}
	public void setTotal_list(int total_list) {
		this.total_list = total_list;
	}
	public String getTotal_title() {
		return total_title;
	}
	public void setTotal_title(String total_title) {
		this.total_title = total_title;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public int getClick() {
		return click;
	}
	public void setClick(int click) {
		this.click = click;
	}
	public String getMovie_style() {
		return movie_style;
	}
	public void setMovie_style(String movie_style) {
		this.movie_style = movie_style;
	}
	public String getMovie_area() {
		return movie_area;
	}
	public void setMovie_area(String movie_area) {
		this.movie_area = movie_area;
	}
	public int getPublish_year() {
		return publish_year;
	}
	public void setPublish_year(int publish_year) {
		this.publish_year = publish_year;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getNode_id() {
		return node_id;
	}
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	public String getContent_id() {
		return content_id;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public boolean isHas_fav() {
		return has_fav;
	}
	public void setHas_fav(boolean has_fav) {
		this.has_fav = has_fav;
	}
	public List<Tv> getTv_list() {
		return tv_list;
	}
	public void setTv_list(List<Tv> tv_list) {
		this.tv_list = tv_list;
	}
	public int getPlay_position() {
		return play_position;
	}
	public void setPlay_position(int play_position) {
		this.play_position = play_position;
	}
}
