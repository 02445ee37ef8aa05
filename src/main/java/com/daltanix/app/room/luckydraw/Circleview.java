/*
 * Draws a wheel bitmap rotated by Angel and spins it on a background thread. The thread polls
 * every 10 ms. While stopRoter is false, it adds 15 degrees per tick, or 10 once less than a full
 * turn remains, and redraws. When Angel reaches maxAngel, it sets stopRoter and zeroes maxAngel.
 * setStopPlace must be called before setStopRoter(false) so that a target exists. The thread
 * starts in the constructor, is interrupted on detach and is restarted on attach.
 */
package com.daltanix.app.room.luckydraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.daltanix.app.R;
import com.daltanix.app.common.StoragePaths;

@SuppressLint("ViewConstructor")
public  class Circleview extends ImageView implements Runnable{  
    
    private Bitmap mHourBitmap;  
        private boolean bInitComplete =false;
   
      
        
       /**
        * Shared with the spinner thread. True means idle, and the thread sets it back to true when
        * the target is reached.
        */
       private volatile boolean stopRoter = true;
       
       private Thread mRoterThread;
        
        
    public Circleview(Context context, int screnWidth) {  
        super(context);  
        this.screnWidth = screnWidth;
        init();
      mRoterThread = new Thread(this);
      mRoterThread.start();
    }  
    
    
  public int getMaxAngel() {
		return maxAngel;
	}

  
  
  
  public void setStopPlace(int startPlace) {
	 getRoterByPlace(startPlace);
  }
  
public boolean isStopRoter() {
	return stopRoter;
}

public void setStopRoter(boolean stopRoter) {
	this.stopRoter = stopRoter;
}

/**
 * Total rotation in degrees. It keeps growing across draws and is written only by the spinner
 * thread, through setRotate_degree.
 */
volatile int Angel= 0;
int getCurrentRoter(){
	
	return Angel%360;
}
volatile int maxAngel = 0;

/**
 * Sets a target 11 turns ahead whose remainder modulo 360 is the sector centre: Angel + 3960 -
 * (Angel % 360 - centre). With Angel 730 and place 0: 730 % 360 = 10, the target is 730 + 3960 -
 * (10 - 30) = 4710, and 4710 % 360 = 30.
 */
void getRoterByPlace(int startplace){
	int  ncenter = getRoteCenter(startplace);
	int currentDegree = getCurrentRoter();
	int differDegree = currentDegree - ncenter;
	
	
		maxAngel =  Angel+3600+360-differDegree;

}



int screnWidth = 0;
public void init() {
	
	mHourBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.rotate_static);

	bInitComplete = true;

}	  
   
  
  
  
  
  
  
    Matrix matx= new Matrix();
     

     
    /**
     * Circle drawn
     */
    @Override
    @SuppressLint("DrawAllocation")
  	protected void onDraw(Canvas canvas) {
  		super.onDraw(canvas);
  		matx.reset();
  		// Clear the screen
  		canvas.drawColor(Color.TRANSPARENT);
  		if (!bInitComplete)
  			return;
  		
  		
  		
  		Paint pCircle = new Paint();
  		pCircle.setAntiAlias(true);
  		pCircle.setFilterBitmap(true);
  		  		
  		float midx = screnWidth / 2;
  		
  		// Vertical centre at half of 300 dp, matching the 300 dp height CircleActivity gives this
  		// view.
  		float d = (StoragePaths.density*300)/2;
  		
  		matx.setTranslate(midx - mHourBitmap.getWidth() /2,d-mHourBitmap.getHeight()/2 );  
  		// preRotate turns the bitmap about its own centre before the translation places it.
  		matx.preRotate(Angel,  mHourBitmap.getWidth()/2,  mHourBitmap.getHeight()/2);  
  		canvas.drawBitmap( mHourBitmap,matx, pCircle);  
  }
    
    /**
     * Centre angle of each 60-degree sector, 30 + 60 × place; places outside 0–5 give 0.
     */
    int getRoteCenter(int nplace){
    	int center = 0;
    	switch(nplace){
    	case 0:
    		center = 30;
    		break;
    	case 1:
    		center = 90;
    		break;
    	case 2:
    		center = 150;
    		break;
    	case 3:
    		center = 210;
    		break;
    	case 4:
    		center = 270;
    		break;
    	case 5:
    		center = 330;
    		break;
    	}
    	
    	return center;
    	
    }
   
    @Override
    public void run() {  

        try 
        {
            for(;;){  
            	if(!stopRoter){
            		
            		if(maxAngel!=0){
            			// Stops at the first tick where Angel is at or past the target, so the
            			// wheel can pass it by up to one step.
            			if(Angel>=maxAngel){
            				stopRoter = true;
            				maxAngel = 0;
            				continue ;
            			}
            		}
            		// Slows to 10-degree steps for the final turn.
            		if(maxAngel-Angel<360){
            			setRotate_degree(Angel+=10);
            		}else{
            			setRotate_degree(Angel+=15);
            		}
                   postInvalidate();  
                   Thread.sleep(10); 
            	}else{
            		Thread.sleep(10);
            	}

            }  
        }  
        catch(InterruptedException e) {  
            // An interrupt from onDetachedFromWindow during sleep ends the loop here.
            e.printStackTrace();  
            return;  
        }  
    }  
        
    public void setRotate_degree(int rotate_degree){  
      Angel = rotate_degree;  
   }  
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a new spinner only if none is running, so re-attaching after a detach resumes
        // spinning without creating a second thread.
        if (mRoterThread == null || !mRoterThread.isAlive()) {
            mRoterThread = new Thread(this);
            mRoterThread.start();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        if (mRoterThread != null) {
            mRoterThread.interrupt();
            mRoterThread = null;
        }
        super.onDetachedFromWindow();
    }
    
 
  
}
