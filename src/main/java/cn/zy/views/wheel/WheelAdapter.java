/*
 * Supplies a wheel's item count, item text by index and longest text length.
 */
package cn.zy.views.wheel;

/**
 * wheel item 接口的对象，统一的对外接口.
 */
public interface WheelAdapter {

	public int getItemsCount();
	public String getItem(int index);
	public int getMaximumLength();
	
}
