/*
 * Orders CarBrandBean items by sortLetters with "#" after all others. Two "#" items compare equal,
 * and the rest use String.compareTo, so uppercase letters sort before lowercase ones.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import com.fennelix.p2p.zuche.bean.CarBrandBean;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后。
 */
public class CarBrandPinyinComparator implements Comparator<CarBrandBean> {

	public int compare(CarBrandBean o1, CarBrandBean o2) {
		if (o1.getSortLetters().equals("#")) {
			return o2.getSortLetters().equals("#") ? 0 : 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
