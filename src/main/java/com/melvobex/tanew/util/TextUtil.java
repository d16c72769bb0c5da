/*
 * Builds text made of allstr followed by changeStr, with only the appended part drawn in the given
 * color. Returns null if either string is null.
 */
package com.melvobex.tanew.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextUtil {

       // 变色
   public static SpannableStringBuilder getTextStyle (String allstr,String changeStr,int color) {
       
       SpannableStringBuilder spannableStringBuilder =null;
       if (allstr != null && changeStr!= null) {
           spannableStringBuilder = new SpannableStringBuilder(allstr+changeStr);
           int doc1Index = allstr.length();
           // E.g. "Total:" and "12" give indexes 6 to 8. With SPAN_EXCLUSIVE_INCLUSIVE, text later
           // inserted at the end also takes the color.
           int doc1Index2 = allstr.length() + changeStr.length();
           // 前景色span
           ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan( color);
           // 设置style
           spannableStringBuilder.setSpan(foregroundColorSpan1, doc1Index, doc1Index2,
                   Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
       }
       
       return spannableStringBuilder;
   }
   
}
