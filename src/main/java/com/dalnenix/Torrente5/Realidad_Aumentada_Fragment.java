/*
 * Builds one page of the AR introduction: a background image chosen by page position and screen
 * size, plus a start button shown only on the last page. Values arrive through the five-argument
 * constructor, which also stores them as arguments. When the system recreates the fragment through
 * the empty constructor, onCreateView restores them from those arguments. readAssetsBitmap decodes
 * an asset image using the context that onCreateView has made sure is set.
 */
package com.dalnenix.Torrente5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class Realidad_Aumentada_Fragment extends Fragment
{
	private int posicion;
	private Context context;
	
	private double ScreenInches;
	private int PixelsWidth;
	private int PixelsHeight;
	
	// The system rebuilds the fragment through this one; onCreateView then reads the arguments.
	public Realidad_Aumentada_Fragment() {}

	public Realidad_Aumentada_Fragment(Context context, int posicion, int PixelsWidth, int PixelsHeight, double ScreenInches)
	{
		this.context = context;
		this.posicion = posicion;
		this.PixelsWidth = PixelsWidth;
		this.PixelsHeight = PixelsHeight;
		this.ScreenInches = ScreenInches;
		Bundle args = new Bundle();
		args.putInt("posicion", posicion);
		args.putInt("PixelsWidth", PixelsWidth);
		args.putInt("PixelsHeight", PixelsHeight);
		args.putDouble("ScreenInches", ScreenInches);
		setArguments(args);
	}//constructor

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {		
		// A null context marks an instance the system rebuilt through the empty constructor; the
		// fields are then restored from the arguments.
		if (context == null)
		{
			context = getActivity().getApplicationContext();
			posicion = getArguments().getInt("posicion");
			PixelsWidth = getArguments().getInt("PixelsWidth");
			PixelsHeight = getArguments().getInt("PixelsHeight");
			ScreenInches = getArguments().getDouble("ScreenInches");
		}
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.ra_fragment, null);
		
		ImageView im = (ImageView)root.findViewById(R.id.imgExplicRA);
		
		//boton empezar
		ImageButton btnEmpezarRA = (ImageButton)root.findViewById(R.id.btnEmpezarRA);
		RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams) btnEmpezarRA.getLayoutParams();
		// The button is placed by margins, a tenth of the width from the right and an eighth of
		// the height from the bottom; on a 1080x1920 screen it is 432 by 43 pixels.
		Params2.setMargins(0, 0, PixelsWidth/10, PixelsHeight/8);
		btnEmpezarRA.setLayoutParams(Params2);
		btnEmpezarRA.getLayoutParams().width = (int) (PixelsWidth/2.5);
		btnEmpezarRA.getLayoutParams().height = PixelsWidth/25;
		
		Bitmap image = null;
		// Screens under 4 inches get the _4 image and all others the _5 image; if reading fails,
		// the stack trace is printed and the view is given a null bitmap.
		if (posicion == 0)
		{
			if (ScreenInches < 4)
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla1_4.jpg");} 
				catch (IOException e){e.printStackTrace();}	
			}
			else
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla1_5.jpg");} 
				catch (IOException e){e.printStackTrace();}	
			}
			
			im.setImageBitmap(image);
			
			btnEmpezarRA.setVisibility(View.GONE);
		}
		else if (posicion == 1)
		{
			if (ScreenInches < 4)
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla2_4.jpg");} 
				catch (IOException e){e.printStackTrace();}
			}
			else
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla2_5.jpg");} 
				catch (IOException e){e.printStackTrace();}
			}
			
			im.setImageBitmap(image);
			
			btnEmpezarRA.setVisibility(View.GONE);
		}
		else
		{	
			if (ScreenInches < 4)
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla3_4.jpg");} 
				catch (IOException e){e.printStackTrace();}
			}
			else
			{
				try {image = readAssetsBitmap("fondos_ra/ra_pantalla3_5.jpg");} 
				catch (IOException e){e.printStackTrace();}
			}
			
			im.setImageBitmap(image);
			
			// Only the last page shows the start button.
			btnEmpezarRA.setVisibility(View.VISIBLE);
		}
	        	
        return root;
    }
	
///////////////////////////GET BITMAP FROM ASSETS FOLDERS/////////////////////////
	
	public Bitmap readAssetsBitmap(String filename) throws IOException
	{
		Bitmap bitmap;
		 try
		 {
			   BitmapFactory.Options options = new BitmapFactory.Options();
			   // On older platform versions, inPurgeable lets the decoded pixels be released under
			   // memory pressure.
			   options.inPurgeable = true;
			   InputStream in = context.getAssets().open(filename);
			   bitmap = BitmapFactory.decodeStream(in, null, options);
			   in.close();
			   // decodeStream returns null for data it cannot decode, so that case also becomes an
			   // IOException.
			   if(bitmap == null)
			   {throw new IOException("File cannot be opened: It's value is null");}
		 }
		 catch (IOException e){throw new IOException("File cannot be opened: "+e.getMessage());}	   
		 return bitmap;
	}
	
}//Realidad_Aumentada_Fragment
