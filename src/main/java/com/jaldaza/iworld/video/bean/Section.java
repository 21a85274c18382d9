/*
 * Pairs one home-page category type with its list of Home items. The type constants' comments name
 * the same seven categories, in the same order, as HomeList's lists.
 */
package com.jaldaza.iworld.video.bean;

import java.util.List;

/**   
 * @Title: Section.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 首页SectionList各分区
 */
public class Section extends Base {

	private static final long serialVersionUID = 5915914726975820131L;
	
	public static final int SECTION_FOCUS = 0;		//焦点
	public static final int SECTION_RELEASE = 1;	//院线新片
	public static final int SECTION_MICRO = 2;		//微电影
	public static final int SECTION_MOVIE = 3;		//电影
	public static final int SECTION_TV = 4;			//电视剧
	public static final int SECTION_FREE = 5;		//免费
	public static final int SECTION_OTHER = 6;		//其他
	/**
	 * A count, not a type: valid types run from 0 to SECTION_TYPE - 1, that is 0 to 6, and
	 * setSectionType does not check the range.
	 */
	public static final int SECTION_TYPE = 7;		//SectionList类型数量
	
	private int sectionType;						//SectionList类型
	/**
	 * Starts null, unlike the lists in HomeList.
	 */
	private List<Home> sectionData;					//SectionList数据
	
	public List<Home> getSectionData() {
		return sectionData;
	}
	public void setSectionData(List<Home> sectionData) {
		this.sectionData = sectionData;
	}
	public int getSectionType() {
		return sectionType;
	}
	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}	
}
