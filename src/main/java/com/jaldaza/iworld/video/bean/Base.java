/*
 * Abstract, field-free root that makes every subclass Java-serializable.
 */
package com.jaldaza.iworld.video.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
abstract public class Base implements Serializable{

	private static final long serialVersionUID = -4311049950264251219L;

}
