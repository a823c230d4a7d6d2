/*
 * Plays an animated Movie decoded from a raw resource as a live wallpaper. Each MovieEngine reads
 * the "wallpaper" preference, and loadAnimation maps it to a resource and decodes it. drawFrame
 * then advances the clock with tick, paints the current frame with drawMovie, and reposts itself
 * on the shared static mHandler every Delay milliseconds while the wallpaper is visible. Hiding or
 * destroying the engine removes the pending frame.
 */
package prox.lw.lite;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

public class CubeWallpaper2 extends WallpaperService {
	static final String TAG = "NYAN";
    static final Handler mHandler = new Handler();
    
    public static final String SHARED_PREFS_NAME="lw_3d_box_lite";
    
    /**
     * Values of the "wallpaper" preference; loadAnimation matches them by exact string equality.
     */
    public static final  String[] Styles ={
            "d_development",
            "bubbles",
            "liquid_spiral",
            "object_315",
            "unstable_sphere",
            };
    /**
     * Must stay the same length and order as Styles: loadAnimation maps a style name to the
     * resource at the same index.
     */
    public static final int[] Styles_res ={
            R.raw.d_development,
            R.raw.bubbles,
            R.raw.liquid_spiral,
            R.raw.object_315,
            R.raw.unstable_sphere,
            };    
   
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new MovieEngine();
	}	
	
    class MovieEngine extends Engine
    implements SharedPreferences.OnSharedPreferenceChangeListener {

        private Movie mMovie;        
        private int mMovieDuration;
        /**
         * Playback position in milliseconds; -1 means the clock has not started, so the next tick
         * records mStart.
         */
        int mWhen=-1;
        private Runnable mDrawFrame;
        long mStart;
    	float mCenterX, mCenterY;
    	float mScaleX,mScaleY,mScaleMIN;
    	int gWidth,gHeight;
    	int Delay=20;
    	int BGcolor=0xff000000;
    	int Animation=Styles_res[0];

    private SharedPreferences mPrefs;
        
        MovieEngine() {        	
            mPrefs = CubeWallpaper2.this.getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // Called with a null key so an animation is loaded before the first frame; the
            // listener ignores the key.
            onSharedPreferenceChanged(mPrefs, null);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) 
        {
        	// A change to any key in the file reloads the animation; an unset key falls back to
        	// the first style.
        	String shape = prefs.getString("wallpaper", Styles[0]); 
             loadAnimation(shape);
        }
        public void loadAnimation(String style){
        	// A name that matches no style leaves Animation at its previous value, which starts as
        	// the first resource.
        	for (int i=0;i<Styles.length;i++)
        		{if (style.equals(Styles[i])){Animation=Styles_res[i];}
        		}
        	InputStream  is = getResources().openRawResource(Animation);
        	Log.v("Animation", String.valueOf(Animation));
    	if (is != null) {
            int miniRes;
            String resPath,pathParts[];
            // A second stream is decoded only to test the duration, so the first stream stays
            // unread for the final decode.
            InputStream  testStream = getResources().openRawResource(Animation);
        	Movie testMovie =Movie.decodeStream(testStream);
            try {testStream.close();} catch (IOException e) {}
            if (testMovie.duration()==0) {	
            // the resource path looks like "res/raw/<name>.<ext>"; look for "<name>_mini"
            resPath=getBaseContext().getString(Animation);
            pathParts=resPath.split("/");
            // Example: a path res/raw/bubbles.<ext> splits on "/" into three parts; part 2 split
            // on "." gives bubbles, so the lookup is for bubbles_mini.
            pathParts=pathParts[2].split("[.]");
            	
            // getIdentifier yields 0 when no such resource exists, and opening 0 throws
            // NotFoundException, which the catch turns into the sory resource.
            miniRes=CubeWallpaper2.this.getResources().getIdentifier(pathParts[0]+"_mini", "raw",CubeWallpaper2.this.getPackageName());
            try {is.close();} catch (IOException e) {}
            try{
              is = getResources().openRawResource(miniRes);
            }
            catch (Resources.NotFoundException e) {
            	is = getResources().openRawResource(R.raw.sory);
            	}
            }
    	}
             
        	  mMovie = Movie.decodeStream(is);        	  
        	  try {is.close();} catch (IOException e) {}
        	  mMovieDuration = mMovie.duration();
        	  if(mMovieDuration==0) {mMovieDuration=1000;}  // fall back when the movie reports no duration
        	  
        	  // Resetting to -1 makes the next tick restart the clock, so the new movie plays from
        	  // its start.
        	  mWhen = -1;
        	  
        	  mDrawFrame = new Runnable() {
                  public void run() {
                      drawFrame();
                  }
              };        	  
          }

        @Override
        public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            // if ! visible - than no animation, than no call renderer and etc. 
            if (visible) 
            {
            	// drawFrame reposts itself while visible, so one call starts the loop; removing
            	// the callback when hidden stops it.
            	drawFrame();
            }
            else mHandler.removeCallbacks(mDrawFrame);
        }
        
        @Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
        	mScaleX=1;
        	mScaleY=1;
        	gWidth=width;
        	gHeight=height;
        	drawFrame();
		}

		@Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xStep, float yStep, int xPixels, int yPixels) {
			super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels,
					yPixels);
			drawFrame();
		}

		void drawFrame() {
            tick();
            SurfaceHolder sh = getSurfaceHolder();
            Canvas c = null;
            try {
                c = sh.lockCanvas();
                if (c != null) {
                    drawMovie(c);
                }
            } finally {
                // lockCanvas can return null while the surface is not ready; that frame is skipped
                // but still rescheduled.
                if (c != null) sh.unlockCanvasAndPost(c);
            }
            // Removing first keeps repeated triggers, such as offset changes, from stacking extra
            // posted frames.
            mHandler.removeCallbacks(mDrawFrame);
            if (isVisible()) mHandler.postDelayed(mDrawFrame, Delay);
        }

		void tick() {
            // Example: with a 1000 ms movie, 2350 ms after the first tick mWhen is 2350 % 1000 =
            // 350, so playback loops.
            if (mWhen == -1) {// first run
                mWhen = 0;
                mStart = SystemClock.uptimeMillis();
            } else {
            	// I will calculate long here, othervise after long mWhen can be negative
                long mDiff = (SystemClock.uptimeMillis() - mStart);
                mWhen = (int) (mDiff % mMovieDuration);
               }
        }   

		void drawMovie(Canvas c) {
        	int mTargetWidth = (int) (mMovie.width() * mScaleX);
        	int mTargetHeight = (int) (mMovie.height() * mScaleY); 
            // Example: a 1080 px surface and a 400 px movie at scale 1 give 540 - 200 = 340;
            // integer division drops halves.
            mCenterX = gWidth  / 2 - mTargetWidth  / 2;
        	mCenterY = gHeight / 2 - mTargetHeight / 2;
        	c.save();
            c.scale(mScaleX,mScaleY);
            mMovie.setTime(mWhen);
            c.drawARGB(255, 0, 0, BGcolor);
            mMovie.draw(c, mCenterX, mCenterY);
            c.restore();  
        }
    }
   
}
