package com.melvobex.tanew.ui.customview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * API 16 方法的封装类
 */
@TargetApi(16)
public class SDK16 {
  /**
   * 在下一动画帧执行r
   * @param view
   * @param r
   */
  public static void postOnAnimation(View view, Runnable r) {
    // Needs API 16. @TargetApi only silences lint, so callers must check the version.
    view.postOnAnimation(r);
  }
}
