package com.eu.exe.beans.im;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>
 * 用来表示多个同类型实例化成员而设计的类，在 Json 格式里，它是一个数组；
 * 当然也是最后封装成 JSONArray 的数据类型的特征。
 * </p>
 * 
 * 
 * @param <T>
 *            类型
 */
public class Group<T extends BaseType> extends ArrayList<T> implements BaseType {
	private static final long serialVersionUID = 6628875144902990459L;

	public Group() {
	}

	public Group(Collection<T> collection) {
		super(collection);
	}
}
