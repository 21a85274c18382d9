/*
 * One recommended search term with its numeric id; KeywordsList holds these in order.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: Keywords.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 推荐搜索实体
 */
public class Keywords extends Base {
	
	private static final long serialVersionUID = 4683467311142843148L;
	
	/**
	 * Defaults to 0, and keywords to null, until set.
	 */
	private long keywords_id;
	private String keywords;
	
	public long getKeywords_id() {
		return keywords_id;
	}
	public void setKeywords_id(long keywords_id) {
		this.keywords_id = keywords_id;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}
