/*
 * Draws a three-slot triangular menu and animates its children between the slots. The first
 * onLayout derives the slot points and child corners from the view's size, places up to three
 * MenuImageView children and gives each a tap listener. A tap on a newly chosen child in slot 1 or
 * 2 posts a FlingRunnable, which rotates every child's position so the tapped one lands in slot 0
 * and then steps them there through moveItem. Every such tap also posts an AnimRunnable, which
 * walks the drawn marker round all three points through moveAnim. Both repost themselves on this
 * view's queue, and downButton blocks further taps until the marker loop ends.
 */
package com.raltafen.dlsecondhospital.publics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.raltafen.dlsecondhospital.interfaces.UpdateUi;
import com.raltafen.dlsecondhospital.publics.util.Utils;

public class MenuLayout extends ViewGroup {

	private FlingRunnable mFlingRunnable;
	private int selected = 0;// 选中条目
	private int mMaxChildWidth = 0;// 每个item的width
	private int mMaxChildHeight = 0;// 每个item的height
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);		
	private PaintFlagsDrawFilter pfd;
	/**
	 * Pairs in slot order: slot 0 at indices 0 and 1, slot 1 at 2 and 3, slot 2 at 4 and 5.
	 */
	private int[] itemXY = new int[6]; //每个圆点坐标
	/**
	 * Unsigned gaps: indices 0 and 1 between slots 0 and 1, 2 and 3 between slots 1 and 2, 4 and 5
	 * between slots 0 and 2; getIndexDistance adds the signs.
	 */
	private int[] itemDistance = new int[6]; //每个圆点之间的距离 
	/**
	 * Starts on slot 0; kept as floats so fractional steps add up across frames.
	 */
	private float[] animXY = new float[2]; //动画坐标

	private int[] textInitXY = new int[6];//每个text初始位置
	/**
	 * Indexed by child, not by slot, because each offset is added to that child's own starting
	 * corner from getCivX and getCivY.
	 */
	private float[] textMoveXY = new float[6];//每个text移动位置	
	private int[] textDistance = new int[6];//每个text移动距离
	/**
	 * Each step adds distance / moveTime, and the runnables step for time 0 through moveTime, so
	 * moveTime + 1 times per leg.
	 */
	private int moveTime = 20;//动画步数
	
	private int selectIndex = 0;//当前点击position
	private int textSize = 0;
	private int imgMaxSize = 0;
	private int imgMinSize = 0;
		
	private boolean firstInput = true;
	/**
	 * Cleared when a tap is accepted; set again only when the marker loop ends or the tap hits the
	 * already selected index.
	 */
	private boolean downButton = true;
	
	/**
	 * These sizes reach the children only on the first layout pass, so this and the setters below
	 * must be called before it; onDraw reads the circle sizes on every frame.
	 */
	public void setImgMaxSize(int max){
		this.imgMaxSize = max;
	}
	
	public void setImgMinSize(int min){
		this.imgMinSize = min;
	}
	
	public void setTextSize(int size){
		this.textSize = size;
	}
	
	/*
	 * 每一个item的位置position(0,1,2)，savePosition保存移动前的position；position为0的item使用选中图片
	 * getIndexDistance(int index)根据索引获取动画圆点的移动距离
	 * getDistance(int position,int savePosition)根据position和savePosition获取item的移动距离
	 * FlingRunnable中更新每一个item的position，移动结束后savePosition = position
	 * */
	public MenuLayout(Context context) {
		this(context, null);
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.linePaint.setAntiAlias(true);
		this.drawPaint.setAntiAlias(true);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	public MenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);
		firstInput = true;
		Utils.Log("MenuLayout");
	}	

	// 返回当前选中的view
	public View getSelectedItem() {
		return selected >= 0 ? getChildAt(selected) : null;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Edges join slots 0 and 1, 0 and 2, and 2 and 1, then a small dot marks each slot. The
		// marker, drawn last, is a filled circle of radius imgMaxSize with a white disc of radius
		// imgMinSize - 2 on top, a ring imgMaxSize - imgMinSize + 2 wide.
		canvas.setDrawFilter(pfd);
		this.linePaint.setStrokeWidth(3);
		this.linePaint.setColor(0xff9ed4f8);
		canvas.drawLine(itemXY[0], itemXY[1], itemXY[2], itemXY[3], linePaint);
		canvas.drawLine(itemXY[0], itemXY[1], itemXY[4], itemXY[5], linePaint);
		canvas.drawLine(itemXY[4], itemXY[5], itemXY[2], itemXY[3], linePaint);
		
		drawPaint.setColor(0xff9ed4f8);
		int maxRadius = imgMaxSize;
		int minRadius = imgMinSize;
		canvas.drawCircle(itemXY[0], itemXY[1], minRadius, drawPaint);
		
		canvas.drawCircle(itemXY[2], itemXY[3], minRadius, drawPaint);
		
		canvas.drawCircle(itemXY[4], itemXY[5], minRadius, drawPaint);
		
		drawPaint.setColor(0xff9ed4f8);
		canvas.drawCircle(animXY[0], animXY[1], maxRadius, drawPaint);
		drawPaint.setColor(Color.WHITE);
		canvas.drawCircle(animXY[0], animXY[1], minRadius-2, drawPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int itemWidth = r-l;
		final int itemHeightSize = b-t;

		final int childCount = getChildCount();
		// Example for a 500 x 400 layout: slots 0, 1 and 2 fall at (250,100), (100,160) and
		// (200,320), and with integer division the child corners become (300,100), (29,135) and
		// (129,295).
		if(firstInput){
			itemXY[0] = itemWidth/2;
			itemXY[1] = itemHeightSize/4;
			animXY[0] = itemXY[0];
			animXY[1] = itemXY[1];
			itemXY[2] = itemWidth/5;
			itemXY[3] = itemHeightSize*2/5;  
			itemXY[4] = itemWidth*4/10;
			itemXY[5] = itemHeightSize*4/5;
			
			textInitXY[0] = itemXY[0]+itemWidth/10;
			textInitXY[1] = itemXY[1] ;
			textInitXY[2] = itemXY[2]-itemWidth/7;
			textInitXY[3] = itemXY[3]-itemWidth/20;
			textInitXY[4] = itemXY[4]-itemWidth/7;
			textInitXY[5] = itemXY[5]-itemWidth/20;	
			
			// For the 500 x 400 example these come to 271 and 35, 100 and 160, then 171 and 195.
			textDistance[0] = Math.abs(textInitXY[0]-textInitXY[2]);
			textDistance[1] = Math.abs(textInitXY[1]-textInitXY[3]);
			textDistance[2] = Math.abs(textInitXY[2]-textInitXY[4]);
			textDistance[3] = Math.abs(textInitXY[3]-textInitXY[5]);
			textDistance[4] = Math.abs(textInitXY[0]-textInitXY[4]);
			textDistance[5] = Math.abs(textInitXY[1]-textInitXY[5]);
			
			itemDistance[0] = Math.abs(itemXY[0]-itemXY[2]);
			itemDistance[1] = Math.abs(itemXY[1]-itemXY[3]);
			itemDistance[2] = Math.abs(itemXY[2]-itemXY[4]);
			itemDistance[3] = Math.abs(itemXY[3]-itemXY[5]);
			itemDistance[4] = Math.abs(itemXY[0]-itemXY[4]);
			itemDistance[5] = Math.abs(itemXY[1]-itemXY[5]);
		}
		
		// Runs on every layout pass; after the first only the re-layout at corner plus textMoveXY
		// offset and a new listener remain, so a relayout mid-animation keeps children where the
		// steps left them. More than three children would overrun the six-entry arrays.
		for (int i = 0; i < childCount; ++i) {
			final MenuImageView child = (MenuImageView) getChildAt(i);
			if (child.getVisibility() != View.GONE) {

				// Child index i becomes its starting slot, and savePosition equals it, so
				// getDistance yields no motion until a fling changes position.
				if (firstInput) {
					child.setPosition(i);
					child.setTextSize(textSize);
					child.setMaxCircle(imgMaxSize);
					child.setMinCircle(imgMinSize);
					if (child.getPosition() == 0) {
						child.setImageView(1);
					} 
					else {
						child.setImageView(0);
					}
					child.savePosition = i;
					
					child.setW(itemWidth/3);
					child.setH(child.getW()/2);					
					child.setCivX(this.textInitXY[i*2+0]);
					child.setCivY(this.textInitXY[i*2+1]);
				}
				child.layout(child.getCivX()+ (int)(this.textMoveXY[i*2+0]),child.getCivY()+(int)(this.textMoveXY[i*2+1]), (child.getCivX()+ (int)(this.textMoveXY[i*2+0])) + child.getW(),(child.getCivY()+(int)(this.textMoveXY[i*2+1])) + child.getH());

				final int index = i;
				child.setTouchListener(new MenuImageView.TouchListener() {
					
					@Override
					public void isTouchListener(boolean istouch) {
						if(Utils.isNotFastDoubleClick() && downButton){
							downButton = false;
							if(MenuLayout.this.selectIndex == index)
								downButton = true;
							else{
								// Position 1 needs type 1 (minus one, 0 wrapping to 2) and
								// position 2 needs type 0 (plus one, 2 wrapping to 0); either way
								// the tapped child ends in slot 0.
								if (child.getPosition() == 1) {
									MenuLayout.this.post(new FlingRunnable(1));
								} else 
									if (child.getPosition() == 2) {
									MenuLayout.this.post(new FlingRunnable(0));
								}
								// updateUI(-1) goes out at once; the FlingRunnable sends
								// selectIndex when it ends.
								MenuLayout.this.post(new AnimRunnable(0));
								selectIndex = index;
								if(uu!=null)
									uu.updateUI(-1);	
							}
						}
						
					}
				});
			}
		}
		
		firstInput = false;

	}

	//根据position和savePosition获取child移动距离
	private int[] getDistance(int position, int savePosition) {
		int[] distance = new int[2];
		if (position == 1 && savePosition == 0) {
			distance[0] = textDistance[0]*(-1);
			distance[1] = textDistance[1];
		} else if (position == 0 && savePosition == 1) {
			distance[0] = textDistance[0];
			distance[1] = textDistance[1]*(-1);		
		}else if (position == 1 && savePosition == 2) {
			distance[0] = textDistance[2]*(-1);
			distance[1] = textDistance[3]*(-1);
		} else if (position == 2 && savePosition == 1) {
			distance[0] = textDistance[2];
			distance[1] = textDistance[3];	
		}else if (position == 0 && savePosition == 2) {
			distance[0] = textDistance[4];
			distance[1] = textDistance[5]*(-1);
		} else if (position == 2 && savePosition == 0) {
			distance[0] = textDistance[4]*(-1);
			distance[1] = textDistance[5];	
		} 
		return distance;
	}
	
	//获取动画圆点移动距离
	private int[] getIndexDistance(int index) {
		int[] distance = new int[2];
		switch(index){
		 case 0:
			 distance[0] = itemDistance[4]*(-1);
			 distance[1] = itemDistance[5];
		 	break;
		 case 1:
			 distance[0] = itemDistance[2]*(-1);
			 distance[1] = itemDistance[3]*(-1);
				break;
		 case 2:
			 distance[0] = itemDistance[0];
			 distance[1] = itemDistance[1]*(-1);
				break;
		 default:
				break;
		} 
		return distance;
	}
	
	//移动child位置
	public void moveItem(int move, int type) {
		for (int i = 0; i < getChildCount(); ++i) {
			MenuImageView child = (MenuImageView) getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// position was already changed by the FlingRunnable constructor, while
				// savePosition keeps the old slot until the run ends.
				int[] distance = getDistance(child.getPosition(), child.savePosition);
				
				textMoveXY[i*2+0] += (float)distance[0]/moveTime;
				textMoveXY[i*2+1] += (float)distance[1]/moveTime;
				
				int[] itemInitXY = getTextInitXY(child.getPosition());
						
				// Clamps overshoot past the target corner. Example: a 271-pixel left move steps
				// 13.55; the 21st step makes the offset -284.55, putting x at 16 against a target
				// of 29, so 13 is added back and x stays at 29.
				if(distance[0]<0){
					if(child.getCivX()+(int)textMoveXY[i*2+0] < itemInitXY[0]){
						textMoveXY[i*2+0] += (float)Math.abs(child.getCivX()+(int)textMoveXY[i*2+0]-itemInitXY[0]);
					}					
				}
				else{
					if(child.getCivX()+(int)textMoveXY[i*2+0] > itemInitXY[0]){
						textMoveXY[i*2+0] -= (float)Math.abs(child.getCivX()+(int)textMoveXY[i*2+0]-itemInitXY[0]);
					}	
				}
				
				if(distance[1]<0){
					if(child.getCivY()+(int)textMoveXY[i*2+1] < itemInitXY[1]){
						textMoveXY[i*2+1] += (float)Math.abs(child.getCivY()+(int)textMoveXY[i*2+1]-itemInitXY[1]);
					}					
				}
				else{
					if(child.getCivY()+(int)textMoveXY[i*2+1] > itemInitXY[1]){
						textMoveXY[i*2+1] -= (float)Math.abs(child.getCivY()+(int)textMoveXY[i*2+1]-itemInitXY[1]);
					}	
				}				
		
				child.layout(child.getCivX()+ (int)(this.textMoveXY[i*2+0]), 
						child.getCivY()+(int)(this.textMoveXY[i*2+1]), 
						child.getCivX()+ (int)(this.textMoveXY[i*2+0]) + child.getW(), 
						child.getCivY()+(int)(this.textMoveXY[i*2+1]) + child.getH());
			}
		}
		
	}
	
	//移动动画
	public void moveAnim(int index){
		int[] distance = getIndexDistance(index);
		animXY[0] += (float)distance[0]/moveTime;
		animXY[1] += (float)distance[1]/moveTime;
		invalidate();
	}
	
	//获取每个position的初始位置
	private int[] getTextInitXY(int position) {
		int[] itemInitXY = new int[2];
		switch(position){
			 case 0:
				 itemInitXY[0] = textInitXY[0];
				 itemInitXY[1] = textInitXY[1];
			 	break;
			 case 1:
				 itemInitXY[0] = textInitXY[2];
				 itemInitXY[1] = textInitXY[3];
					break;
			 case 2:
				 itemInitXY[0] = textInitXY[4];
				 itemInitXY[1] = textInitXY[5];
					break;
			 default:
					break;
		} 
		return itemInitXY;
	}

	/**
	 * Runs legs type up to 2, each for moveTime + 1 frames, one post per frame; only after the
	 * last leg does it reopen the tap gate, so from leg 0 that is 63 frames at moveTime 20.
	 */
	public class AnimRunnable implements Runnable{
		int time = 0;
		int type = 0;
		public AnimRunnable(int type) {
			this.type = type;
			time = 0;
		}
		@Override
		public void run() {
			if(time <= moveTime){
				moveAnim(type);
				time++;
				MenuLayout.this.post(this);
			}
			else {
				type++;
				time = 0;
				if(type<3)
					MenuLayout.this.post(this);
				else downButton = true;
			}
		}		
	}
	
	/**
	 * The constructor, not run, rotates every visible child's position and swaps images at once,
	 * so the new slot 0 child looks selected before it moves. run calls moveItem moveTime + 1
	 * times, then copies position into savePosition and reports selectIndex.
	 */
	public class FlingRunnable implements Runnable {
		int time = 0;
		int type = 0;

		public FlingRunnable(int type) {
			time = 0;
			this.type = type;
			for (int i = 0; i < getChildCount(); ++i) {
				MenuImageView child = (MenuImageView) getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					switch (type) {
					case 0:
						child.setPosition(child.getPosition()+1 > 2 ? 0 : child.getPosition()+1);
						
						break;
					case 1:
						child.setPosition(child.getPosition()-1 < 0 ? 2 : child.getPosition()-1);
					
						break;
					}
					if (child.getPosition() == 0) { 
						child.setImageView(1); 
					} else { child.setImageView(0);  }	
				}
			}
		}

		@Override
		public void run() {
			if (time > moveTime) {
				
				//移动结束，savePosition = position
				for (int i = 0; i < getChildCount(); ++i) {
					final MenuImageView child = (MenuImageView) getChildAt(i);
					if (child.getVisibility() != View.GONE) {
						child.savePosition = child.getPosition();
						if (child.getPosition() == 0) { 
							child.setImageView(1);
						}
						else { 
						  child.setImageView(0); 
						}
					}
				}
								
				if(uu!=null)
					uu.updateUI(selectIndex);					
				return;
			}

			moveItem(time, type);
			time++;
			
			MenuLayout.this.post(this);
		}
	}
		
	/**
	 * Optional; when null both the -1 notice and the final index notice are skipped.
	 */
	private UpdateUi uu;
	public void setUpdateUi(UpdateUi uu){
		this.uu = uu;
	}
}
