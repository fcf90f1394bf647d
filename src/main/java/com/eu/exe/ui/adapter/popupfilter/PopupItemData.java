package com.eu.exe.ui.adapter.popupfilter;

/**
 * 筛选弹窗的一项：显示的名字和类型
 */
public class PopupItemData {
	private final String name;
	private final int type;

	public PopupItemData(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
