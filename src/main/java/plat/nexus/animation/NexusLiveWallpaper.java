package plat.nexus.animation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.InputStream;

public class NexusLiveWallpaper extends WallpaperService {

	private final Handler mHandler = new Handler();	

	/**
	 * Static, so frames decoded once are shared by every engine and survive the engine being
	 * recreated. Frames are read from the assets named "0" to "85".
	 */
	private static Bitmap bitmaps[] = new Bitmap[86];


	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new FrameEngine();
	}

	class FrameEngine extends Engine{ 
		
		private int screenWidth,screenHeight,imageWidth,imageHeight;
		private Rect rect;
		private Paint paint;
		private BitmapFactory.Options bmpFactoryOptions;
		private AssetManager assetManager;


		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
		private boolean mVisible;
		int index = 0;
		private boolean isIntroDone = false;

		FrameEngine() {

		}

		/*****************************************************
		 * This method is responsible to initialize the Android resources 
		 * @see android.service.wallpaper.WallpaperService.Engine#onCreate(android.view.SurfaceHolder)
		 *****************************************************/
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			assetManager = getApplicationContext().getAssets();
			bmpFactoryOptions=new BitmapFactory.Options();
			bmpFactoryOptions.inPurgeable = true;

			paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
		}

		/*****************************************************
		 * This method is responsible to stop the drawing handler 
		 * @see android.service.wallpaper.WallpaperService.Engine#onDestroy()
		 *****************************************************/
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
		}

		/*****************************************************
		 * This will be called whenever the visibility of the particular screen is changed. call the drawframe method 
		 * @see android.service.wallpaper.WallpaperService.Engine#onVisibilityChanged(boolean)
		 *****************************************************/
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawFrame);
			}
		}

		/*****************************************************
		 * This will be called whenever the surface of the particular screen is changed. 
		 * this method is responsible to load the images(="bitmaps") from the assets And redimension the image so it fits in the image container and draw on surface 
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceChanged(android.view.SurfaceHolder, int, int, int)
		 *****************************************************/
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

			super.onSurfaceChanged(holder, format, width, height);
			screenWidth  = width;
			screenHeight = height;
			// Stops the pending draw before reloading frames and resizing, then drawFrame restarts
			// the loop.
			mHandler.removeCallbacks(mDrawFrame);

			try {
				// load the frames not yet loaded from the assets
				for (int i = 0; i < bitmaps.length; i++) {
					// Only missing frames are decoded, so surface changes after the first one skip
					// the asset reads.
					if (bitmaps[i]  == null) {
						final InputStream inputStream = assetManager.open(""+i);
						bitmaps[i] = BitmapFactory.decodeStream(inputStream,null,bmpFactoryOptions);
						inputStream.close();
					}
				}
				imageWidth  = bitmaps[0].getWidth();
				imageHeight = bitmaps[0].getHeight();

				// this is to redimension image and it fits in the layout
				if(imageWidth > screenWidth){
					// Fits a wider image to the screen width and keeps its aspect. For a 1080x1920
					// screen and a 1440x1000 image: ratio 0.75, height 750, width 1080.
					float ratio = (float) screenWidth/imageWidth;
					imageHeight = (int) (imageHeight * ratio);
					imageWidth  = screenWidth;

				}else{
					float ratio = (float) screenWidth/imageWidth;
					imageHeight = (int) (imageHeight * ratio);
					imageWidth  = screenWidth;
				}				
				// Centres the image vertically. With the numbers above, top is 960 - 375 = 585 and
				// bottom is 1335.
				rect = new Rect(0, (screenHeight / 2) - (imageHeight / 2), imageWidth,
						(screenHeight / 2) + (imageHeight / 2));

			}catch (Exception e) {
				e.printStackTrace();
			}
			drawFrame();	     
		}

		/*****************************************************
		 * This will be called whenever the surface is destroying. after completion of srtface life cycle. 
		 * stops the handler 
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceDestroyed(android.view.SurfaceHolder)
		 *****************************************************/
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		/*****************************************************
		 * this method is responsible to load the image in a certain time . 
		 * 1. it draw first part of bitmaps (0 to 25 index) images , second part of bitmaps(26 to 85 index) images loads infinite loop until you go back to home screen or screen off    
		 *****************************************************/
		void drawFrame() {
			if (mVisible) { 
				final SurfaceHolder holder = getSurfaceHolder();
				Canvas c = null;
				try {
					c = holder.lockCanvas();
					if (c != null) {
						if(isIntroDone)drawLoopFrame(c);
						else drawIntroFrame(c);
					}
				}finally {
					if (c != null) {
						try {
							holder.unlockCanvasAndPost(c);
						} catch(Exception e){e.printStackTrace();}
					}
				}
			}
			// Removing before posting means at most one draw is ever queued, even when drawFrame
			// is called from several callbacks.
			mHandler.removeCallbacks(mDrawFrame);
			if (mVisible) {
				// The loop continues only while visible. onSurfaceDestroyed clears mVisible, so
				// the loop stops there.
				mHandler.postDelayed(mDrawFrame, 33); // 1000/30 = 33
			}
		}
		
		/****************************************************
		 * This method is to draw first part of 26 images (from 0 to 25 index of bitmaps) on the surface   
		 * @param c
		 ****************************************************/
		private void drawIntroFrame (Canvas c) {		

			if (bitmaps[index] != null) 	c.drawBitmap(bitmaps[index], null, rect, paint);
			index++;
			// Frames 0 to 25 play once. index is then 26, where the repeating part begins.
			if(index>25){
				// 0 - 25 over 
				isIntroDone = true;
			}
		}
		
		/***************************************************
		 * This method is to draw infinite loop part of 60 images ( 26 to 85 index of bitmaps) on the surface   
		 * @param c
		 ***************************************************/
		
		private void drawLoopFrame (Canvas c) {
			
			// After frame 85, playback wraps to 26, so frames 26 to 85 repeat without replaying
			// the first 26.
			if(!(index<=85))index=26;
			if (bitmaps[index] != null) 	c.drawBitmap(bitmaps[index], null, rect, paint);
			index++;
				
		}
	}

}
