package com.dravovia;

/**
 * Row item of CheckItemListBaseAdapter: the name shown, whether its box is ticked, and its text colour.
 */
public class CheckItemDetails {
	private String name;
	private boolean selected;
	private int color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
