/*
 * Builds a scrolling cast screen at runtime: onCreate loads the GillSans typeface from assets into
 * the shared face field and then calls resizeObjects, which must run after setContentView because
 * it looks up the layout's llTituloTE and rlScrollTE containers. resizeObjects fills the title
 * block with three letter-spaced headings and a rule, then adds twelve entries to the scroll
 * container, each built from numbered string resources and an asset image that opens
 * AmpliarImagenActivity when tapped. Sizes and margins are fractions of the display's pixel
 * dimensions, and text sizes fall into three bands chosen by getScreenInches. onStart and onStop
 * report the activity's visibility to EasyTracker.
 */
package com.dalnenix.Torrente5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import complementos.LetterSpacingTextView;

import java.io.IOException;
import java.io.InputStream;

public class TorrenteElevenActivity extends Activity {
	
	/**
	 * Shared by every text view built in resizeObjects, so it must be assigned in onCreate before
	 * resizeObjects runs.
	 */
	private Typeface face;
	private final String LOCATION_PATH = "fonts/GillSans.ttc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torrente_eleven);
		
	    face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);	    
		resizeObjects();
	}
	
	/**
	 * Adds all dynamic views in order: header texts, header rule, then the entries. Child order in
	 * each LinearLayout is the on-screen order, so the addView sequence sets the layout.
	 */
	private void resizeObjects(){
		int PixelsHeight = getPixelsHeight();
		int PixelsWidth = getPixelsWidth();
		
		LinearLayout llTituloTE = (LinearLayout) findViewById(R.id.llTituloTE);
		RelativeLayout.LayoutParams ParamsrlTitulo = (RelativeLayout.LayoutParams) llTituloTE.getLayoutParams();
		// The top margin is a thirtieth of the screen height, so a 1920 px screen gives 64 px.
		ParamsrlTitulo.setMargins(0, PixelsHeight/30, 0, 0);
		llTituloTE.setLayoutParams(ParamsrlTitulo);
		// PixelsWidth/10 is integer division before the 8.8 factor, so a 1080 px width gives
		// 108*8.8 = 950.4, truncated to 950 px. The same width is given to rlScrollTE below so
		// both columns line up.
		llTituloTE.getLayoutParams().width =(int) ((PixelsWidth/10)*8.8);		
		
		LetterSpacingTextView txtTitulo = new LetterSpacingTextView(this);
		txtTitulo.setLetterSpacing(6);
		txtTitulo.setTypeface(face);
		txtTitulo.setPaintFlags(txtTitulo.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTitulo.setTextColor(Color.parseColor("#dece93")); //amarillo		
		txtTitulo.setText(getString(R.string.te_titulo));
		llTituloTE.addView(txtTitulo);
		
		LetterSpacingTextView txtSubTit1 = new LetterSpacingTextView(this);
		txtSubTit1.setLetterSpacing(6);		
		txtSubTit1.setTypeface(face);
		txtSubTit1.setPaintFlags(txtSubTit1.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtSubTit1.setTextColor(Color.parseColor("#dece93"));
		txtSubTit1.setText(getString(R.string.te_person));
		llTituloTE.addView(txtSubTit1);
		
		// getLayoutParams is non-null here only because addView just assigned the parent's default
		// LinearLayout.LayoutParams, so this read has to come after addView.
		LinearLayout.LayoutParams Params1 = (LinearLayout.LayoutParams) txtSubTit1.getLayoutParams();
		Params1.setMargins(0,PixelsHeight/33,0,0);
		txtSubTit1.setLayoutParams(Params1);
		
		LetterSpacingTextView txtSubTit2 = new LetterSpacingTextView(this);
		txtSubTit2.setLetterSpacing(6);		
		txtSubTit2.setTypeface(face);
		txtSubTit2.setPaintFlags(txtSubTit2.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtSubTit2.setTextColor(Color.parseColor("#dece93"));
		txtSubTit2.setText(getString(R.string.te_labanda));
		llTituloTE.addView(txtSubTit2);
	 	
		LinearLayout.LayoutParams Params2 = (LinearLayout.LayoutParams) txtSubTit2.getLayoutParams();
		final float scale = getResources().getDisplayMetrics().density;
		// Two density-independent pixels converted to pixels, so density 3.0 gives 6 px.
		int margin = (int) (2 * scale);
		Params2.setMargins(0,margin,0,0);		
		txtSubTit2.setLayoutParams(Params2);
		
		// Above 6 inches the large sizes apply, below 4.5 the small ones, and anything from 4.5 to
		// 6 inclusive gets the middle set.
		double inches = getScreenInches();
        if (inches >6) {
            txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            txtSubTit1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtSubTit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }
        else if(inches<4.5)
		{
        	txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        	txtSubTit1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        	txtSubTit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else
		{
			txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        	txtSubTit1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        	txtSubTit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		
        View v = new View(this);
        v.setBackgroundColor(Color.parseColor("#dece93"));
        llTituloTE.addView(v);
        // A 1 px tall view stretched to the parent's width draws the rule under the header.
        LinearLayout.LayoutParams ParamsLinea = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        ParamsLinea.setMargins(0,PixelsHeight/36, 0, 0);
        v.setLayoutParams(ParamsLinea);
    
        LinearLayout rlScrollTE = (LinearLayout) findViewById(R.id.rlScrollTE);
        rlScrollTE.getLayoutParams().width =(int) ((PixelsWidth/10)*8.8);
        
   
		// Builds entries 1 to 12. For each N, the string resources te_personN, te_actorN and
		// te_descripN and the asset torrente_eleven/personajesN.jpg are expected to exist.
		for (int i = 1; i < 13; i++) {			
			// Separators go only between entries, so twelve entries get eleven rules.
			if(i!=1)
			{
				View v2 = new View(this);
		        v2.setBackgroundColor(Color.parseColor("#dece93"));
		        rlScrollTE.addView(v2);
		        LinearLayout.LayoutParams ParamsLinea2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		        ParamsLinea2.setMargins(0,PixelsHeight/36, 0, 0);
		        v2.setLayoutParams(ParamsLinea2);
			}
			// Resource ids are looked up by name at runtime. An unknown name yields 0, and
			// getText(0) throws Resources.NotFoundException.
			int idPers = getResources().getIdentifier("te_person" + i, "string" , getPackageName());
			int idActor = getResources().getIdentifier("te_actor" + i, "string" , getPackageName());
			int idDescrip = getResources().getIdentifier("te_descrip" + i, "string" , getPackageName());		
	        
			RelativeLayout rlPersonajeYFlecha = new RelativeLayout(this);
			LinearLayout.LayoutParams ParamsPers = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			ParamsPers.setMargins(0,PixelsHeight/45,0,0);
			rlPersonajeYFlecha.setLayoutParams(ParamsPers);
	        rlScrollTE.addView(rlPersonajeYFlecha);
			
			TextView txtPers = new TextView(this);
			txtPers.setTypeface(face);
			txtPers.setPaintFlags(txtPers.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtPers.setTextColor(Color.WHITE);
			txtPers.setText(getResources().getText(idPers));
			rlPersonajeYFlecha.addView(txtPers);
			
			ImageView imFlecha = new ImageView(this);
			imFlecha.setImageResource(R.drawable.flecha);
			imFlecha.setScaleType(ImageView.ScaleType.FIT_XY);
			rlPersonajeYFlecha.addView(imFlecha);
	    	
			// A square arrow a twentieth of the screen width (54 px at 1080 px) is pinned to the
			// right edge of the row, while the character name sits at the left.
			RelativeLayout.LayoutParams Paramsflecha = new RelativeLayout.LayoutParams(PixelsWidth/20,PixelsWidth/20);
			Paramsflecha.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imFlecha.setLayoutParams(Paramsflecha);
			
			TextView txtActor = new TextView(this);
			txtActor.setTypeface(face);
			txtActor.setPaintFlags(txtActor.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtActor.setTextColor(Color.parseColor("#dece93")); //amarillo			
			txtActor.setText(getResources().getText(idActor));
			rlScrollTE.addView(txtActor);
	    	
			TextView txtDescrip = new TextView(this);
			txtDescrip.setTypeface(face);
			txtDescrip.setPaintFlags(txtDescrip.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtDescrip.setTextColor(Color.WHITE);
			// The description resource is parsed as HTML, so markup inside it is rendered as
			// styling.
			txtDescrip.setText(Html.fromHtml((String) getResources().getText(idDescrip)));
			rlScrollTE.addView(txtDescrip);
			
			LinearLayout.LayoutParams ParamsDescr = (LinearLayout.LayoutParams) txtDescrip.getLayoutParams();
			ParamsDescr.setMargins(0, PixelsHeight/30, 0, 0);
			txtDescrip.setLayoutParams(ParamsDescr);			
			
			final ImageView im = new ImageView(this);			
			String name = "personajes" + i;
			Bitmap image = null;
			// If the image cannot be read, the stack trace is printed and a null bitmap is set, so
			// the entry still reserves its image height but shows nothing.
			try {
				image = readAssetsBitmap("torrente_eleven/"+name+".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			im.setImageBitmap(image);
			// The tag carries the image name, such as personajes3, which the click listener
			// forwards to AmpliarImagenActivity as the id_image extra.
			im.setTag(name);
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			rlScrollTE.addView(im);
			// The image height is the screen height divided by 2.8, so a 1920 px screen gives 685
			// px.
			LinearLayout.LayoutParams Paramsimage = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (PixelsHeight/2.8));
			// Only the last entry gets a bottom margin, so the scroll content does not end flush
			// against the final image.
			if(i!=12){
				Paramsimage.setMargins(0, PixelsHeight/30, 0, 0);
			}else {
				Paramsimage.setMargins(0, PixelsHeight/30, 0, PixelsHeight/30);
			}
			im.setLayoutParams(Paramsimage);
			im.setOnClickListener(new View.OnClickListener() {
		    	 @Override
		    	 public void onClick(View v) {
		    		 String id_imagen = (String) im.getTag();
		    		 Intent intent = new Intent(getApplicationContext(), AmpliarImagenActivity.class);
		    		 intent.putExtra("id_image", id_imagen);
		    		 startActivity(intent);
		    	 }
		    });
			
			// The same three screen-size bands as the header are applied to each entry's texts.
			if (inches >6) {
				txtPers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
	            txtActor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	            txtDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
	        else if(inches<4.5)
			{
	        	txtPers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        	txtActor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
	        	txtDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);				
			}
			else
			{
				txtPers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	        	txtActor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	        	txtDescrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}
		}
	
	}
	
	/**
	 * Decodes an asset image with inPurgeable set. A null decode result is turned into an
	 * IOException, and every IOException is rethrown with a "File cannot be opened:" prefix, so
	 * callers see one exception type for both missing and undecodable files.
	 */
	public Bitmap readAssetsBitmap (String filename) throws IOException {
    	try
        {            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            InputStream in = getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream (in, null, options);
            in.close();
            if(bitmap == null) {
            	throw new IOException("File cannot be opened: It's value is null");
            }
            
            return bitmap;
        } 
	    catch (IOException e) {throw new IOException("File cannot be opened: "+e.getMessage());}
    }
	
	/**
	 * Computes the diagonal in inches from each pixel count divided by that axis's dpi. For
	 * example, 1080/480 = 2.25 and 1920/480 = 4 give sqrt(5.0625 + 16) ≈ 4.59, which falls in the
	 * middle band.
	 */
	double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		return Math.sqrt(x+y);
	}
	
	/**
	 * Reads the default display's metrics through the window manager, unlike getScreenInches,
	 * which uses resource metrics.
	 */
	private int getPixelsHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	private int getPixelsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * Stop and start calls are paired with EasyTracker so that each visible period of this screen
	 * is reported.
	 */
	@Override
	protected void onStop() {
	    EasyTracker.getInstance(this).activityStop(this);
	    super.onStop();
	  }
	
	@Override
	protected void onStart() {
	    EasyTracker.getInstance(this).activityStart(this);
	    super.onStart();
	  }
}
