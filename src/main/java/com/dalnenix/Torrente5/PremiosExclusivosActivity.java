/*
 * Shows the exclusive prizes screen and lets the user toggle the contest rules over it. onCreate
 * loads a custom font, fills the rules text from an HTML string resource, measures the screen
 * diagonal in inches, wires two click listeners and then calls resizeObjects. resizeObjects places
 * the views, adds a letter-spaced title and picks the background and text sizes by screen size.
 * The rules button swaps the background, hides itself and shows the close button and the rules
 * scroll view. The close button restores the size-dependent prize background and reverses those
 * visibilities.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import complementos.LetterSpacingTextView;

import java.io.IOException;
import java.io.InputStream;

public class PremiosExclusivosActivity extends Activity {
	private ImageButton btnBasesConcurso;
	private ImageView btnCerrar;
	private ScrollView scrollBases;
	private Typeface face;//tipo de letra
	private TextView txtBases; //Texto bases legales
	/**
	 * Screen diagonal from getScreenInches, set before resizeObjects; below 4 it picks the smaller
	 * background, below 4.5 the smaller text sizes.
	 */
	private double inches;
	private RelativeLayout Contenedor; //Contenedor principal
    /**
     * Read by Typeface.createFromAsset in onCreate; face must be set before resizeObjects applies
     * it to the title.
     */
    private final String LOCATION_PATH = "fonts/GillSans.ttc"; //Tipografia personalizada

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premios_exclusivos);
		
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		
		txtBases = (TextView) findViewById(R.id.txtBases);
		txtBases.setTypeface(face);
		//Renderizado de texto con subpixeles
		txtBases.setPaintFlags(txtBases.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		//Formato HTML al texto
		txtBases.setText(Html.fromHtml(getString(R.string.bases_legales)));
		
		inches = getScreenInches();
		btnBasesConcurso = (ImageButton) findViewById(R.id.btnBasesConcurso);
        Contenedor = (RelativeLayout) findViewById(R.id.Contenedor);
        // btnCerrar is assigned below and scrollBases only in resizeObjects, which is enough
        // because this listener runs only on a click after onCreate returns.
        btnBasesConcurso.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(View v) { 
        	Bitmap image = null;
    	    try {
				image = readAssetsBitmap("fondos_ra/fondo_actividades.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
    		BitmapDrawable backgroundDrawable = new BitmapDrawable(image);
    	    Contenedor.setBackgroundDrawable(backgroundDrawable);
    	    btnBasesConcurso.setVisibility(View.GONE);
	        btnCerrar.setVisibility(View.VISIBLE);
	        scrollBases.setVisibility(View.VISIBLE);
        }}); 
        
        btnCerrar = (ImageView) findViewById(R.id.btnCerrar);
        btnCerrar.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(View v) {
        	Bitmap image = null;
        	// Same choice as the initial background in resizeObjects, so closing the rules returns
        	// to the picture shown at start.
        	if(inches < 4){
	    	    try {
					image = readAssetsBitmap("fondos_ra/premios_exclusivos4.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		BitmapDrawable backgroundDrawable = new BitmapDrawable(image);
	    	    Contenedor.setBackgroundDrawable(backgroundDrawable);
        	}
        	else{
        		 try {
					image = readAssetsBitmap("fondos_ra/premios_exclusivos5.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
		    	BitmapDrawable backgroundDrawable = new BitmapDrawable(image);
		    	Contenedor.setBackgroundDrawable(backgroundDrawable);
        	}
	        btnBasesConcurso.setVisibility(View.VISIBLE);
	        btnCerrar.setVisibility(View.GONE);
	        scrollBases.setVisibility(View.GONE);
        }}); 
      
        
		resizeObjects();
	}
	
	@SuppressWarnings("deprecation")
	private void resizeObjects ()
	{
		int PixelsHeight = getPixelsHeight ();
		int PixelsWidth = getPixelsWidth();
		
		// The title container is 88% of a width first truncated to tens of pixels: 720 gives
		// (720/10)*8.8 = 633 px, and 725 gives the same.
		RelativeLayout rlPremiosExclusivos = (RelativeLayout) findViewById(R.id.rltituloBCOncurso);
        RelativeLayout.LayoutParams ParamsrlTitulo=
        	(RelativeLayout.LayoutParams) rlPremiosExclusivos.getLayoutParams();
		ParamsrlTitulo.setMargins(0, PixelsHeight / 30, 0, 0);
		rlPremiosExclusivos.setLayoutParams(ParamsrlTitulo);
		rlPremiosExclusivos.getLayoutParams().width = (int)((PixelsWidth / 10) * 8.8);
		
		//Titulo premios exclusivos
		LetterSpacingTextView titPremExclusiv = new LetterSpacingTextView(this);//personalizacion de espaciado
		// The title is created in code and added to the container, so it appears only once
		// resizeObjects has run.
		titPremExclusiv.setLetterSpacing(6);
		titPremExclusiv.setTypeface(face);
		titPremExclusiv.setPaintFlags(titPremExclusiv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		titPremExclusiv.setTextColor(Color.parseColor("#dece93"));
		titPremExclusiv.setText(getString(R.string.pe_premios));
		rlPremiosExclusivos.addView(titPremExclusiv);
		
		// The close button is a square of width/15, 48 px at 720 wide, pinned right with a
		// height/35 top margin and a width/30 right margin, and starts hidden until the rules are
		// shown.
		RelativeLayout.LayoutParams ParamsCerrar = new RelativeLayout.LayoutParams
		  (PixelsWidth / 15, PixelsWidth / 15);
		ParamsCerrar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ParamsCerrar.setMargins(0, PixelsHeight / 35, PixelsWidth / 30, 0);
		btnCerrar.setLayoutParams(ParamsCerrar);
		btnCerrar.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams Params2 =
	           (RelativeLayout.LayoutParams) btnBasesConcurso.getLayoutParams();
	        // The rules button is width/1.5 wide and width/20 tall, so 480x36 px at 720 wide, with
	        // margins of 48 px right and 1280/18 = 71 px bottom on a 1280 tall display.
	        Params2.setMargins(0, 0, PixelsWidth / 15, PixelsHeight / 18);
	        btnBasesConcurso.setLayoutParams(Params2);
	        btnBasesConcurso.getLayoutParams().width = (int)(PixelsWidth / 1.5);
	        btnBasesConcurso.getLayoutParams().height = PixelsWidth / 20;
	      
		// This is the only place scrollBases is assigned, so both click listeners depend on
		// resizeObjects having run.
		scrollBases = (ScrollView) findViewById(R.id.scrollBases);
		RelativeLayout.LayoutParams ParamsScroll=
        	(RelativeLayout.LayoutParams) scrollBases.getLayoutParams();
		ParamsScroll.setMargins(0, PixelsHeight/10, 0, 0);
        scrollBases.setLayoutParams(ParamsScroll);
        
        RelativeLayout rlTextoBases = (RelativeLayout) findViewById(R.id.rlTextoBases);
        rlTextoBases.getLayoutParams().width = (int)((PixelsWidth / 10) * 8.8);

        // Thresholds by diagonal: the title uses 16sp below 4.5 inches and 18sp otherwise. The
        // rules text below uses 11sp below 4.5, 16sp above 6 and 13sp in between.
        if(inches<4.5)
        	titPremExclusiv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        else
        	titPremExclusiv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //Fondo
        Bitmap image = null;
        if(inches < 4){
    	    try {
				image = readAssetsBitmap("fondos_ra/premios_exclusivos4.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
    		BitmapDrawable backgroundDrawable = new BitmapDrawable(image);
    	    Contenedor.setBackgroundDrawable(backgroundDrawable);
    	}
    	else{
    		 try {
				image = readAssetsBitmap("fondos_ra/premios_exclusivos5.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	BitmapDrawable backgroundDrawable = new BitmapDrawable(image);
	    	Contenedor.setBackgroundDrawable(backgroundDrawable);
    	}
        //Tamaño texto bases
        if (inches > 6)
        	txtBases.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        else if(inches < 4.5)
        	txtBases.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        else
        	txtBases.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		
	}
	
	/**
	 * Same decoding and error wrapping as MainActivity.readAssetsBitmap.
	 */
	public Bitmap readAssetsBitmap(String filename) throws IOException 
 		{ 
 			try 
 			{
 			    // load image
 				BitmapFactory.Options options = new BitmapFactory.Options();
 				options.inPurgeable = true;
 				InputStream in = getAssets().open(filename);
 				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
 				in.close();
 				if (bitmap == null)
 				  throw new IOException(
 				     "File cannot be opened: It's value is null");
 				return bitmap; 
 			} catch (IOException e)
 			{
 			    throw new IOException("File cannot be opened: "	+ e.getMessage()); 
 			}
	}
	
	/**
	 * Diagonal in inches by Pythagoras, dividing pixel counts by the physical dots per inch on
	 * each axis; int divided by float gives float division. For 720x1280 at 320 dpi that is 2.25
	 * and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, so the larger background, the 18sp title and the
	 * 13sp rules text are chosen.
	 */
	double getScreenInches()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    return Math.sqrt(x+y);
	}
	private int getPixelsHeight ()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	private int getPixelsWidth ()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	@Override
	public void onBackPressed() {
	      super.onBackPressed();
	      finish();
	   } 
	@Override
	protected void onStop() {
		// Ends the EasyTracker tracking that onStart began for this screen.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

}
