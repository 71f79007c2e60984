/*
 * Shows the home menu. onCreate inflates the layout, loads the header logo and the window
 * background from assets through readAssetsBitmap, keeps the menu, social and web buttons in
 * fields, and then calls resizeObjects, which sizes them as fractions of the display's pixel width
 * and height. Each public handler taking a View starts one screen. The six menu handlers open
 * other activities of the app, the three social handlers prefer the installed native app and fall
 * back to a web page, and web opens the site. onStart and onStop report this screen's visibility
 * to EasyTracker.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Actividad principal
 */

public class MainActivity extends Activity {
	/**
	 * Set in onCreate before resizeObjects runs, which reads every one of them; the click handlers
	 * below do not use them.
	 */
	private Button btnLaPelicula, btnTorEleven, btnVRarunos, btnPExclusivos, btnRAumentada, btnElJuego,
				   btnTwitter, btnFacebook, btnInstagram, btnWWW;
	private RelativeLayout rlMenu;
	private ImageView imgCabecera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//Imagen de cabecera
	    imgCabecera=(ImageView)findViewById(R.id.imgCabecera);
	    
 		// If loading fails the exception is only printed and image stays null, so the header is
 		// left without a bitmap instead of the activity failing.
 		Bitmap image = null;
		try {
			image = readAssetsBitmap("cabecera_logotipo.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	    imgCabecera.setImageBitmap(image); 
	    
	    btnLaPelicula = (Button) findViewById (R.id.btnLaPelicula);
	    btnTorEleven = (Button) findViewById (R.id.btnTorEleven);
	    btnVRarunos = (Button) findViewById (R.id.btnVRarunos);
	    btnPExclusivos = (Button) findViewById (R.id.btnPExclusivos);
	    btnRAumentada = (Button) findViewById (R.id.btnRAumentada);
	    btnElJuego = (Button) findViewById (R.id.btnElJuego);
	    rlMenu = (RelativeLayout) findViewById(R.id.rlMenu);
	    btnTwitter = (Button) findViewById(R.id.btnTwitter);
	    btnFacebook = (Button) findViewById(R.id.btnFacebook);
	    btnInstagram = (Button) findViewById(R.id.btnInstagram);
	    btnWWW = (Button) findViewById(R.id.btnWWW);
	    
	    Bitmap backgroundImage = null;
	    
	    try {
			backgroundImage = readAssetsBitmap("fondos_ra/pantalla_inicio.jpg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // The background is set on the content view reached through the decor view, so it sits
	    // behind the whole inflated layout.
	    BitmapDrawable backgroundDrawable = new BitmapDrawable(backgroundImage);
	    getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundDrawable(backgroundDrawable);
	    
		// Must run after every findViewById above, since it reads each field's layout params.
		resizeObjects();
		
	}
	
	/**
	 * The View argument is ignored; each menu handler just starts its activity using the
	 * application context.
	 */
	public void LaPelicula(View view){	
		Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
		startActivity(intent);
	}
	public void TorEleven(View view){	
		Intent intent = new Intent(getApplicationContext(), TorrenteElevenActivity.class);
		startActivity(intent);
	}
	public void VRarunos(View view){	
		Intent intent = new Intent(getApplicationContext(), VideosRarunosActivity.class);
		startActivity(intent);
	}
	public void PExclusivos(View view){	
		Intent intent = new Intent(getApplicationContext(), PremiosExclusivosActivity.class);
		startActivity(intent);
	}
	public void RAumentada(View view){	
		Intent intent = new Intent(getApplicationContext(), RealidadAumentadaActivity.class);
		startActivity(intent);
	}
	public void ElJuego(View view){	
		Intent intent = new Intent(getApplicationContext(), ElJuegoActivity.class);
		startActivity(intent);
	}
	public void twitter(View view){
		Intent intent;
			try
			{
				// getPackageInfo throws when the package is not installed, which sends control to
				// the catch and to the browser address instead of the app's own URI scheme.
				getPackageManager().getPackageInfo("com.twitter.android", 0);
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+"ExampleApp"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			catch (Exception e)
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"+"ExampleApp"));    	
			}		
			startActivity(intent);
		}
			
		public void facebook(View view){ 
			Intent intent;
			try 
			{ 
			    getPackageManager().getPackageInfo("com.facebook.katana", 0); 
			    // Same installed-app check as in twitter, choosing between the app's URI and a web
			    // page.
			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
			} 
			catch (Exception e) 
			{ 
			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApp"));
			} 
			startActivity(intent);
		}
		
		public void instagram(View view){
			Intent intent;	
			try
		    {
			    getPackageManager().getPackageInfo("com.instagram.android", 0);

		        intent = new Intent(Intent.ACTION_VIEW, 
		        		Uri.parse("http://instagram.com/_u/"+"examplecontest"));

		        // Restricting the intent to this package makes the web-style URI open inside the
		        // app rather than in a browser.
		        intent.setPackage("com.instagram.android");
		    }
			catch (Exception e)
		    {
		        intent = new Intent(Intent.ACTION_VIEW, 
		        Uri.parse("http://instagram.com/"+"examplecontest"+"/"));
		    }
			startActivity(intent);
		}
	
	public void web(View view){	
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example"));
		startActivity(intent);
	}
	
	/**
	 * Sizes views from the display metrics rather than from fixed layout values. On a 720x1280
	 * display the menu becomes 1280/2.25 = 568 px tall with a 426 px top margin, each of the six
	 * menu buttons gets 568/6 = 94 px, and the header is 720/3.2 = 225 px tall with a 38 px top
	 * margin.
	 */
	private void resizeObjects ()
	{
		int PixelsHeight = getPixelsHeight ();
		int PixelsWidth = getPixelsWidth();
		
		
	    RelativeLayout.LayoutParams ParamsMenu = new RelativeLayout.LayoutParams
        	(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(PixelsHeight / 2.25)); 
		ParamsMenu.setMargins(0, PixelsHeight / 3, 0, 0);
		rlMenu.setLayoutParams(ParamsMenu);
		
		//Cada boton del menu ocupa una sexta parte de su altura
		int heightMenu = (int)(PixelsHeight / 2.25);
		btnLaPelicula.getLayoutParams().height = heightMenu / 6;
		btnTorEleven.getLayoutParams().height = heightMenu / 6;
		btnVRarunos.getLayoutParams().height = heightMenu / 6;
		btnPExclusivos.getLayoutParams().height = heightMenu / 6;
		btnRAumentada.getLayoutParams().height = heightMenu / 6;
		btnElJuego.getLayoutParams().height = heightMenu / 6;
		
		imgCabecera.getLayoutParams().height = (int) (PixelsWidth / 3.2);
		// Integer division runs first, so the width is rounded down to a multiple of 15; 720 gives
		// 45*15 = 675.
		imgCabecera.getLayoutParams().width = (PixelsWidth / 16) * 15;
		// The cast assumes the header's parent is a RelativeLayout; any other parent type would
		// throw ClassCastException here.
		RelativeLayout.LayoutParams ParamsImgCabez = 
			(RelativeLayout.LayoutParams) imgCabecera.getLayoutParams();
		ParamsImgCabez.setMargins(0, PixelsHeight / 33, 0, 0);
        imgCabecera.setLayoutParams(ParamsImgCabez);
        
        
        RelativeLayout rlRedesSociales = (RelativeLayout) findViewById(R.id.rlRedesSociales);
        
        RelativeLayout.LayoutParams ParamsrlRedesSociales=
        	(RelativeLayout.LayoutParams) rlRedesSociales.getLayoutParams();
        // Bottom margin of height/40 lifts the social row off the screen edge, 32 px on a 1280
        // tall display.
        ParamsrlRedesSociales.setMargins(0, 0, 0, PixelsHeight / 40);
        rlRedesSociales.setLayoutParams(ParamsrlRedesSociales);
        
        // Social buttons are square at width/8.5, 84 px at 720 wide, and each one after Twitter
        // gets a left margin of width/12, 60 px, to space them along the row.
        btnTwitter.getLayoutParams().height = (int)(PixelsWidth / 8.5);
        btnTwitter.getLayoutParams().width = (int)(PixelsWidth / 8.5);
        btnFacebook.getLayoutParams().height = (int)(PixelsWidth / 8.5);
        btnFacebook.getLayoutParams().width = (int)(PixelsWidth / 8.5);
        RelativeLayout.LayoutParams ParamsImg2=
        	(RelativeLayout.LayoutParams) btnFacebook.getLayoutParams();
        ParamsImg2.setMargins(PixelsWidth / 12, 0, 0, 0);
        btnFacebook.setLayoutParams(ParamsImg2);
        btnInstagram.getLayoutParams().height = (int)(PixelsWidth / 8.5);
        btnInstagram.getLayoutParams().width = (int)(PixelsWidth / 8.5);
        RelativeLayout.LayoutParams ParamsImg3=
        	(RelativeLayout.LayoutParams) btnInstagram.getLayoutParams();
        ParamsImg3.setMargins(PixelsWidth / 12, 0, 0, 0);
        btnInstagram.setLayoutParams(ParamsImg3);
        
        btnWWW.getLayoutParams().height = (int)(PixelsWidth / 8.5);
        btnWWW.getLayoutParams().width = (int)(PixelsWidth / 8.5);
        RelativeLayout.LayoutParams ParamsImg4=
        	(RelativeLayout.LayoutParams) btnWWW.getLayoutParams();
        ParamsImg4.setMargins(PixelsWidth / 12, 0, 0, 0);
        btnWWW.setLayoutParams(ParamsImg4);
     
	}
	
	//Importar imagenes desde assets
	public Bitmap readAssetsBitmap(String filename) throws IOException 
	{ 
		// Decodes an asset into a bitmap; inPurgeable lets older platform versions reclaim its
		// pixel memory. A null result from decodeStream, meaning undecodable data, becomes an
		// IOException, and the catch wraps every IOException again, so that case ends with the
		// prefix twice in its message.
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
	
	private int getPixelsHeight ()
	{
		// Reads the default display's height in pixels; getPixelsWidth repeats the same steps for
		// the width.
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
	protected void onStop() {
		// Paired with activityStart in onStart so EasyTracker can measure how long this screen is
		// visible.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

}
