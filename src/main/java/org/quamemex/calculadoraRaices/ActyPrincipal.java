/*
 * Shows the long-hand square root of a typed whole number. onCreate loads the layout and font,
 * then inicia resets the result rows. calcular, called from the view or again on restore, builds a
 * Raiz and writes its HTML pieces into the row arrays, showing as many rows as the number has
 * digit pairs and hiding the rest. The banner ad is loaded once, then paused, resumed and
 * destroyed along with the activity.
 */
package org.quamemex.calculadoraRaices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActyPrincipal extends Activity {
	
	private EditText editRadicando;
	private TextView txtRadicando;
	private TextView txtRaizResult;
	/**
	 * Row arrays are indexed from 1 to match the txtResto01-style ids, so slot 0 stays null. Five
	 * remainder and subtraction rows and four multiplication rows cover the at most five digit
	 * pairs of an int.
	 */
	private TextView[] restos=new TextView[6];
	private TextView[] raices=new TextView[5];
	private TextView[] restas=new TextView[6];
	private AdView mAdView;
	private Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acty_principal);
		// The font must be loaded before inicia runs, because inicia applies it to every row.
		font = Typeface.createFromAsset(getAssets(),
				"gabriele_l.ttf");
		editRadicando=(EditText)findViewById(R.id.editRadicando);
		txtRadicando=(TextView)findViewById(R.id.txtRadicando);
		txtRaizResult=(TextView)findViewById(R.id.txtRaizResult);
		txtRadicando.setTypeface(font);
		txtRaizResult.setTypeface(font);
		inicia();
		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(publiRequest());
	}       
	
	/**
	 * Finds the rows by building their id names at run time, so txtResto01 to 05, txtRaiz01 to 04
	 * and txtResta01 to 05 must all exist in the layout; otherwise findViewById returns null and
	 * setTypeface throws. Only the first remainder row keeps placeholder text. The other remainder
	 * rows and all subtraction rows are hidden, while multiplication rows are only cleared.
	 */
	public void inicia(){
		int resID;
		String restosId;
		txtRadicando.setText(R.string.radicando);
		txtRaizResult.setText(R.string.raiz);
		for(int i=1;i<6;i++){			
			restosId="txtResto0"+i;
			resID=getResources().getIdentifier(restosId, "id", getPackageName());
			restos[i]=(TextView)findViewById(resID);
			restos[i].setTypeface(font);
			if(i>1){
				restos[i].setText("");
				restos[i].setVisibility(View.GONE);
			}else{
				restos[i].setText(R.string.resto);
			}							
		}
		for(int i=1;i<5;i++){			
			restosId="txtRaiz0"+i;
			resID=getResources().getIdentifier(restosId, "id", getPackageName());
			raices[i]=(TextView)findViewById(resID);
			raices[i].setTypeface(font);
			raices[i].setText("");
		}
		for(int i=1;i<6;i++){			
			restosId="txtResta0"+i;
			resID=getResources().getIdentifier(restosId, "id", getPackageName());
			restas[i]=(TextView)findViewById(resID);
			restas[i].setTypeface(font);
			restas[i].setText("");
			restas[i].setVisibility(View.GONE);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    // Always call the superclass so it can restore the view hierarchy
	    super.onRestoreInstanceState(savedInstanceState);
	    int radicando=0;
	    // An empty or non-numeric field throws here and leaves radicando at 0, so nothing is
	    // redrawn; a typed 0 is skipped as well. Otherwise calcular rebuilds the rows from the
	    // restored field text.
	    try{
	    	radicando=Integer.valueOf(editRadicando.getText().toString());	    		    	
	    }catch(NumberFormatException e){
	    	e.printStackTrace();
	    }
	    if(radicando!=0){
	    	calcular(null);
	    }
	}
	public AdRequest publiRequest(){
		return new AdRequest.Builder().build();
	}
	
	/** Called when leaving the activity */
	@Override
	protected void onPause() {
	    // The ad view follows the activity lifecycle: it is paused before the superclass call and
	    // resumed after it.
	    mAdView.pause();
	    super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
	    super.onResume();
	    mAdView.resume();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
	    mAdView.destroy();
	    super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.acty_principal, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		// action_settings closes the activity and action_tutor opens Tutorial; any other item is
		// passed to the superclass.
		Intent it=null;
		boolean retorno=true;
		switch (item.getItemId()){
	    case R.id.action_settings:
	    	finish();
	    	break;
	    case R.id.action_tutor:
	    	it=new Intent(this,Tutorial.class);
	    	startActivity(it);
	    	break;
	    default:
	    	retorno=super.onMenuItemSelected(featureId,item);	    
		}        
	    return retorno;
	}
	
	/**
	 * Accepts digits only, up to the largest int. Any other input, including an empty field, resets
	 * the screen instead of computing.
	 */
	public void calcular(View view){
		// The regex rejects signs, spaces and an empty field, and the BigInteger check catches
		// values too large for an int before Integer.valueOf could overflow. For example,
		// 2147483648 fails the comparison and resets the screen.
		if(editRadicando.getText().toString().matches("\\d+") && new BigInteger(editRadicando.getText().toString())
				.compareTo(BigInteger.valueOf(Integer.MAX_VALUE))<=0){
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editRadicando.getWindowToken(), 0);
			Raiz raiz=new Raiz(Integer.valueOf(editRadicando.getText().toString()));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()));
			// j holds the last index filled, so each hide loop starts just past the last shown
			// row. For 1234, which has two pairs, rows 1 and 2 of restas and restos are shown and
			// rows 3 to 5 are hidden, and only raices[1] is shown.
			int j=0;
			for(int i=0;i<raiz.getLength();i++){
				restas[i+1].setText(Html.fromHtml(raiz.getRestas(i)));
				SpannableString spanString = new SpannableString(restas[i+1].getText());
		        // Underlines only the number after the leading minus. For "-325", tamanioDe gives
		        // 3, so the span covers characters 1 through 3 and leaves the minus and the
		        // trailing padding plain.
		        spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[i+1])+1, 0);
		        restas[i+1].setText(spanString);
				restas[i+1].setVisibility(View.VISIBLE);
				j=i;
			}
			for(int i=j+2;i<restas.length;i++){
				restas[i].setVisibility(View.GONE);
			}			
			for(int i=0;i<raiz.getLength();i++){
				restos[i+1].setText(Html.fromHtml(raiz.getRestos(i)));				
				restos[i+1].setVisibility(View.VISIBLE);
				j=i;
			}
			for(int i=j+2;i<restos.length;i++){
				restos[i].setVisibility(View.GONE);
			}
			// Multiplication rows start at pair 1 because the first pair has no doubled-root step.
			// With a single pair this loop does not run, j stays 0 from the loop above, and every
			// raices row is hidden.
			for(int i=1;i<raiz.getLength();i++){
				raices[i].setText(Html.fromHtml(raiz.getRaices(i)));				
				raices[i].setVisibility(View.VISIBLE);
				j=i;
			}
			for(int i=j+1;i<raices.length;i++){
				raices[i].setVisibility(View.GONE);
			}
		}else{
			inicia();
		}		
	}
	/**
	 * Returns the length of the first run of digits in the view's text, or 0 if there is none.
	 */
	public int tamanioDe(TextView txtView){
		Pattern soloNumeros = Pattern.compile("\\d+");
		Matcher regexMatcher = soloNumeros.matcher(txtView.getText().toString());
		
		String ResultString ="";
		if (regexMatcher.find() ) {
		   ResultString = regexMatcher.group();
		} 
		return  ResultString.length();
		
	}
	/**
	 * True when the masked screen-size bits are large or above.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
