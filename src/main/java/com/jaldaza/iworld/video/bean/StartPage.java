/*
 * Holds a start-page image plus a target pair: an integer type and a string value. Nothing here
 * defines which type values exist or how target_value is read for each, so both must be agreed
 * with the code that uses them.
 */
package com.jaldaza.iworld.video.bean;

/**   
 * @Title: StartPage.java 
 * @Package com.jaldaza.iworld.video.bean 
 * @Description: 启动页实体
 */
public class StartPage extends Base {
	
	private static final long serialVersionUID = -3040608101310644527L;
	
	private String image;	//图片
	private int target_type;	//跳转类型
	private String target_value;	//跳转目标
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getTarget_type() {
		return target_type;
	}
	public void setTarget_type(int target_type) {
		this.target_type = target_type;
	}
	public String getTarget_value() {
		return target_value;
	}
	public void setTarget_value(String target_value) {
		this.target_value = target_value;
	}
}
