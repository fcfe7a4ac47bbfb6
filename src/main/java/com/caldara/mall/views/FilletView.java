/*
 * Paints the view's four corners in a fill colour so that content underneath appears to have
 * rounded corners. For each corner, init builds two square bitmaps the size of the corner radius:
 * a triangle in the fill colour that covers the corner, and a quarter circle that marks the part
 * to keep clear. onDraw draws the circles into an offscreen layer, then the triangles with
 * SRC_OUT, leaving colour only in each triangle's area outside the arc.
 */
package com.caldara.mall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.caldara.mall.R;
import com.caldara.mall.utils.ScreenUtil;

//圆角View，直接复用就可以了
public class FilletView extends View {
	/**
	 * SRC_OUT keeps source pixels only where the destination is empty and discards the
	 * destination's colour, so the red circles only shape the result and never show.
	 */
	private static PorterDuff.Mode PD_MODE = PorterDuff.Mode.SRC_OUT;
	/**
	 * Radius in dp; init converts it to pixels as point10, which sizes every corner bitmap and
	 * offsets the corners from the view's edges.
	 */
	int fillet = 12;//控制圆角的弧度

	private PorterDuffXfermode pdXfermode;

	private Bitmap srcBitmapLeftUp;
	private Bitmap dstBitmapLeftUp;

	private Bitmap srcBitmapRightUp;
	private Bitmap dstBitmapRightUp;

	private Bitmap srcBitmapLeftDown;
	private Bitmap dstBitmapLeftDown;

	private Bitmap srcBitmapRightDown;
	private Bitmap dstBitmapRightDown;

	int viewW,viewH;

	int filletColor=0xffffffff;




	int point0;
	int point10;

	Context mContext;
	public FilletView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public FilletView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		// Replaces the white initial value; it must be set before the makeSrc2 calls below, which
		// read it.
		filletColor=getResources().getColor(R.color.gery_h5);
		point0 = ScreenUtil.dip2px(mContext,0);
		point10 = ScreenUtil.dip2px(mContext,fillet);
		pdXfermode = new PorterDuffXfermode(PD_MODE);

		// Top-left: the triangle (0,0),(0,r),(r,0) holds the corner, and the circle centred at
		// (r,r) with radius r covers everything inside the arc; a point outside that circle always
		// has x + y < r, so the triangle covers the whole area to fill.
		srcBitmapLeftUp = makeSrc2(point10, point10,
				new int[]{0,0}, new int[]{0,point10}, new int[]{point10,0});
		dstBitmapLeftUp = makeDst(point10, point10, point10, point10,point10);

		srcBitmapRightUp = makeSrc2(point10, point10,
				new int[]{0,0}, new int[]{point10,0}, new int[]{point10,point10});
		// For each corner, the circle centre is the square's corner diagonally opposite the view's
		// corner, and the triangle's right angle is at the view's corner.
		dstBitmapRightUp = makeDst(point10, point10, 0, point10,point10);

		srcBitmapLeftDown = makeSrc2(point10, point10,
				new int[]{0,0}, new int[]{0,point10}, new int[]{point10,point10});
		dstBitmapLeftDown = makeDst(point10, point10, point10, 0,point10);

		srcBitmapRightDown = makeSrc2(point10, point10,
				new int[]{0,point10}, new int[]{point10,0}, new int[]{point10,point10});
		dstBitmapRightDown = makeDst(point10, point10, 0, 0,point10);

	}

	public FilletView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}


	private Bitmap makeDst(int w, int h, float circleX,float circleY,float radius) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.RED);

		c.drawCircle(circleX, circleY, radius, p);
		return bm;
	}

	private Bitmap makeSrc(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(point10,0);
		path.lineTo(0,point10);
		path.close();
		c.drawPath(path,p);
		return bm;
	}
	private Bitmap makeSrc2(int w, int h,int[] pointA,int[] pointB,int[] pointC) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(filletColor);
		Path path = new Path();
		path.moveTo(pointA[0], pointA[1]);
		path.lineTo(pointB[0],pointB[1]);
		path.lineTo(pointC[0], pointC[1]);
		path.close();
		c.drawPath(path,p);
		return bm;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		viewW=canvas.getWidth();
		viewH=canvas.getHeight();
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		// The offscreen layer makes the SRC_OUT pass act only on the circles just drawn, rather
		// than on whatever is already on the view's canvas; restoreToCount then blends the
		// finished corners back.
		int sc = canvas.saveLayer(0, 0, viewW, viewH, null, Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(dstBitmapLeftUp, point0, point0, paint);
		// Right and bottom corners are offset by the radius from the measured canvas size, so they
		// follow the view's current dimensions on each draw.
		canvas.drawBitmap(dstBitmapRightUp, viewW-point10, point0, paint);
		canvas.drawBitmap(dstBitmapLeftDown, point0, viewH-point10, paint);
		canvas.drawBitmap(dstBitmapRightDown, viewW-point10, viewH-point10, paint);

		paint.setXfermode(pdXfermode);
		canvas.drawBitmap(srcBitmapLeftUp, point0, point0, paint);
		canvas.drawBitmap(srcBitmapRightUp, viewW-point10, point0, paint);
		canvas.drawBitmap(srcBitmapLeftDown, point0, viewH-point10, paint);
		canvas.drawBitmap(srcBitmapRightDown, viewW-point10, viewH-point10, paint);
		// Cleared so the paint is not left with the transfer mode once the layer is restored.
		paint.setXfermode(null);
		canvas.restoreToCount(sc);

	}

}
