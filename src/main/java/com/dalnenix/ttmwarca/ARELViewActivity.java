/*
 * Runs an augmented-reality camera screen: it shows a viewfinder frame sized for the device,
 * captures a screenshot to external storage, and offers a torch toggle and an Instagram link.
 * onCreate picks a frame image from the screen's diagonal size and orientation, sizes the controls
 * from the display width, and, after the first layout pass, switches from forced portrait to
 * sensor rotation. onTakePicture and onCloseView toggle between live-camera and captured-photo
 * states through the shared parado flag, stopping and restarting the camera.
 * onConfigurationChanged swaps the frame image when the device rotates.
 */
package com.dalnenix.ttmwarca;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.metaio.sdk.ARELActivity;
import com.metaio.sdk.jni.IMetaioSDKAndroid;
import com.metaio.tools.SystemInfo;
import com.dalnenix.Torrente5.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ARELViewActivity extends ARELActivity
{
	/**
	 * True only after onTakePicture has run and until onCloseView resets it; it decides whether
	 * closing returns to the camera or finishes the activity.
	 */
	private boolean parado = false;
	private ImageView btnCerrar;
	private ImageView btnInstagram;
	private ImageView imgTextoArel;
	private ToggleButton btnLinterna;
	private RelativeLayout rlVisor;
	private RelativeLayout rl1;
	/**
	 * Screen diagonal in inches, measured once in onCreate; values below 4 select the visor_ra4
	 * frame images, anything else the visor_ra5 ones.
	 */
	private double inches;
	
		@Override
		public void onCreate (Bundle savedInstanceState)
		{   
			super.onCreate(savedInstanceState);
			
			inches = getScreenInches();
			
			// Portrait is forced first so the initial layout is built upright; the layout listener
			// below later hands rotation back to the sensor.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			rl1 = (RelativeLayout) mGUIView.getRootView().findViewById(R.id.rl1);
            rlVisor = (RelativeLayout) mGUIView.getRootView().findViewById(R.id.rlVisor);
			btnCerrar = (ImageView) mGUIView.getRootView().findViewById(R.id.btnCerrar);
			imgTextoArel = (ImageView) mGUIView.getRootView().findViewById(R.id.imgTextoArel);
			btnLinterna = (ToggleButton) mGUIView.getRootView().findViewById(R.id.toggleLinterna);
			btnLinterna.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
					// When checked the torch is started and the button shows the linterna_off
					// drawable; unchecking stops it and shows linterna_on.
					if(isChecked){
						btnLinterna.setBackgroundResource(R.drawable.linterna_off);
						IMetaioSDKAndroid.startTorch(ARELViewActivity.this);
					}else{
						btnLinterna.setBackgroundResource(R.drawable.linterna_on);
						IMetaioSDKAndroid.stopTorch(ARELViewActivity.this);
					}
				}
			});
	        btnInstagram = (ImageView) mGUIView.getRootView().findViewById(R.id.btnInstagram);
	        btnInstagram.setOnClickListener(new View.OnClickListener() 
	        {
		   		public void onClick(View v) 
		   		{
			   		Intent intent;
					try {
						// getPackageInfo throws when the app is not installed, which sends control
						// to the catch and the plain web-page intent.
						getApplicationContext().getPackageManager().getPackageInfo("com.instagram.android", 0);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplecontest"));
						// The flag is required because the activity is started from the
						// application context rather than from this activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setPackage("com.instagram.android");
					} catch (Exception e) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplecontest/"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					
					getApplicationContext().startActivity(intent);
		   		}
	        });

	        
	        Bitmap image = null;
	        
	      //es vertical
	        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	        	if(inches<4) //es menor a 4 pulgadas 
	        	{
	        		try 
					{
						image = readAssetsBitmap("imagenes/visor_ra4.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        	else
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra5.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        	
	        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//es horizontal
	        	if(inches<4) //es menor a 4 pulgadas 
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra4_horiz.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        	else
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra5_horiz.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        }
	        
			// Runs only here, so control sizes come from the display width at creation and are not
			// recomputed on rotation.
			resizeObjects();
			
			ViewTreeObserver vto = mGUIView.getRootView().getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@Override 
			public void onGlobalLayout() 
			{
			
				// Runs after the first global layout, releasing the portrait lock; the listener
				// removes itself so this happens only once.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				
				
				// removeGlobalOnLayoutListener is the older name of the same call, used on
				// versions below Jelly Bean.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
					mGUIView.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}else{
					mGUIView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}	
				
			}
			});
			
		}
		
		@Override
		protected int getGUILayout()
		{
			 return R.layout.arel;
		}   
		
		@Override
		public void onConfigurationChanged(Configuration Config) 
		{
			super.onConfigurationChanged(Config);
			Bitmap image = null;
			
			// Repeats the asset choice from onCreate for the new orientation with the same 4-inch
			// threshold; other orientation values leave the current background untouched.
			if (Config.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			{   
				if(inches<4) //es menor a 4 pulgadas 
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra4_horiz.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        	else
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra5_horiz.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
			}
			else if (Config.orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				if(inches<4) //es menor a 4 pulgadas 
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra4.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
	        	else
	        	{
	        		try 
					{
	        			image = readAssetsBitmap("imagenes/visor_ra5.png");
					}
					catch (IOException e) 
					{
			            e.printStackTrace();
					}
					BitmapDrawable drawable = new BitmapDrawable(image);
					rlVisor.setBackgroundDrawable(drawable);
	        	}
			}
		}
		
		  public void onTakePicture(View v){


				// mkdir creates only the last path level, so this relies on the external storage
				// root already existing.
				String extStorDir = Environment.getExternalStorageDirectory().toString();
				File rootDir = new File(extStorDir + "/torrente5");
				
				
				if(!rootDir.exists()){
					rootDir.mkdir();
				}

				final Calendar c = Calendar.getInstance();
				
				
				// Name is T5 followed by two-digit year, month and day, an underscore, then
				// 24-hour hour (unpadded), minutes and seconds; two captures within the same
				// second share a name, so the older file is deleted below.
				String fname = String.format("T5%1$ty%1$tm%1$td_%1$tk%1$tM%1$TS", c)+ ".jpg";
				
				File file = new File (rootDir, fname);
				if (file.exists ()) file.delete (); 

		        try {
		            // Creates an empty file at the path before the SDK writes the screenshot
		            // there.
		            FileOutputStream out = new FileOutputStream(file);
		            
		            
		            out.flush();
		            out.close();

		        } catch (Exception e) {
		            e.printStackTrace();
		        }

				//capturar pantalla
				String imagepath = Environment.getExternalStorageDirectory().getPath() + "/torrente5/" +fname;					
				metaioSDK.requestScreenshot(imagepath);
				
				// Registers the path with the media store immediately, while the screenshot
				// request may still be pending.
				addImageGallery(file);
		        
		        // Stop camera after taking a picture
		        metaioSDK.stopCamera();

		        
		        // Switches to the captured-photo state: Instagram and close buttons shown,
		        // viewfinder, torch and caption hidden, and the top bar made transparent.
		        btnInstagram.setVisibility(View.VISIBLE);
		        btnCerrar.setVisibility(View.VISIBLE);
		        rlVisor.setVisibility(View.GONE);
		        btnLinterna.setVisibility(View.GONE);
		        imgTextoArel.setVisibility(View.GONE);
		        rl1.setBackgroundColor(Color.TRANSPARENT);
		        parado = true;
		        
		        // Locks the current orientation so the captured view does not rotate until
		        // onCloseView restores sensor rotation.
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		    }
		  
		  /**
		   * Inserts a media-store row holding the file's absolute path and a JPEG MIME type so
		   * gallery apps can list the image.
		   */
		  private void addImageGallery(File file) {
			  ContentValues values = new ContentValues();

			     values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			     values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

			    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		  }
		    
		    public void onCloseView(View v){
		    	// After a capture, restores every view hidden by onTakePicture, unchecks the torch
		    	// and restarts the back camera at the current display size; otherwise the activity
		    	// simply finishes.
		    	if(parado){
		    		parado = false;
		    		btnInstagram.setVisibility(View.GONE);
		    		btnCerrar.setVisibility(View.VISIBLE);
		    		rlVisor.setVisibility(View.VISIBLE);
		    		btnLinterna.setVisibility(View.VISIBLE);
		    		btnLinterna.setChecked(false);
		    		imgTextoArel.setVisibility(View.VISIBLE);
		    		rl1.setBackgroundColor(Color.BLACK);
		    		
		    		int PixelsHeight = getPixelsHeight();
		    		int PixelsWidth = getPixelsWidth();	    		
		    		int cameraIndex = SystemInfo.getCameraIndex(CameraInfo.CAMERA_FACING_BACK);
		    		
		    		metaioSDK.startCamera(cameraIndex, PixelsWidth, PixelsHeight);
		    		
		    		
		    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		    		
		    	}else{
		    		finish();
		    	}
		    }

		    
			/**
			 * Sizes are fractions of the display width with integer division; for a 1080-pixel
			 * width the close and torch buttons become 77 square with a 72 margin, the top bar 113
			 * high, the caption 568 wide, the Instagram button 810 (1080/4=270, times 3) and the
			 * photo button 135.
			 */
			private void resizeObjects() 
			{
				int PixelsHeight = getPixelsHeight();
				int PixelsWidth = getPixelsWidth();	
				
				RelativeLayout.LayoutParams Params1 = (RelativeLayout.LayoutParams) btnCerrar.getLayoutParams();
				Params1.setMargins(0, 0, PixelsWidth/15, 0);
				btnCerrar.setLayoutParams(Params1);
				btnCerrar.getLayoutParams().width = PixelsWidth/14;
				btnCerrar.getLayoutParams().height = PixelsWidth/14;
				
				rl1.getLayoutParams().height = (int) (PixelsWidth/9.5);
				imgTextoArel.getLayoutParams().width = (int) (PixelsWidth/1.9);
				// The caption height follows the display height instead, e.g. 1920/35 gives 54.
				imgTextoArel.getLayoutParams().height = PixelsHeight/35;
				
				RelativeLayout.LayoutParams ParamsLin= (RelativeLayout.LayoutParams) btnLinterna.getLayoutParams();
				ParamsLin.setMargins(PixelsWidth/15, 0, 0, 0);
				btnLinterna.setLayoutParams(ParamsLin);
	    		btnLinterna.getLayoutParams().width = PixelsWidth/14;
	    		btnLinterna.getLayoutParams().height = PixelsWidth/14;
				
				btnInstagram.getLayoutParams().width = PixelsWidth/4*3;
				btnInstagram.getLayoutParams().height = PixelsWidth/4*3;
				
				ImageView btnFoto = (ImageView) mGUIView.getRootView().findViewById(R.id.btnFoto);
				btnFoto.getLayoutParams().width = PixelsWidth/8;
				btnFoto.getLayoutParams().height = PixelsWidth/8;
				
			}

			
			
			/**
			 * Reads the default display's metrics on each call, so the value follows the current
			 * orientation.
			 */
			private int getPixelsHeight()
			{
				DisplayMetrics dm = new DisplayMetrics();
		    	getWindowManager().getDefaultDisplay().getMetrics(dm);
		    	return dm.heightPixels;
			}

			private int getPixelsWidth()
			{
				DisplayMetrics dm = new DisplayMetrics();
		    	getWindowManager().getDefaultDisplay().getMetrics(dm);
		    	return dm.widthPixels;
			}
			
		
			/**
			 * Returns the diagonal from the width and height in inches; a 720x1280 screen at 320
			 * dpi gives 2.25 and 4.0 inches, and sqrt(5.0625+16) is about 4.59.
			 */
			double getScreenInches(){
			    DisplayMetrics dm = getResources().getDisplayMetrics();
			    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
			    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
			    return Math.sqrt(x+y);
			}
			
			/**
			 * Decodes a bitmap from the app's assets; a null decode becomes an IOException, and
			 * any IOException is rethrown with a "File cannot be opened" prefix.
			 */
			public Bitmap readAssetsBitmap(String filename) throws IOException
			{
				try
				{  
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Marks the decoded pixels as purgeable so the system may reclaim them under
					// memory pressure.
					options.inPurgeable = true;
					InputStream in = getAssets().open(filename);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					if (bitmap == null)
						throw new IOException("File cannot be opened: It's value is null");
				
					return bitmap;
				}
				catch (IOException e)
				{
					throw new IOException("File cannot be opened: " + e.getMessage());
				}
			}
	
}
