/*
 * Orders keys numerically when both parse as doubles, so "9" sorts before "10". If either fails to
 * parse, String.compareTo decides, so "10" sorts before "9a".
 */
package com.jaldaza.iworld.video.common;

import java.util.Comparator;

/**
 * 筛选项键的比较器：两个键都是数字时按数值大小排序，否则按字符串排序
 */
public class StrComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		try {
			return Double.compare(Double.parseDouble(lhs), Double.parseDouble(rhs));
		} catch (NumberFormatException e) {
			return lhs.compareTo(rhs);
		}
	}
}
