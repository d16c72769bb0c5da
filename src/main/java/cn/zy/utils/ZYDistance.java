package cn.zy.utils;

import java.math.BigDecimal;

/**
 * 距离
 */
public class ZYDistance {
	private static ZYDistance instance;

	public static ZYDistance getInstance() {
		if (instance == null) {
			instance = new ZYDistance();
		}
		return instance;
	}

	/**
	 * 获取距离
	 * 
	 * @param distance
	 *            --单位米
	 * @return String
	 */
	public static String getDistance(int distance) {
		String dis = "";
		// Integer division truncates: 1999 gives "1km", 999 gives "999m". Negative input always
		// takes the metre branch.
		int t = distance / 1000;
		if (t > 0) {
			dis += t + "km";
		} else {
			dis += distance + "m";
		}
		return dis;
	}

	/**
	 * 获取距离
	 * 
	 * @param distance
	 *            --单位米
	 * @return 文字样式--------------2.10km
	 */
	public static String getKmDistance(int distance) {
		// 2100 gives "2.10km"; String.format uses the default locale, so the decimal separator may
		// be a comma.
		double km = distance / 1000.0;

		String result = String.format("%.2f", km);

		return result + "km";
	}

	/**
	 * 保留两位小数
	 */
	public static String keepTwoDcimalplaces(double number) {
		return String.format("%.2f", number);
	}

	/**
	 * 提供精确的减法运算
	 * 
	 * @param a
	 *            被减数
	 * @param b
	 *            减数
	 * @return 两个参数的差
	 */
	public double getDoubleSubtractVaule(double a, double b) {
		// Going through Double.toString keeps the short decimal form, so 0.3 - 0.1 gives 0.2
		// instead of 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(a));
		BigDecimal b2 = new BigDecimal(Double.toString(b));
		return b1.subtract(b2).doubleValue();
	}

}
