/*
 * Shows a three-page introduction to the augmented reality section, then unpacks the scene assets
 * and opens the AR viewer. onCreate measures the screen once and keeps the pixel sizes and
 * diagonal inches in fields. resizeObjects uses them to size the title and page dots, and the
 * adapter passes them to each page fragment. The pager listener lights the dot of the selected
 * page. onClickEmpezar copies the www/metaio assets on a worker thread under a progress dialog.
 * Back on the UI thread it launches ARELViewActivity with the scene path, unless the shared
 * cancelar flag was set by a cancel or by an extraction error.
 */
package com.dalnenix.Torrente5;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.metaio.sdk.MetaioDebug;
import com.metaio.tools.io.AssetsManager;
import com.dalnenix.ttmwarca.ARELViewActivity;

import complementos.LetterSpacingTextView;

import java.io.IOException;

public class RealidadAumentadaActivity extends FragmentActivity
{	
	/**
	 * Page indicator dots, looked up in resizeObjects; the page listener writes to them, so
	 * resizeObjects must run before any page change.
	 */
	private ImageView im1, im2, im3; 
	private Typeface face;
	
	private int PixelsHeight;
	private int PixelsWidth;
	private double ScreenInches;
	
	private static final int NUM_PAGES = 3;
	private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    
    private final String LOCATION_PATH = "fonts/GillSans.ttc";
    
    /**
     * Set by the dialog's cancel or by a failed extraction, and read on the UI thread just before
     * the viewer is launched.
     */
    private boolean cancelar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realidad_aumentada);
		
		//fuentes
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		
		// These must be filled before resizeObjects and before the adapter builds fragments, since
		// both read them.
		PixelsHeight = getPixelsHeight();
		PixelsWidth = getPixelsWidth();
		ScreenInches = getScreenInches();
				
		//Metaio debug logging off
		MetaioDebug.enableLogging(false);
		
		resizeObjects();
		
		mPager = (ViewPager) findViewById(R.id.RAViewPager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Selecting page 0 or 1 lights that dot; any other position lights the third, which with
        // NUM_PAGES of 3 means page 2.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position)
            {
                if(position == 0)
				{
					im1.setImageResource(R.drawable.btn_slider_blanco);
					im2.setImageResource(R.drawable.btn_slider_gris);
					im3.setImageResource(R.drawable.btn_slider_gris);
				}
				else if(position==1)
				{
					im1.setImageResource(R.drawable.btn_slider_gris);
					im2.setImageResource(R.drawable.btn_slider_blanco);
					im3.setImageResource(R.drawable.btn_slider_gris);
				}
				else
				{
					im1.setImageResource(R.drawable.btn_slider_gris);
					im2.setImageResource(R.drawable.btn_slider_gris);
					im3.setImageResource(R.drawable.btn_slider_blanco);
				}
            }
        });
					
	}//Oncreate  
	
///////////////////////////////////RESIZE OBJECTS///////////////////////////////////
	
	private void resizeObjects()
	{
		RelativeLayout rlRA = (RelativeLayout)findViewById(R.id.rlRA);
		RelativeLayout.LayoutParams ParamsrlTitulo = (RelativeLayout.LayoutParams) rlRA.getLayoutParams();
		ParamsrlTitulo.setMargins(0, PixelsHeight/30, 0, 0);
		rlRA.setLayoutParams(ParamsrlTitulo);
		// The integer division runs first: a 1080-pixel width gives 108 * 8.8 = 950.4, cut to 950,
		// about 88% of the screen.
		rlRA.getLayoutParams().width = (int) ((PixelsWidth/10)*8.8);
		
		//Titulo seccion
		LetterSpacingTextView titRA = new LetterSpacingTextView(this);
		titRA.setLetterSpacing(6);
		titRA.setTypeface(face); 
		titRA.setPaintFlags(titRA.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		titRA.setTextColor(Color.parseColor("#dece93")); 
		titRA.setText(getString(R.string.ra_aumentada));

		// The title is built in code rather than in the layout and is added as the last child of
		// rlRA.
		rlRA.addView(titRA);
		
		//Posicionamiento btns
		LinearLayout LlBtnsPos = (LinearLayout)findViewById(R.id.LlBtnsPos);
		RelativeLayout.LayoutParams ParamsLL = (RelativeLayout.LayoutParams) LlBtnsPos.getLayoutParams();
		ParamsLL.setMargins(0, 0, 0, PixelsHeight/40);
		LlBtnsPos.setLayoutParams(ParamsLL);
		
		//Imagen primer punto
		im1 = (ImageView) findViewById(R.id.imgPos1);
		// Each dot is a square a twenty-fifth of the width, 43 pixels on a 1080-wide screen; dots
		// 2 and 3 also get a left gap of a thirtieth, 36 pixels.
		im1.getLayoutParams().width = PixelsWidth/25;
		im1.getLayoutParams().height = PixelsWidth/25;
		//Imagen segundo punto
		im2 = (ImageView) findViewById(R.id.imgPos2);
		LinearLayout.LayoutParams ParamsIm2 = (LinearLayout.LayoutParams) im2.getLayoutParams();
		ParamsIm2.setMargins(PixelsWidth/30, 0, 0, 0);
		im2.setLayoutParams(ParamsIm2);	
		im2.getLayoutParams().width = PixelsWidth/25;
		im2.getLayoutParams().height = PixelsWidth/25;
		//Imagen tercer punto
		im3 = (ImageView) findViewById(R.id.imgPos3);
		LinearLayout.LayoutParams ParamsIm3 = (LinearLayout.LayoutParams) im3.getLayoutParams();
		ParamsIm3.setMargins(PixelsWidth/30, 0, 0, 0);
		im3.setLayoutParams(ParamsIm3);	
		im3.getLayoutParams().width = PixelsWidth/25;
		im3.getLayoutParams().height = PixelsWidth/25;
		
		//Seteo el tamaño en pantallas
		double inches = getScreenInches();
		// Above 6 inches gives 21sp, below 4.5 gives 16sp, and 4.5 to 6 inclusive gives 18sp.
		if (inches > 6){titRA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);} 
		else if (inches < 4.5){titRA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);}
		else {titRA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);}
	}
	
/////////////////////////////////////////////////////////////////////////////////////
	
	public void onClickEmpezar(View view)
	{
		// Reset so that a cancel from an earlier attempt does not block this one.
		cancelar = false;
		// Created on the calling thread, so the block posted from the worker runs there, where the
		// dialog and the activity may be touched.
		final Handler handlerGui = new Handler();

		final ProgressDialog pd = ProgressDialog.show(this, "", "Cargando...", true);
		// A cancel only sets cancelar; the extraction keeps running, and the posted block still
		// runs but skips the launch.
		pd.setCancelable(true);

		Thread cargar = new Thread(new Runnable() {
			public void run() {
				try
				{
					String[] ignoreList = { "" };
					AssetsManager.extractAllAssets(getApplicationContext(), "www/metaio", ignoreList, false);
				}
				catch (IOException e)
				{
					MetaioDebug.log(Log.ERROR, "Error extracting assets: "+e.getMessage());
					MetaioDebug.printStackTrace(Log.ERROR, e);
					// Without its scene files the viewer would open empty, so a failed extraction
					// stops the launch as a cancel does.
					cancelar = true;
				}			
				// quieres tocar el UI llamado desde el post
				handlerGui.post(new Runnable() {
					public void run() {
						pd.dismiss();
						try{
							String arelConfigFilePath = AssetsManager.getAssetPath("www/metaio/index.xml");
							MetaioDebug.log("arelConfig to be passed to intent: "+arelConfigFilePath);
	    
							Intent intent = new Intent(getApplicationContext(), ARELViewActivity.class);
							// The viewer reads the scene path under the package name plus
							// ".AREL_SCENE".
							intent.putExtra(getPackageName()+".AREL_SCENE", arelConfigFilePath);
							// The intent is built even after a cancel; only the start and the
							// finish depend on the flag.
							if (!cancelar)
							{
								startActivity(intent);
								// Finishing removes this screen, so going back from the viewer
								// does not return here.
								finish();
							}
						} catch(Exception error) {
		    		      	Log.e(MainActivity.class.getSimpleName(), error.toString());
						}
					}
				}); 
			}
		});
		cargar.start();

		// The listener is attached after the thread starts; it only sets the flag, so the launch
		// is skipped only if the cancel comes before the posted block runs.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelar = true;
			}
		});
	}
	
	//pulgadas
	double getScreenInches()
	{
		// Pixels divided by dots per inch give inches per side, and the diagonal follows by
		// Pythagoras: 1080x1920 at 441 dpi gives 2.45 and 4.35 inches, and sqrt(6.0 + 18.96) ≈
		// 5.0.
		DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        return Math.sqrt(x+y);
	}
	
	//pixeles alto
	private int getPixelsHeight()
	{
		// Reads the default display's metrics, so the sizes follow the orientation in effect when
		// onCreate runs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	//pixeles ancho
	private int getPixelsWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
///////////////////////////////////////TOUCH CONTROL/////////////////////////////////
			
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
	
/////////////////////////////////////////////////////////////////////////////////////	
	
///////////////////////////////////////GOOGLE ANALYTTICS/////////////////////////////
	
	@Override
	 protected void onStop()
	{ 
	     // Paired with activityStart in onStart, so analytics records each period this screen is
	     // visible.
	     EasyTracker.getInstance(this).activityStop(this);
	     super.onStop();
	}
		
	@Override
	protected void onStart()
	{
	     EasyTracker.getInstance(this).activityStart(this);
	     super.onStart();
	}

/////////////////////////////////////////////////////////////////////////////////////

	//ADAPTER
	private class PagerAdapter extends FragmentStatePagerAdapter
	{
        /**
         * The state adapter may drop off-screen pages and recreate them from saved state, which is
         * why the fragment also keeps its values in arguments.
         */
        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

		/**
		 * All three positions build the same fragment type and differ only by position; a position
		 * outside 0–2 would return null, which getCount of NUM_PAGES prevents.
		 */
		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
            switch (position)
            {
                case 0:
                	fragment = new Realidad_Aumentada_Fragment(getApplicationContext(), position, PixelsWidth, PixelsHeight, ScreenInches);
    				break;
                	
                case 1:
                	fragment = new Realidad_Aumentada_Fragment(getApplicationContext(), position, PixelsWidth, PixelsHeight, ScreenInches);
    				break;
    				
                case 2:
                	fragment = new Realidad_Aumentada_Fragment(getApplicationContext(), position, PixelsWidth, PixelsHeight, ScreenInches);
    				break;
    			}

			return fragment;
		}

		@Override
		public int getCount() {return NUM_PAGES;}
	}//pager adapter		
}//RealidadAumentadaActivity
