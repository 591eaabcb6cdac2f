/*
 * Covers the bars left when a layout designed at mDesignsize is scaled uniformly to fit the
 * screen. addViewToFillBlank compares the design-to-screen ratios on each axis. It then places two
 * equal images, left/right or top/bottom, each in its own AbsoluteLayout added to the window's
 * decor view. setScaleExtra must be called before addViewToFillBlank for the extra scale to take
 * effect.
 */
package com.solletor.game;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/* 必须在主线程中运行 */
public class LTFillBlank {

	public static final int HORIZONTAL_FILL = 0;		/*横向填充*/
	public static final int VERTICAL_FILL = 1;			/*纵向填充*/
	private int mImageLeft;								/*资源ID，填充的左半图片*/
	private int mImageRight;							/*资源ID，填充的右半图片*/
	private int mImageUp;								/*资源ID，填充的上半图片*/
	private int mImageButtom;							/*资源ID，填充的下半图片*/
	private int mFillType;								/*横向或纵向填充，可取值HORIZONTAL_FILL或VERTICAL_FILL*/
	
	private Activity mContext;							/*activity上下文*/
	private RectSize mDesignsize;							/*当前正在开发设计的机型分辨率*/
	private float mfScaleExtra;						/*额外放大的比例*/
	private ImageView mImageView1;						/*第一个图片视图*/
	private ImageView mImageView2;						/*第二个图片视图*/
	/**
	 * c_imageLeft和c_imageRight是需要填充的全屏横向填充的左半图和右半图
	 * c_imageUp和c_imageButtom是需要填充的全屏纵向向填充的上半图和下半图
	 * 枚举类型HORIZONTAL_FILL和VERTICAL_FILL设置需要填充的是横向还是纵向
	 * @param c_orgContext 当前应用的上下文
	 * @param c_designsize 设计分辨率
	 * @param c_imageLeft 需要填充的全屏横向填充的左半图
	 * @param c_imageRight 需要填充的全屏横向填充的右半图
	 * @param c_imageUp 需要填充的全屏纵向填充的上半图
	 * @param c_imageButtom 需要填充的全屏纵向填充的下半图
	 */
	public LTFillBlank(Activity c_orgContext, RectSize c_designsize, int c_imageLeft, int c_imageRight, int c_imageUp, int c_imageButtom){
		mContext = c_orgContext;
		mDesignsize =  c_designsize;
		mImageLeft = c_imageLeft;
		mImageRight = c_imageRight;
		mImageUp = c_imageUp;
		mImageButtom = c_imageButtom;
		mfScaleExtra = 1.0f; 
	}
	
	/**
	 * 添加填充图片
	 */
	public void addViewToFillBlank(){
		//取得当前设备的分辨率大小.
		DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int nScreenWidth = dm.widthPixels;									//设备宽度
        final int nScreenHeight = dm.heightPixels;									//设备高度
        
        final float fXscale = (float)mDesignsize.getWidth() / nScreenWidth;	//宽度比例
        final float fYscale = (float)mDesignsize.getHeight() / nScreenHeight;	//高度比例
        
        int nImage1Id = -1;															//第一个图片资源Id, 横屏时为填充图Left, 竖屏时为填充图Up
        int nImage2Id = -1;															//第二个图片资源Id, 横屏时为填充图Right, 竖屏时为填充图Buttom
        final Point startPoint1 = new Point(0, 0);									//第一个视图左上角坐标
        // The initial 550,500 is always overwritten by one of the branches below.
        final Point startPoint2 = new Point(550, 500);								//第二个视图左上角坐标
       
        int nWidthPixels = 0;														//视图宽度
        int nHeightPixels = 0;														//视图高度
        // A smaller width ratio means the screen is relatively wider, so content fits by height
        // and bars go left and right. With design 800x480 on 1280x720: fXscale 0.625 < fYscale
        // 0.667, scaled width 800*1.5 = 1200, leftover 80, each bar 40 wide, second bar at x 1240.
        // Equal ratios take the else branch and give bars of height 0.
        if(fXscale < fYscale)
        {
        	final float fscale = 1.0f / fYscale;									//高度比例反转, 计算用
        	mFillType = HORIZONTAL_FILL;											//记录填充方向
        	nImage1Id = mImageLeft;													//取得图片资源Id,横屏时方向Left
        	nImage2Id = mImageRight;
        	nHeightPixels = nScreenHeight;
        	float actualWidth = nScreenWidth - mDesignsize.getWidth() * fscale;				 		//计算高度缩小到填充高度时的计算宽度
        	// Half the leftover is truncated to int before mfScaleExtra is applied. A value above
        	// 1 makes each bar overlap the content.
        	nWidthPixels = (int)((int)(actualWidth / 2.0f) * mfScaleExtra);	 			//缩放后，填充视图宽度
        	
        	startPoint2.x = nScreenWidth - nWidthPixels;										//记录第二个视图左上角X坐标
        	startPoint2.y = 0;
        }
        else
        {
        	// Example: design 800x480 on 1280x1000 gives fXscale 0.625 > fYscale 0.48. The scale
        	// is 1.6, so content height is 768 and the leftover is 232. Each bar is 116 high, and
        	// the second starts at y 884.
        	float fscale = 1.0f / fXscale;									 		//宽度比例反转, 设置第一个的宽度为整个屏幕的宽度
        	mFillType = VERTICAL_FILL;											 	//记录填充方向
        	nImage1Id =  mImageUp;												 	//取得图片资源Id,竖屏时方向Up
        	nImage2Id = mImageButtom;
        	nWidthPixels = nScreenWidth;
        	float actualHeight = nScreenHeight - mDesignsize.getHeight() * fscale;					//计算宽度缩小到填充宽度时的计算高度
        	nHeightPixels =  (int)((int)(actualHeight / 2.0f) * mfScaleExtra);	//缩放后，填充视图高度
        	
        	startPoint2.y = nScreenHeight - nHeightPixels;										//记录第二个视图左上角Y坐标
        	startPoint2.x = 0;
        }
        
        //创建两个填充图片视图
        final RectSize fillSize = new RectSize(nWidthPixels, nHeightPixels);
        mImageView1 = addView(nImage1Id,startPoint1, fillSize);							//添加第一个图片
        mImageView2 = addView(nImage2Id,startPoint2, fillSize);							//添加第二个图片
	}
	
	/**
	 * FIT_XY stretches the image to the bar size regardless of its aspect. Every call adds a new
	 * layer, so calling addViewToFillBlank twice stacks duplicate bars.
	 */
	private ImageView addView(int resid, Point startPoint, RectSize viewSize)
	{
		ImageView imageView = new ImageView(mContext);						//添加图片,设置位置大小
        imageView.setImageResource(resid);									//设置View的内容为指定资源图片
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final AbsoluteLayout absLayout = new AbsoluteLayout(mContext);		//中间绝对布局
        final AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(viewSize.getWidth(), viewSize.getHeight(), startPoint.x, startPoint.y); //设置视图的大小和位置
        absLayout.addView(imageView, params);								//添加图片
       
        // The decor view is the window's top-level view, so the bars are drawn over the whole
        // window rather than inside the activity's content view.
        ViewGroup vgroup = (ViewGroup)(mContext.getWindow().getDecorView());//取得DecorView
        vgroup.addView(absLayout);											//添加absoluteLayout
        
        return imageView;
	}
	
	
	public int getmFillType() {
		return mFillType;
	}

	/**
	 * Changes only the stored value. The views are not moved, and the next addViewToFillBlank
	 * overwrites it.
	 */
	public void setmFillType(int fillType) {
		this.mFillType = fillType;
	}

	public ImageView getmImageView1() {
		return mImageView1;
	}

	public void setmImageView1(ImageView imageView1) {
		this.mImageView1 = imageView1;
	}

	public ImageView getmImageView2() {
		return mImageView2;
	}

	public void setmImageView2(ImageView mImageView2) {
		this.mImageView2 = mImageView2;
	}

	public float getScaleExtra() {
		return mfScaleExtra;
	}

	/**
	 * Affects only later addViewToFillBlank calls. Bars already added keep their size.
	 */
	public void setScaleExtra(float mScaleExtra) {
		this.mfScaleExtra = mScaleExtra;
	}
}
