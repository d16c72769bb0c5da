/*
 * Static helpers that build layout parameters for LinearLayout and RelativeLayout children,
 * assemble an image-and-text GridView from resource arrays, and resize bitmaps. Most LayoutParams
 * builders start from MATCH_PARENT width and WRAP_CONTENT height, override one or two properties,
 * and return a new object on each call. RestionBitmapSize converts a width through
 * ConversionWidth, derives the height from the given aspect, and passes both to
 * ReconstructionBitmapSize, which scales with a Matrix.
 */
package com.melvobex.androidbaseutilbylucifer.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.melvobex.androidbaseutilbylucifer.base.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewUtil {

	/**控件填充父控件*/
	public static LayoutParams creatLinLayoutParams(){
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return lp1;	
	}
	
	public static LayoutParams creatLinLayoutParams(float weight){
		// The object is a LinearLayout.LayoutParams typed as the base class, so reading the weight
		// back needs a cast, and the weight acts only under a LinearLayout parent.
		LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,weight);
		return lp1;	
	}
	/**控件包裹内容（适用于LinearLayout）*/
	public static LinearLayout.LayoutParams creatLinLayoutParamsWeight(){
		//宽匹配父控件，高包裹内容
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp1.weight = 1;
		return lp1;	
	}
	/**控件包裹内容（适用于LinearLayout）*/
	public static LinearLayout.LayoutParams creatLinLayoutParamsWidthWeight(int weight){
		//宽匹配父控件，高包裹内容
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Weight shares out the parent's leftover space along its orientation, so siblings
		// weighted 1 and 2 get one third and two thirds.
		lp1.weight = weight;
		return lp1;	
	}
	/**控件包裹内容（适用于LinearLayout）*/
	public static LinearLayout.LayoutParams creatLinLayoutParamsHeightWeight(int weight){
		//宽包裹内容，高由权重决定
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0);
		// Zero height lets a vertical LinearLayout size the child from the weight alone, while in
		// a horizontal parent the child stays zero high.
		lp1.weight = weight;
		return lp1;	
	}
	/**设置高度*/
	public static LayoutParams creatLinLayoutParamsHeight(int height){
		//宽匹配父控件，高包裹内容
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);;
		lp1.height = height;
		return lp1;	
	}
	/**设置高度、宽度*/
	public static LinearLayout.LayoutParams creatLinLayoutParamsHeightWidth(int height,int width){
		//宽匹配父控件，高包裹内容
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Centre gravity acts as layout_gravity in a LinearLayout parent, and the next two lines
		// replace both starting sizes.
		lp1.gravity=Gravity.CENTER;
		lp1.height = height;
		lp1.width = width;
		return lp1;	
	}
	/**设置边距（适用于LinearLayout）*/
	public static ViewGroup.LayoutParams creatLinLayoutParamsMargin(int left,int top,int right,int bottom){
		//宽匹配父控件，高包裹内容
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		lp1.setMargins(left, top, right, bottom);
		return lp1;	
	}
	/**父控件的顶部（适用于RelativeLayout）*/
	public static RelativeLayout.LayoutParams creatRelLayoutParamsTop(){
		//宽匹配父控件，高包裹内容
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//在父控件的顶部
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		//添加水平居中
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		// The -1 passed with CENTER_HORIZONTAL is RelativeLayout.TRUE, and with MATCH_PARENT width
		// the centring only shows if the width is later narrowed.
		return lp1;	
	}
	/**父控件的底部（适用于RelativeLayout）*/
	public static RelativeLayout.LayoutParams creatRelLayoutParamsBot(){
		//宽匹配父控件，高包裹内容
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//在底部
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		//添加水平居中
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		return lp1;	
	}
	/**在某个id（参考物）的上方（适用于RelativeLayout）*/
	public static RelativeLayout.LayoutParams creatRelLayoutParamsAbove(int viewID){
		//宽匹配父控件，高包裹内容
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//在viewID的上方
		lp1.addRule(RelativeLayout.ABOVE,viewID);
		//添加水平居中
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		return lp1;	
	}
	/**在某个id（参考物）的下方（适用于RelativeLayout）*/
	public static RelativeLayout.LayoutParams creatRelLayoutParamsBelow(int viewID){
		//宽匹配父控件，高包裹内容
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		//在viewID的下方
		lp1.addRule(RelativeLayout.BELOW,viewID);
		//添加水平居中
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		return lp1;	
	}
	/**在某两个id（参考物）的中间（适用于RelativeLayout）*/
	public static RelativeLayout.LayoutParams creatRelLayoutParamsAboveBelow(int aboveViewID,int belowViewID){
		//宽匹配父控件，高包裹内容
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// With both rules the child sits between the two views: it goes above aboveViewID and
		// below belowViewID, so belowViewID is the upper reference.
		lp1.addRule(RelativeLayout.ABOVE,aboveViewID);
		//在belowViewID的下方
		lp1.addRule(RelativeLayout.BELOW,belowViewID);
		//添加水平居中
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		return lp1;	
	}
	/**
	 * 创建GridView
	 * @param context 上下文
	 * @param index 列数及item个数
	 * @param resTextArray item的text
	 * @param resImgArray	item的图片
	 * @param bgRes	背景
	 * @param layout item布局
	 * @param intRes	item布局控件id
	 */
	public static GridView creatGridView(final Context context,int index,int resTextArray,int resImgArray,int bgRes,int layout,int[] intRes){
		/*标题文字*/
		String[] strText = context.getResources().getStringArray(resTextArray);
		/*标题图片*/ 
		int[] strImg;
		// Each entry is read back as a resource id, and an entry that is not a resource yields 0.
		TypedArray ta = context.getResources().obtainTypedArray(resImgArray);  
		strImg= new int[ta.length()];
		for(int j=0;j<ta.length();j++){
			strImg[j]=ta.getResourceId(j, 0);
		}
		ta.recycle();
		GridView gv = new GridView(context);
		//设置列数为所选的数目
		gv.setNumColumns(index);
		ArrayList<HashMap<String, Object>> lstImageItem= new ArrayList<HashMap<String, Object>>();
		//循环添加
		for(int i=0;i<index;i++){
			// index is both the column count and the item count, so only one row is built, and it
			// must not exceed either array's length or the lookups throw
			// ArrayIndexOutOfBoundsException.
			HashMap<String, Object> map = new HashMap<String, Object>();
			//添加图片
			map.put("ItemImage", strImg[i]);
			//添加文字
			map.put("ItemText", strText[i]);
			lstImageItem.add(map);
		}
		// SimpleAdapter binds the keys in order to intRes, so intRes[0] must be the ImageView id
		// that receives the Integer resource and intRes[1] the TextView id.
		gv.setBackgroundResource(bgRes);
		//生成适配器
		gv.setAdapter(new SimpleAdapter(context, lstImageItem,layout, 
		new String[] {"ItemImage","ItemText"}, intRes));
		return gv;
	}
	/**
	 * 设置linear类型View的间距
	 */
	public static LinearLayout.LayoutParams setViewMargin(int left,int top,int right,int bot){
		// Gives the same result as creatLinLayoutParamsMargin but is typed as
		// LinearLayout.LayoutParams, so no cast is needed.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(left,top,right,bot);
		return lp;
	}
	/**
	 * 适配矩阵尺寸的对位bitmap
	 */
	public static Bitmap ReconstructionBitmapSize(Bitmap oldBitmap,double newWidth,double newHeight){
		int oldWidth = oldBitmap.getWidth();   
        int oldHeight = oldBitmap.getHeight();   
        // 计算缩放比例   
        float scaleWidth = ((float) newWidth) / oldWidth;   
        float scaleHeight = ((float) newHeight) / oldHeight;   
        // 取得想要缩放的matrix参数   
        Matrix matrix = new Matrix();   
        // Separate factors let the aspect change: going from 100x50 to 200x75 gives scales 2.0 and
        // 1.5, and filter true smooths the scaled pixels.
        matrix.postScale(scaleWidth, scaleHeight);   
        // 得到新的图片   
        return Bitmap.createBitmap(oldBitmap, 0, 0, oldWidth, oldHeight, matrix,   
                true);   
	}
	/**
	 * 重绘Bitmap，适配像素
	 */
	public static Bitmap RestionBitmapSize(Bitmap oldBitmap,int psHeight,int psWidth){
		// The height keeps the psHeight:psWidth aspect: psWidth 100, psHeight 50,
		// BaseApplication.psWidth 720 and phone width 1080 give 150 by 75. The parameters come
		// height first, unlike ReconstructionBitmapSize.
		double newWidth = ConversionWidth(psWidth);
		double newHeight = (psHeight*newWidth)/psWidth;
		return ReconstructionBitmapSize(oldBitmap,newWidth,newHeight);
	}
	/**
	 * 高度比例
	 */
	public static double ConversionHeight(double psHeight){
		// Scales by phone height over BaseApplication.psHeight, so 100 with phone height 1920 and
		// psHeight 1280 gives 150.
		return ((psHeight)*BaseApplication.getPhoneHeight())/(BaseApplication.psHeight);
	}
	/**
	 * 宽度比例
	 */
	public static double ConversionWidth(int psWidth){
		// The result is the product of psWidth and the phone width divided by
		// BaseApplication.psWidth.
		return ((double)(psWidth)*(BaseApplication.getPhoneWidth()))/(BaseApplication.psWidth);
	}
}
