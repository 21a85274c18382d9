/*
 * One item shown on the home screen, made of a movie id, a title, an image reference and a new
 * flag.
 */
package com.jaldaza.iworld.video.bean;

public class Home extends Base {
    
	private static final long serialVersionUID = 713633864577828988L;
	
	private long movie_id;	//movieID
	private String title;	//影片名
	private String image;	//图片
	private boolean is_new;	//是否最新
	
	/**
	 * Gives a Home with fixed values instead of nulls: title "-", empty image, movie_id 0 and
	 * is_new false, so no field is null.
	 */
	public static Home getInstance(){
	    Home h = new Home();
	    h.setTitle("-");
	    h.setImage("");
	    h.setMovie_id(0);
	    h.setIs_new(false);
	    return h;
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
	
	public boolean isIs_new() {
		return is_new;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getMovie_id() {
		return movie_id;
	}

	public void setMovie_id(long movie_id) {
		this.movie_id = movie_id;
	}

}
