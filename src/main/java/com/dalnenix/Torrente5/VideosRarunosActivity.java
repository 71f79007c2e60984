/*
 * Builds a list of seven video entries at runtime. onCreate loads the GillSans typeface into the
 * shared face field, then resizeObjects fills the layout's llTituloVR header with three
 * letter-spaced headings and a rule, and fills rlScrollVR with entries made from numbered string
 * resources and asset thumbnails. Tapping an entry starts VideoActivity with the ineditos extra
 * naming the raw video to play. Dimensions are fractions of the display's pixel size, and the
 * header text sizes depend on the diagonal from getScreenInches. onStart and onStop report
 * visibility to EasyTracker.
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

public class VideosRarunosActivity extends Activity {

	/**
	 * Assigned in onCreate before resizeObjects, which applies it to every text view it creates.
	 */
	private Typeface face;
	private final String LOCATION_PATH = "fonts/GillSans.ttc";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos_rarunos);
		
		face = Typeface.createFromAsset(getAssets(), LOCATION_PATH);
		resizeObjects();
	}
	
	/**
	 * Views are created and added in on-screen order: header texts, header rule, then entries.
	 * Header text sizes are set last, which works because sizes only take effect at layout time.
	 */
	private void resizeObjects(){
		int PixelsHeight = getPixelsHeight();
		int PixelsWidth = getPixelsWidth();
		
		LinearLayout llTituloVR = (LinearLayout) findViewById(R.id.llTituloVR);
		RelativeLayout.LayoutParams ParamsrlTitulo = (RelativeLayout.LayoutParams) llTituloVR.getLayoutParams();
		ParamsrlTitulo.setMargins(0, PixelsHeight/30, 0, 0);
		llTituloVR.setLayoutParams(ParamsrlTitulo);
		// Integer division comes first, so a 1080 px width gives 108*8.8, truncated to 950 px. The
		// scroll column below gets the same width.
		llTituloVR.getLayoutParams().width = (int)((PixelsWidth/10)*8.8);	
		
		LetterSpacingTextView txtTitulo = new LetterSpacingTextView(this);
		txtTitulo.setLetterSpacing(6);
		txtTitulo.setTypeface(face);
		txtTitulo.setPaintFlags(txtTitulo.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtTitulo.setTextColor(Color.parseColor("#dece93")); //amarillo		
		txtTitulo.setText(getString(R.string.vr_titulo));
		llTituloVR.addView(txtTitulo);
		
		LetterSpacingTextView txtSubTit1 = new LetterSpacingTextView(this);
		txtSubTit1.setLetterSpacing(6);		
		txtSubTit1.setTypeface(face);
		txtSubTit1.setPaintFlags(txtSubTit1.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtSubTit1.setTextColor(Color.parseColor("#dece93"));
		txtSubTit1.setText(getString(R.string.vr_contmult));
		llTituloVR.addView(txtSubTit1);
		
		// The cast works because addView has just given the view default
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams Params1 = (LinearLayout.LayoutParams) txtSubTit1.getLayoutParams();
		Params1.setMargins(0,PixelsHeight/33,0,0);
		txtSubTit1.setLayoutParams(Params1);
		
		LetterSpacingTextView txtSubTit2 = new LetterSpacingTextView(this);
		txtSubTit2.setLetterSpacing(6);		
		txtSubTit2.setTypeface(face);
		txtSubTit2.setPaintFlags(txtSubTit2.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		txtSubTit2.setTextColor(Color.parseColor("#dece93"));
		txtSubTit2.setText(getString(R.string.vr_inedito));
		llTituloVR.addView(txtSubTit2);
	 	
		LinearLayout.LayoutParams Params2 = (LinearLayout.LayoutParams) txtSubTit2.getLayoutParams();
		final float scale = getResources().getDisplayMetrics().density;
		// Two dp converted to pixels, so density 3.0 gives 6 px.
		int margin = (int) (2 * scale);
		Params2.setMargins(0,margin,0,0);		
		txtSubTit2.setLayoutParams(Params2);
		
		View v = new View(this);
        v.setBackgroundColor(Color.parseColor("#dece93"));
        llTituloVR.addView(v);
        LinearLayout.LayoutParams ParamsLinea = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
        ParamsLinea.setMargins(0,PixelsHeight/36, 0, 0);
        v.setLayoutParams(ParamsLinea);
	
        LinearLayout rlScrollVR = (LinearLayout) findViewById(R.id.rlScrollVR);
        rlScrollVR.getLayoutParams().width =(int) ((PixelsWidth/10)*8.8);
        
        // For each N from 1 to 7, the string resources vr_titvideoN and vr_subtitvideoN and the
        // asset img_videos_rarunos/imgN.jpg are expected to exist.
        for (int i = 1; i < 8; i++) {			
			// Rules go only between entries, giving six rules for seven entries.
			if(i!=1)
			{
				View v2 = new View(this);
		        v2.setBackgroundColor(Color.parseColor("#dece93"));
		        rlScrollVR.addView(v2);
		        LinearLayout.LayoutParams ParamsLinea2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		        ParamsLinea2.setMargins(0,PixelsHeight/36, 0, 0);
		        v2.setLayoutParams(ParamsLinea2);
			}
			// A name that is not found yields id 0, and getText(0) throws
			// Resources.NotFoundException.
			int idTitvideo = getResources().getIdentifier("vr_titvideo" + i, "string" , getPackageName());
			int idSubtitvideo = getResources().getIdentifier("vr_subtitvideo" + i, "string" , getPackageName());
			
			TextView txtTitvideo = new TextView(this);
			txtTitvideo.setTypeface(face);
			txtTitvideo.setPaintFlags(txtTitvideo.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtTitvideo.setTextColor(Color.WHITE);
			// Entry text sizes here are fixed and do not follow the screen-size bands used for the
			// header.
			txtTitvideo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			txtTitvideo.setText(getResources().getText(idTitvideo));
			rlScrollVR.addView(txtTitvideo);
			
			LinearLayout.LayoutParams ParamsTitvideo = (LinearLayout.LayoutParams) txtTitvideo.getLayoutParams();
			ParamsTitvideo.setMargins(0,PixelsHeight/45,0,0);
			txtTitvideo.setLayoutParams(ParamsTitvideo);
	        
			TextView txtSubTit = new TextView(this);
			txtSubTit.setTypeface(face);
			txtSubTit.setPaintFlags(txtSubTit.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			txtSubTit.setTextColor(Color.parseColor("#dece93")); //amarillo
			txtSubTit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			txtSubTit.setText(getResources().getText(idSubtitvideo));
	        rlScrollVR.addView(txtSubTit);
			
			// The thumbnail and play icon share this RelativeLayout, so the icon can be centred
			// over the image and a tap anywhere on it starts the video.
			RelativeLayout rlImagenYPlay = new RelativeLayout(this);
			LinearLayout.LayoutParams ParamsImagenYPlay = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// Only the seventh entry also gets a bottom margin, leaving space after the last
			// thumbnail.
			if(i!=7){
				ParamsImagenYPlay.setMargins(0,PixelsHeight/30,0,0);
			}else {
				ParamsImagenYPlay.setMargins(0,PixelsHeight/30,0,PixelsHeight/30);
			}
			rlImagenYPlay.setLayoutParams(ParamsImagenYPlay);
	        rlScrollVR.addView(rlImagenYPlay);
			
			ImageView im = new ImageView(this);			
			// Declared final so the click listener can capture it; entry 4, for example, plays
			// ineditos4.
			final String videoName = "ineditos" + i;
			String name = "img" + i;
			Bitmap image = null;
			// A read failure is logged and leaves the thumbnail empty at its fixed height.
			try {
				image = readAssetsBitmap("img_videos_rarunos/"+name+".jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			im.setImageBitmap(image);
			im.setScaleType(ImageView.ScaleType.FIT_XY);
			rlImagenYPlay.addView(im);
			// The thumbnail height is PixelsHeight/2.8, so a 1920 px screen gives 685 px.
			RelativeLayout.LayoutParams Paramsimage = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (PixelsHeight/2.8));
			im.setLayoutParams(Paramsimage);
			
			ImageView im2 = new ImageView(this);
			im2.setImageResource(R.drawable.play);
			rlImagenYPlay.addView(im2);
			// The play icon is a square of PixelsHeight/4.5 (426 px at 1920 px), centred on the
			// thumbnail.
			RelativeLayout.LayoutParams Paramsimage2 = new RelativeLayout.LayoutParams((int) (PixelsHeight/4.5) , (int) (PixelsHeight/4.5));
			Paramsimage2.addRule(RelativeLayout.CENTER_IN_PARENT);
			im2.setLayoutParams(Paramsimage2);
	        
			rlImagenYPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
		    	 	// VideoActivity reads this extra to build the raw resource URI.
		    	 	intent.putExtra("ineditos", videoName);
			        startActivity(intent);				
				}
			});
		}
        
        // Above 6 inches the large sizes apply, below 4.5 the small ones, and 4.5 to 6 inclusive
        // gets the middle set.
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
    }
	
	/**
	 * Decodes an asset with inPurgeable set. A null decode becomes an IOException, and every
	 * IOException is rethrown with a "File cannot be opened:" prefix, so a missing or undecodable
	 * asset reaches the caller the same way.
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
	 * Takes the pixel size from the default display's metrics, whereas getScreenInches reads
	 * resource metrics.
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
	 * Computes the diagonal in inches: each pixel count is divided by its axis dpi, squared, and
	 * summed, so 2.25 and 4 inches give about 4.59.
	 */
	double getScreenInches(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		return Math.sqrt(x+y);
	}
	
	@Override
    public void onBackPressed() {
       super.onBackPressed();
       this.finish();
       return;
    }
	
	@Override
	protected void onStop() {
	    // Paired with activityStart in onStart so EasyTracker records this screen's visible
	    // period.
	    EasyTracker.getInstance(this).activityStop(this);
	    super.onStop();
	  }
	
	@Override
	protected void onStart() {
	    EasyTracker.getInstance(this).activityStart(this);
	    super.onStart();
	  }
}
