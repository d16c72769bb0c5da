/*
 * Turns emoji tags in chat text into inline images. getSmiledText finds each tag of the form
 * [pager, one digit, underscore, one or two digits]. It looks up a drawable or mipmap resource
 * named by the part inside the brackets and lays it over the tag's characters as an ImageSpan. The
 * characters themselves stay, so the text still contains the tags. The public constants spell out
 * every tag for pages 1 to 4, items 1 to 31.
 */
package com.telvetro.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文本中的 [pagerN_M] 显示为同名的图片资源。
 * 表情面板按文件名反射读取这里的同名字段，混淆时不要混淆此类
 */
public class SmileUtil {

	/**
	 * Each value is its field name wrapped in brackets, so a field name, its tag and its resource
	 * name all match.
	 */
	public static final String pager1_1 = "[pager1_1]", pager1_2 = "[pager1_2]", pager1_3 = "[pager1_3]",
			pager1_4 = "[pager1_4]", pager1_5 = "[pager1_5]", pager1_6 = "[pager1_6]", pager1_7 = "[pager1_7]",
			pager1_8 = "[pager1_8]", pager1_9 = "[pager1_9]", pager1_10 = "[pager1_10]", pager1_11 = "[pager1_11]",
			pager1_12 = "[pager1_12]", pager1_13 = "[pager1_13]", pager1_14 = "[pager1_14]",
			pager1_15 = "[pager1_15]", pager1_16 = "[pager1_16]", pager1_17 = "[pager1_17]",
			pager1_18 = "[pager1_18]", pager1_19 = "[pager1_19]", pager1_20 = "[pager1_20]",
			pager1_21 = "[pager1_21]", pager1_22 = "[pager1_22]", pager1_23 = "[pager1_23]",
			pager1_24 = "[pager1_24]", pager1_25 = "[pager1_25]", pager1_26 = "[pager1_26]",
			pager1_27 = "[pager1_27]", pager1_28 = "[pager1_28]", pager1_29 = "[pager1_29]",
			pager1_30 = "[pager1_30]", pager1_31 = "[pager1_31]";
	/**
	 * Page 2, same field-name-in-brackets rule, items 1 to 31.
	 */
	public static final String pager2_1 = "[pager2_1]", pager2_2 = "[pager2_2]", pager2_3 = "[pager2_3]",
			pager2_4 = "[pager2_4]", pager2_5 = "[pager2_5]", pager2_6 = "[pager2_6]", pager2_7 = "[pager2_7]",
			pager2_8 = "[pager2_8]", pager2_9 = "[pager2_9]", pager2_10 = "[pager2_10]", pager2_11 = "[pager2_11]",
			pager2_12 = "[pager2_12]", pager2_13 = "[pager2_13]", pager2_14 = "[pager2_14]",
			pager2_15 = "[pager2_15]", pager2_16 = "[pager2_16]", pager2_17 = "[pager2_17]",
			pager2_18 = "[pager2_18]", pager2_19 = "[pager2_19]", pager2_20 = "[pager2_20]",
			pager2_21 = "[pager2_21]", pager2_22 = "[pager2_22]", pager2_23 = "[pager2_23]",
			pager2_24 = "[pager2_24]", pager2_25 = "[pager2_25]", pager2_26 = "[pager2_26]",
			pager2_27 = "[pager2_27]", pager2_28 = "[pager2_28]", pager2_29 = "[pager2_29]",
			pager2_30 = "[pager2_30]", pager2_31 = "[pager2_31]";
	/**
	 * Page 3, same rule, items 1 to 31.
	 */
	public static final String pager3_1 = "[pager3_1]", pager3_2 = "[pager3_2]", pager3_3 = "[pager3_3]",
			pager3_4 = "[pager3_4]", pager3_5 = "[pager3_5]", pager3_6 = "[pager3_6]", pager3_7 = "[pager3_7]",
			pager3_8 = "[pager3_8]", pager3_9 = "[pager3_9]", pager3_10 = "[pager3_10]", pager3_11 = "[pager3_11]",
			pager3_12 = "[pager3_12]", pager3_13 = "[pager3_13]", pager3_14 = "[pager3_14]",
			pager3_15 = "[pager3_15]", pager3_16 = "[pager3_16]", pager3_17 = "[pager3_17]",
			pager3_18 = "[pager3_18]", pager3_19 = "[pager3_19]", pager3_20 = "[pager3_20]",
			pager3_21 = "[pager3_21]", pager3_22 = "[pager3_22]", pager3_23 = "[pager3_23]",
			pager3_24 = "[pager3_24]", pager3_25 = "[pager3_25]", pager3_26 = "[pager3_26]",
			pager3_27 = "[pager3_27]", pager3_28 = "[pager3_28]", pager3_29 = "[pager3_29]",
			pager3_30 = "[pager3_30]", pager3_31 = "[pager3_31]";
	/**
	 * Page 4, same rule, items 1 to 31.
	 */
	public static final String pager4_1 = "[pager4_1]", pager4_2 = "[pager4_2]", pager4_3 = "[pager4_3]",
			pager4_4 = "[pager4_4]", pager4_5 = "[pager4_5]", pager4_6 = "[pager4_6]", pager4_7 = "[pager4_7]",
			pager4_8 = "[pager4_8]", pager4_9 = "[pager4_9]", pager4_10 = "[pager4_10]", pager4_11 = "[pager4_11]",
			pager4_12 = "[pager4_12]", pager4_13 = "[pager4_13]", pager4_14 = "[pager4_14]",
			pager4_15 = "[pager4_15]", pager4_16 = "[pager4_16]", pager4_17 = "[pager4_17]",
			pager4_18 = "[pager4_18]", pager4_19 = "[pager4_19]", pager4_20 = "[pager4_20]",
			pager4_21 = "[pager4_21]", pager4_22 = "[pager4_22]", pager4_23 = "[pager4_23]",
			pager4_24 = "[pager4_24]", pager4_25 = "[pager4_25]", pager4_26 = "[pager4_26]",
			pager4_27 = "[pager4_27]", pager4_28 = "[pager4_28]", pager4_29 = "[pager4_29]",
			pager4_30 = "[pager4_30]", pager4_31 = "[pager4_31]";

	/**
	 * Group 1 is the name without brackets. The pattern allows one digit for the page and one or
	 * two for the item, so [pager1_5] and [pager4_31] match, while [pager10_1] and [pager1_100] do
	 * not.
	 */
	private static final Pattern SMILE_PATTERN = Pattern.compile("\\[(pager[0-9]_[0-9]{1,2})\\]");

	/**
	 * 把文本中的表情标记换成图片，没有对应图片的标记保持原样
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null input gives an empty result. The builder holds its own copy of the text, so spans
		// are set on the copy and the caller's text is untouched.
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		// The matcher reads the builder itself. Setting spans leaves its characters unchanged, so
		// match positions stay valid.
		Matcher matcher = SMILE_PATTERN.matcher(builder);
		while (matcher.find()) {
			Drawable drawable = getSmileDrawable(context, matcher.group(1));
			// Skipped, so one missing image does not stop later tags from being replaced.
			if (drawable == null)
				continue;
			// The span covers the whole tag, brackets included. EXCLUSIVE_EXCLUSIVE keeps text
			// typed at either edge out of the image.
			builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private static Drawable getSmileDrawable(Context context, String name) {
		// Looked up by name at run time, drawable first and then mipmap; 0 means neither has it.
		int res_id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (res_id == 0)
			res_id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
		if (res_id == 0)
			return null;
		Drawable drawable = context.getResources().getDrawable(res_id);
		// A square 20 dp on each side, e.g. 60 px at density 3. Bounds must be set because
		// ImageSpan draws the drawable at its bounds.
		int size = (int) (context.getResources().getDisplayMetrics().density * 20);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
