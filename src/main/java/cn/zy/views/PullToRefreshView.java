/*
 * Wraps one scrollable child (an AdapterView such as ListView or GridView, a RecyclerView, or a
 * ScrollView) with a header hidden above the top edge and a footer pinned to the bottom, and turns
 * vertical drags at either edge into refresh requests. The constructor adds the header and footer,
 * and onFinishInflate then appends an empty-state view and picks the content child.
 * onInterceptTouchEvent asks isRefreshViewScroll whether a drag belongs to this layout and sets
 * pullState. onTouchEvent then feeds damped movement into the header's top margin, which also
 * drives the content's translation, and on release either calls a listener or snaps back. Callers
 * end each refresh with onRefreshComplete or its header or footer variant.
 */
package cn.zy.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zy.R;

/**
 * cn: 向上或向下拉刷新控件
 * es: control pull up or pull down to refresh
 *
 * cn: 内容父view需要是ScrollView、List（ListView/GridView)、RecycleView 中的一个。
 * es: The content parent view need is one of ScrollView, List (ListView/GridView), RecycleView .
 *
 * 例如：
 * <LinearLayout
         android:layout_width="match_parent"
         android:layout_height="match_parent"
         android:layout_alignParentBottom="true"
         android:layout_marginLeft="0dp"
         android:layout_marginRight="0dp"
         android:background="#ffffff"
         android:orientation="vertical">

        <include layout="@layout/header_recent" />

        <in.srain.cube.views.ptr.PtrFrameLayout
            android:id="@+id/ptr_frame_layout"
            android:layout_width="match_parent"
            android:layout_height="match_parent">

            <cn.zy.views.PullToRefreshView
                android:id="@+id/pull_refresh_view"
                android:layout_width="match_parent"
                android:layout_height="match_parent">

                <android.support.v7.widget.RecyclerView
                    android:id="@+id/sim_user_list_view"
                    android:layout_width="match_parent"
                    android:layout_height="match_parent"
                    android:scrollbars="none" />
            </cn.zy.views.PullToRefreshView>

        </in.srain.cube.views.ptr.PtrFrameLayout>

    </LinearLayout>
 *
 */

public class PullToRefreshView extends RelativeLayout {
    /**
     * Direction tags kept in pullState. Because 0 is an int field's default, pullState equals
     * PULL_UP_STATE before any drag has been intercepted.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    /**初始状态下拉刷新头部*/
    private static final int PULL_TO_REFRESH = 2;
    /**向下拉的状态时，切换到释放刷新的状态*/
    private static final int RELEASE_TO_REFRESH = 3;
    /**刷新状态*/
    private static final int REFRESHING = 4;

    /**
     * These hold PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING once set, but start at 0, which
     * matches none of them. So the first onHeaderRefreshComplete or onFooterRefreshComplete call
     * always runs a reset.
     */
    private int headerState;
    private int footerState;
    /** 判断向下拉，还是向上拉 */
    private int pullState;

    private ProgressBar footerProgressBar;
    /** 包括内容View */
    private ViewGroup contentView;
    /**
     * The header's LayoutParams.topMargin is the drag state. It is -headerViewHeight at rest,
     * rises toward 0 and above on a pull down, and drops below -headerViewHeight on a pull up.
     * changHeaderTopMargin derives the content's translationY from it.
     */
    private View headerView;
    private View footerView;
    private LayoutInflater layoutInflater;
    /**
     * Both heights are measured once at construction by measureView and serve as the pull
     * thresholds in pixels.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    /**
     * initContentView sets at most one of these three, and contentView aliases it.
     * isRefreshViewScroll tests them in the order adapterView, recyclerView, scrollView.
     */
    private RecyclerView recyclerView;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    /**
     * Created on first reset and reused. Its start and end values are reset before every run.
     */
    private ObjectAnimator contentViewAnimator;
    private TextView footerText;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    /**
     * When isAutoLoad is true, the footer listener fires as the list nears its end, with no pull
     * gesture. autoLoading blocks repeat calls until onFooterRefreshComplete clears it.
     */
    private boolean isAutoLoad = true;
    private boolean autoLoading = false;

    /**
     * lockHeader and lockFooter each block one direction. lock blocks both, and lockFooter also
     * stops auto-loading, because that check sits in the upward branch.
     */
    private boolean lockHeader;
    private boolean lockFooter;
    private boolean lock;

    private ImageView headerImage;
    private ImageView headerRound;
    /**
     * Looping bubble animation on headerRound. It is built on first refresh and restarted after
     * that.
     */
    private AnimatorSet animatorSet;

    private View emptyView;
    private TextView emptyTextView;

    /**
     * Screen Y in pixels. It is set on ACTION_DOWN in onInterceptTouchEvent and updated on each
     * MOVE in onTouchEvent only, so the delta tested during interception is measured from the
     * press point.
     */
    private float lastMotionY;

    /**
     * The header and footer are added here, before the inflater adds the XML children, so they are
     * children 0 and 1.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        layoutInflater = LayoutInflater.from(context);
        addHeaderView();
        addFooterView();
    }

    /**
     * Runs after the XML children are attached. The empty view goes last, so a layout with one
     * content child has exactly four children when initContentView checks for them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addEmptyView();
        initContentView();
    }

    private void addEmptyView() {
        if (null == emptyView) {
            emptyView = layoutInflater.inflate(R.layout.refresh_empty, this, false);
        }
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_view);
        addView(emptyView);
    }

    /**
     * The header is measured before any layout pass to learn its height. It is then aligned to the
     * parent top (-1 is RelativeLayout.TRUE) with a negative top margin of that same height, so it
     * sits just above the visible area.
     */
    private void addHeaderView() {
        if (null == headerView) {
            headerView = layoutInflater.inflate(R.layout.refresh_header, this, false);
        }
        headerImage = (ImageView) headerView.findViewById(R.id.iv_pull_to_refresh_image);
        headerRound = (ImageView) headerView.findViewById(R.id.iv_pull_to_refresh_round);
        measureView(headerView);
        headerViewHeight = headerView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, headerViewHeight);
        // 设置顶部刷新栏位置，使其隐藏于屏幕上方
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.topMargin = -headerViewHeight;
        addView(headerView, layoutParams);
    }

    /**
     * The footer gets no offset. It stays under the content and shows when the content is
     * translated upward.
     */
    private void addFooterView() {
        if (null == footerView) {
            footerView = layoutInflater.inflate(R.layout.refresh_footer, this, false);
        }
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerViewHeight = footerView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, footerViewHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        addView(footerView, layoutParams);
    }

    /**
     * 测量子View的尺寸.
     *
     * @param child the child
     */
    private void measureView(View child) {
        // A view just inflated with attachToRoot false may have no params yet. Matching width and
        // wrapping height are assumed in that case.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is unconstrained unless the
        // params give a fixed size.
        int childStateWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int lpHeight = layoutParams.height;
        int childstateHeightSpec;
        // A positive fixed height is measured EXACTLY. wrap_content and match_parent are negative
        // constants, so they fall to UNSPECIFIED and the child reports its natural height.
        if (lpHeight > 0) {
            childstateHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childstateHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childStateWidthSpec, childstateHeightSpec);
    }

    /**
     * initContentView：获取View的类型，只允许3个类型 1:List 2:RecyclerView 3:ScrollView.
     */
    private void initContentView() {
        int childCount = getChildCount();
        // The four children are the header, the footer, the empty view and at least one XML child.
        if (childCount < 4) {
            throw new IllegalArgumentException("this layout must contain 4 child views");
        }
        // The first AdapterView, ScrollView or RecyclerView found in child order becomes
        // contentView. Any later scrollable child is ignored.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof AdapterView<?>) {
                contentView = adapterView = (AdapterView<?>) childView;
                break;
            }
            if (childView instanceof ScrollView) {
                contentView = scrollView = (ScrollView) childView;
                break;
            }
            if (childView instanceof RecyclerView) {
                contentView = recyclerView = (RecyclerView) childView;
                break;
            }
        }
        if (contentView == null) {
            throw new IllegalArgumentException(
                    "must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * INTERCEPT EVENT.
     *
     * @param ev the ev
     * @return true, if successful
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, and the same is done in onTouchEvent, so the two
        // methods compare like values.
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastMotionY;
                /** only when moving larger than 5 pixels, judge to intercept */
                if (Math.abs(deltaY) > 5) {
                    // Returning true takes over the gesture: the rest of the MOVE and UP events go
                    // to onTouchEvent.
                    return isRefreshViewScroll(deltaY);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 如果在下拉或上拉中
     */
    private boolean isRefreshViewScroll(float deltaY) {
        // No new pull starts while either a header or a footer refresh is in progress.
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }

        if (lock) {
            return false;
        }
        // 对于ListView和GridView
        if (null != adapterView) {
            if (deltaY > 0 && !lockHeader) {
                View child = adapterView.getChildAt(0);
                if (null != child) {
                    // This is the exact-top case, where the first item is position 0 and its top
                    // is at 0.
                    if (adapterView.getFirstVisiblePosition() == 0
                            && child.getTop() == 0) {
                        pullState = PULL_DOWN_STATE;
                        return true;
                    } else {
                        int top = child.getTop();
                        int padding = adapterView.getPaddingTop();
                        // This allows up to 8 px around the top padding. For example, with
                        // paddingTop 16 and a child top of 10, the difference is 6, which still
                        // counts as the top.
                        if (adapterView.getFirstVisiblePosition() == 0
                                && Math.abs(top - padding) <= 8) {
                            pullState = PULL_DOWN_STATE;
                            return true;
                        }
                    }
                }
            } else if (deltaY < 0 && !lockFooter) {
                View lastChild = adapterView
                        .getChildAt(adapterView.getChildCount() - 1);
                if (lastChild != null) {
                    // The auto-load branch never returns true, so the list keeps scrolling while
                    // the listener loads more. For example, with 50 items, a last visible position
                    // of 42 meets 42 >= 50 - 8 and fires once.
                    if (isAutoLoad) {
                        // 最后一个item底部距离开始进行加载
                        if (null != onFooterRefreshListener
                                && !autoLoading
                                && adapterView.getLastVisiblePosition() >= adapterView.getCount() - 8) {
                            autoLoading = true;
                            onFooterRefreshListener.onFooterRefresh(this);
                        }
                    } else {
                        // 最后一个view底部显示出来
                        if (lastChild.getBottom() <= getHeight()
                                && adapterView.getLastVisiblePosition() == adapterView
                                .getCount() - 1) {
                            pullState = PULL_UP_STATE;
                            return true;
                        }
                    }
                }
            }
        }else if(null != recyclerView){
            // The cast requires a LinearLayoutManager or subclass, such as GridLayoutManager. Any
            // other manager throws ClassCastException on the first qualifying drag. The checks
            // below mirror the AdapterView branch using layout-manager positions.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (deltaY > 0 && !lockHeader) {
                View child = recyclerView.getChildAt(0);
                if (null != child) {
                    if (layoutManager.findFirstVisibleItemPosition()==0
                            && child.getTop() == 0) {
                        pullState = PULL_DOWN_STATE;
                        return true;
                    } else {
                        int top = child.getTop();
                        int padding = recyclerView.getPaddingTop();
                        if (layoutManager.findFirstVisibleItemPosition() == 0
                                && Math.abs(top - padding) <= 8) {
                            pullState = PULL_DOWN_STATE;
                            return true;
                        }
                    }
                }
            } else if (deltaY < 0 && !lockFooter) {
                View lastChild = recyclerView
                        .getChildAt(recyclerView.getChildCount() - 1);
                if (lastChild != null) {
                    if (isAutoLoad) {
                        // 最后一个item底部距离开始进行加载
                        if (null != onFooterRefreshListener
                                && !autoLoading
                                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 8) {
                            autoLoading = true;
                            onFooterRefreshListener.onFooterRefresh(this);
                        }
                    } else {
                        // 最后一个view底部显示出来
                        if (lastChild.getBottom() <= getHeight()
                                && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            pullState = PULL_UP_STATE;
                            return true;
                        }
                    }
                }
            }
        } else if (null != scrollView) {
            // The ScrollView's single child is used only for the bottom check below.
            View child = scrollView.getChildAt(0);
            // A pull down is allowed only when the ScrollView is scrolled fully to the top.
            if (deltaY > 0 && !lockHeader && scrollView.getScrollY() == 0) {
                pullState = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0
                    && !lockFooter
                    // 内容已滚动到底部
                    && child.getMeasuredHeight() <= getHeight()
                    + scrollView.getScrollY()) {
                pullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // On release only the header's current topMargin is tested. headerState and
                // footerState are not read here.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
                int topMargin = layoutParams.topMargin;
                // 下拉状态
                if (pullState == PULL_DOWN_STATE) {
                    // A pull-down refreshes once the header is fully shown, meaning its margin has
                    // reached 0.
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        // 还没有执行刷新，重新隐藏
                        resetHeaderTopMargin();
                    }
                } else if (pullState == PULL_UP_STATE) {
                    // For example, with header 100 and footer 50, a pull-up refreshes at a margin
                    // of -150 or lower, which is when the content has moved up by the footer's
                    // full height.
                    if (Math.abs(topMargin) >= headerViewHeight + footerViewHeight) {
                        footerRefreshing();
                    } else {
                        // 还没有执行刷新，重新隐藏
                        resetHeaderTopMargin();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first MOVE after interception is measured from the press point, because
                // interception leaves lastMotionY unchanged. It therefore includes the more-than-5
                // px that triggered the takeover.
                float deltaY = y - lastMotionY;
                if (pullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (pullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                lastMotionY = y;
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 下拉头部刷新
     *
     * @param deltaY
     */
    private void headerPrepareToRefresh(float deltaY) {
        // While dragging, the arrow image shows and the bubble hides. headerRefreshing shows the
        // bubble again.
        headerRound.setVisibility(INVISIBLE);
        headerImage.setVisibility(VISIBLE);
        int newTopMargin = changHeaderTopMargin(deltaY);
        // 当前位置刚过header的最顶端
        if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
            // headerState only tracks whether the header has crossed margin 0. It changes no text
            // or image here.
            headerState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 // 拖动时没有释放
                && newTopMargin > -headerViewHeight
                && headerState == RELEASE_TO_REFRESH) {
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * 上拉底部刷新
     *
     * @param deltaY
     */
    private void footerPrepareToRefresh(float deltaY) {
        footerProgressBar.setVisibility(GONE);
        footerText.setVisibility(VISIBLE);
        int newTopMargin = changHeaderTopMargin(deltaY);
        // This uses the same threshold as release in onTouchEvent. The label switches as the drag
        // crosses headerViewHeight + footerViewHeight in either direction.
        if (Math.abs(newTopMargin) >= headerViewHeight + footerViewHeight
                && footerState != RELEASE_TO_REFRESH) {
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < headerViewHeight + footerViewHeight) {
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = PULL_TO_REFRESH;
        }
    }

    /**
     * 按拖动距离调整头部的topMargin，并同步平移内容View、旋转图标.
     *
     * @param deltaY the delta y
     * @return 新的topMargin
     */
    private int changHeaderTopMargin(float deltaY) {
        // The header margin is the one value moved by both pull directions. Pulling down raises
        // it, and pulling up lowers it below its resting -headerViewHeight.
        LayoutParams layoutParams = (LayoutParams) headerView
                .getLayoutParams();
        int newTopMargin;
        // 上拉时反向拖动或下拉时回推超过头部高度，保持topMargin不变
        if (deltaY > 0 && pullState == PULL_UP_STATE
                && Math.abs(layoutParams.topMargin) <= headerViewHeight) {
            return layoutParams.topMargin;
        } else if (deltaY < 0 && pullState == PULL_DOWN_STATE
                && layoutParams.topMargin <= -headerViewHeight) {
            return layoutParams.topMargin;
        }
        // 衰减系数
        newTopMargin = (int) (layoutParams.topMargin + deltaY * 0.3F);
        layoutParams.topMargin = newTopMargin;

        headerView.setLayoutParams(layoutParams);
        // The content moves by the header's visible height. At margin -40 with header 100 that is
        // 60 px down. A negative value during a pull-up moves the content up over the footer.
        contentView.setTranslationY(headerViewHeight + layoutParams.topMargin );
        rotateIcon(headerViewHeight + layoutParams.topMargin);
        return newTopMargin;
    }

    /**
     * 按下拉距离旋转头部图标，最大180度.
     *
     * @param dis the dis
     */
    private void rotateIcon(float dis) {
        // Half the header showing gives 90 degrees, and the value is capped at 180. There is no
        // lower bound, so a pull-up gives a negative rotation.
        float rotation = dis / headerViewHeight * 180 ;
        rotation = rotation >= 180 ? 180 : rotation;
        headerImage.setRotation(rotation);
    }

    /**
     * 此处为触顶刷新的处理
     */
    private void headerRefreshing(){
        // The header stays where the user released it. resetHeaderTopMargin moves it back only
        // when a refresh completes.
        headerState = REFRESHING;
        headerRound.setVisibility(VISIBLE);
        bubbleAnimator();
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
        }
    }

    /**
     * 刷新时头部气泡的循环动画.
     */
    private void bubbleAnimator() {
        // A repeat count of -1 is ValueAnimator.INFINITE. The 600 ms translation and the 500 ms
        // fade and scale cycles drift out of phase with each other.
        if(animatorSet == null){
            ObjectAnimator animatorTranSation = ObjectAnimator.ofFloat(headerRound,"translationY",0f, -100f).setDuration(600);
            animatorTranSation.setRepeatCount(-1);
            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(headerRound,"alpha",1f,0f).setDuration(500);
            animatorAlpha.setRepeatCount(-1);
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(headerRound,"ScaleX",1f,2f).setDuration(500);
            animatorScaleX.setRepeatCount(-1);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(headerRound,"ScaleY",1f,2f).setDuration(500);
            animatorScaleY.setRepeatCount(-1);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorTranSation,animatorAlpha,animatorScaleX,animatorScaleY);
        }
        animatorSet.start();
    }

    /**
     * 此处为触底刷新的处理
     */
    private void footerRefreshing(){
        // autoLoading is not set here. Only the auto-load path in isRefreshViewScroll sets it.
        footerState = REFRESHING;
        footerProgressBar.setVisibility(VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (onFooterRefreshListener != null) {
            onFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
        }
    }

    /**
     * 恢复头部与底部到初始隐藏状态.
     */
    private void resetHeaderTopMargin() {
        // This shared reset serves both directions. The header margin snaps back at once, while
        // the content eases back through resetContentViewAnimatior.
        headerRound.setVisibility(INVISIBLE);
        footerProgressBar.setVisibility(GONE);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerText.setVisibility(GONE);
        resetContentViewAnimatior();
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.topMargin = -headerViewHeight;
        headerView.setLayoutParams(layoutParams);
    }

    /**
     * onRefreshComplete:刷新完成后调用. <br/>
     */
    public void onRefreshComplete() {
        // This completes both directions. Each reset runs only if its own state is not already
        // PULL_TO_REFRESH.
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    /**
     * Header Refresh Complete.
     */
    public void onHeaderRefreshComplete() {
        if (headerState != PULL_TO_REFRESH) {
            resetHeaderTopMargin();
            headerState = PULL_TO_REFRESH;
        }
    }

    /**
     * Footer Refresh Complete.
     */
    public void onFooterRefreshComplete() {
        // autoLoading is cleared unconditionally, so the next scroll near the end can trigger
        // another load.
        autoLoading = false;
        if (footerState != PULL_TO_REFRESH) {
            resetHeaderTopMargin();
            footerState = PULL_TO_REFRESH;
        }
    }

    /**
     * 停止气泡动画，并将内容View动画平移回原位.
     */
    private void resetContentViewAnimatior() {
        if(animatorSet != null){
            // end() stops the looping bubble animation started by bubbleAnimator.
            animatorSet.end();
        }
        if(contentViewAnimator == null){
            // The values set here are replaced by setFloatValues before each start.
            contentViewAnimator = ObjectAnimator.ofFloat(contentView,"translationY",0f,0f).setDuration(300);
            contentViewAnimator.setInterpolator(new AccelerateInterpolator());
        }
        // The animation runs from the current translation, for example 60, back to 0 over 300 ms
        // with acceleration.
        contentViewAnimator.setFloatValues(contentView.getTranslationY(),0f);
        contentViewAnimator.start();
    }

    /**
     * The listener interface for receiving onHeaderRefresh events.
     * The class that is interested in processing a onHeaderRefresh
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnHeaderRefreshListener<code> method. When
     * the onHeaderRefresh event occurs, that object's appropriate
     * method is invoked.
     */
    public interface OnHeaderRefreshListener {

        /**
         * For listener objects registered using the setOnHeaderRefreshListener() method,
         * this method is invoked when a header refresh is triggered.
         */
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * The listener interface for receiving onFooterRefresh events.
     * The class that is interested in processing a onFooterRefresh
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's <code>setOnFooterRefreshListener<code> method. When
     * the onFooterRefresh event occurs, that object's appropriate
     * method is invoked.
     */
    public interface OnFooterRefreshListener {

        /**
         * For listener objects registered using the setOnFooterRefreshListener() method,
         * this method is invoked when a footer refresh is triggered.
         */
        void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * setOnHeaderRefreshListener:设置HeaderRefreshListener. <br/>
     *
     * @param headerRefreshListener the header refresh listener
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        onHeaderRefreshListener = headerRefreshListener;
    }

    /**
     * setOnFooterRefreshListener:设置OnFooterRefreshListener. <br/>
     *
     * @param footerRefreshListener the footer refresh listener
     */
    public void setOnFooterRefreshListener(
            OnFooterRefreshListener footerRefreshListener) {
        onFooterRefreshListener = footerRefreshListener;
    }

    /**
     * Same as the three-argument form, but with no click listener.
     */
    public void setEmptyTextView(@DrawableRes int res_id, String hint) {
        setEmptyTextView(res_id,hint, null);
    }

    /**
     * setEmptyTextView:设置空View文本显示.
     *
     * @param hint the hint
     */
    public void setEmptyTextView(String hint) {
        // This sets the hint, not the text, and leaves any icon in place. The empty view stays
        // hidden until showEmptyView is called.
        emptyTextView.setHint(hint);
        emptyView.setVisibility(GONE);
    }

    /**
     * setEmptyTextView:设置空View文本显示.
     *
     * @param res_id the res_id
     * @param hint the hint
     * @param onClickListener the onClickListener
     */
    public void setEmptyTextView(@DrawableRes int res_id, String hint, OnClickListener onClickListener) {
        // The drawable is placed above the text at its intrinsic size.
        Drawable topDrawable = getResources().getDrawable(res_id);
        // 设置图标
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        emptyTextView.setText(hint);
        // Passing null keeps any listener set earlier rather than clearing it.
        if (onClickListener != null) {
            emptyTextView.setOnClickListener(onClickListener);
        }
        emptyView.setVisibility(GONE);
    }

    /**
     * showEmptyView:显示空View.
     */
    public void showEmptyView(){
        // The content view is hidden entirely while the empty view shows. hideEmptyView swaps them
        // back.
        emptyView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
    }

    /**
     * hideEmptyView:隐藏空View.
     */
    public void hideEmptyView(){
        emptyView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Passing false makes the footer refresh through the pull-up gesture instead of near-end
     * scrolling.
     */
    public void setAutoLoad(boolean autoLoad) {
        isAutoLoad = autoLoad;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setLockFooter(boolean lockFooter) {
        this.lockFooter = lockFooter;
    }

    public void setLockHeader(boolean lockHeader) {
        this.lockHeader = lockHeader;
    }
}
