/*
 * Describes one episode of a TV series: its own id, the series movie_id, the episode number, a
 * content id string, an int creation time and whether it is free.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: Tv.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 电视剧分集信息对象
 */
public class Tv extends Base {

	private static final long serialVersionUID = -5420239573395218146L;

	private long id;
	private long movie_id;
	private int list_no;
	private String mcontent_id;
	/**
	 * A plain int, with no conversion or unit applied in this class, unlike the Date-typed times
	 * in DownloadInfoDao.
	 */
	private int create_time;
	private boolean is_free;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getMovie_id() {
		return movie_id;
	}
	public void setMovie_id(long movie_id) {
		this.movie_id = movie_id;
	}
	public int getList_no() {
		return list_no;
	}
	public void setList_no(int list_no) {
		this.list_no = list_no;
	}
	public String getMcontent_id() {
		return mcontent_id;
	}
	public void setMcontent_id(String mcontent_id) {
		this.mcontent_id = mcontent_id;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public boolean isIs_free() {
		return is_free;
	}
	public void setIs_free(boolean is_free) {
		this.is_free = is_free;
	}
}
