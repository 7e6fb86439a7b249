/*
 * Walks the user through digit-by-digit square root extraction of one fixed number, one step per
 * screen, moved by Previous and Next buttons. onCreate finds the views, wires the buttons, builds
 * a Raiz for 5895635 and shows the step in paso. Each call to muestra first resets the layout with
 * inicia, then rebuilds that step's radicand, partial root and subtraction rows from Raiz's HTML
 * strings, so a step doesn't depend on the one shown before it. Button labels are the exception,
 * since inicia leaves them alone. Steps 0 and 9 close the activity.
 */
package org.quamemex.calculadoraRaices;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tutorial extends Activity {

	private TextView txtExplicacion, txtRadicando, txtRaizResult;
	/**
	 * The three row arrays are filled from index 1 by inicia, so slot 0 stays null and row i
	 * matches the layout ids ending in 0i.
	 */
	private TextView [] restos = new TextView[6];
	private TextView [] raices = new TextView[5];
	private TextView [] restas = new TextView[6];
	private ScrollView scrollView;
	private Raiz raiz;
	private Typeface font;
	private SpannableString spanString;
	private Button botPrev, botSiguiente;
	/**
	 * paso starts on the first real step; numPasos caps Next, so pressing Next on step 8 reaches
	 * 9, which closes the screen.
	 */
	protected int paso = 1, numPasos = 9;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		// The font must be loaded before inicia runs, because inicia applies it to every row it
		// looks up.
		font = Typeface.createFromAsset(getAssets(), "gabriele_l.ttf");
		
		scrollView = (ScrollView) findViewById(R.id.layScrollPort);
		txtExplicacion = (TextView) findViewById(R.id.txtExplicacion);
		txtRadicando = (TextView) findViewById(R.id.txtRadicando);
		txtRaizResult = (TextView) findViewById(R.id.txtRaizResult);
		botPrev = (Button) findViewById(R.id.botPrevio);
		botSiguiente = (Button) findViewById(R.id.botSiguiente);
		
		botPrev.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				paso--;
				// Pressing Previous on step 1 gives 0, which muestra treats as a request to close
				// the activity; the clamp only guards repeated presses.
				if (paso < 0) paso = 0;
				muestra(paso);				
			}
		});
		
		botSiguiente.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				paso++;
				if (paso > numPasos) paso = numPasos;
				muestra(paso);
			}
		});

		txtRadicando.setTypeface(font);
		txtRaizResult.setTypeface(font);

		// inicia needs botSiguiente and txtExplicacion, so it must run after the findViewById
		// calls above.
		inicia();

		// raiz must exist before muestra, since every visible step reads the radicand and root
		// strings from it.
		raiz = new Raiz(5895635);

		muestra(paso);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(publiRequest());
	}

	protected void muestra(int paso)
	{
		// Clearing everything first lets the step number alone decide what is shown, whichever
		// direction the user came from.
		inicia();
		switch (paso)
		{
		// Reached only by Previous on step 1, whose button step 1 labels as the return action.
		case 0:
			finish();
			break;
		case 1:
			botPrev.setText(R.string.volver);
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso1)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			paArriba();
			break;
		case 2:
			botPrev.setText(R.string.anterior);
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso2)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			// The shown root grows with the steps: one character here and on step 3, two on steps
			// 4 and 5, three on step 6, four on steps 7 and 8. subSequence requires the root text
			// to be at least that long.
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,1));
			paArriba();
			break;
		case 3:
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso3)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,1));
			// Row i of restas and restos shows Raiz entry i-1, while raices[i] shows getRaices(i).
			// Each later step repeats the earlier rows and adds one more.
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			// The underline runs from index 1 to the digit count plus 1, which assumes one leading
			// character before the digits. For a row reading "-16", tamanioDe gives 2, so indices
			// 1 to 3 are underlined.
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			// Only the first character of this root row is shown on this step; step 4 shows it in
			// full.
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)).subSequence(0,1));
			raices[1].setVisibility(View.VISIBLE);
			paArriba();
			break;
		case 4:
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso4)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,2));
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)));
			raices[1].setVisibility(View.VISIBLE);
			paArriba();
			break;
		case 5:
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso5)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,2));
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)));
			raices[1].setVisibility(View.VISIBLE);
			restas[2].setText(Html.fromHtml(raiz.getRestas(1)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[2].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[2])+1, 0);
			restas[2].setText(spanString);
			restas[2].setVisibility(View.VISIBLE);
			restos[2].setText(Html.fromHtml(raiz.getRestos(1)));
			restos[2].setVisibility(View.VISIBLE);
			paArriba();
			break;
		case 6:
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso6)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,3));
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)));
			raices[1].setVisibility(View.VISIBLE);
			restas[2].setText(Html.fromHtml(raiz.getRestas(1)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[2].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[2])+1, 0);
			restas[2].setText(spanString);
			restas[2].setVisibility(View.VISIBLE);
			restos[2].setText(Html.fromHtml(raiz.getRestos(1)));
			restos[2].setVisibility(View.VISIBLE);
			raices[2].setText(Html.fromHtml(raiz.getRaices(2)));
			raices[2].setVisibility(View.VISIBLE);
			restas[3].setText(Html.fromHtml(raiz.getRestas(2)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[3].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[3])+1, 0);
			restas[3].setText(spanString);
			restas[3].setVisibility(View.VISIBLE);
			restos[3].setText(Html.fromHtml(raiz.getRestos(2)));
			restos[3].setVisibility(View.VISIBLE);
			paArriba();
			break;
		case 7:
			// Restores the Next label when the user comes back from step 8, which replaced it.
			botSiguiente.setText(R.string.siguiente);
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso7)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,4));
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)));
			raices[1].setVisibility(View.VISIBLE);
			restas[2].setText(Html.fromHtml(raiz.getRestas(1)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[2].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[2])+1, 0);
			restas[2].setText(spanString);
			restas[2].setVisibility(View.VISIBLE);
			restos[2].setText(Html.fromHtml(raiz.getRestos(1)));
			restos[2].setVisibility(View.VISIBLE);
			raices[2].setText(Html.fromHtml(raiz.getRaices(2)));
			raices[2].setVisibility(View.VISIBLE);
			restas[3].setText(Html.fromHtml(raiz.getRestas(2)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[3].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[3])+1, 0);
			restas[3].setText(spanString);
			restas[3].setVisibility(View.VISIBLE);
			restos[3].setText(Html.fromHtml(raiz.getRestos(2)));
			restos[3].setVisibility(View.VISIBLE);
			raices[3].setText(Html.fromHtml(raiz.getRaices(3)));
			raices[3].setVisibility(View.VISIBLE);
			restas[4].setText(Html.fromHtml(raiz.getRestas(3)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[4].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[4]) + 1, 0);
			restas[4].setText(spanString);
			restas[4].setVisibility(View.VISIBLE);
			restos[4].setText(Html.fromHtml(raiz.getRestos(3)));
			restos[4].setVisibility(View.VISIBLE);
			paArriba();
			break;
		case 8:
			// The Next button reads as the return label here; step 7 puts back its earlier text.
			botSiguiente.setText(R.string.volver);
			txtExplicacion.setText(Html.fromHtml(getResources().getString(R.string.txt_paso8)));
			txtRadicando.setText(Html.fromHtml(raiz.getRadicando()));
			txtRaizResult.setText(Html.fromHtml(raiz.getRaiz()).subSequence(0,4));
			restas[1].setText(Html.fromHtml(raiz.getRestas(0)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[1].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[1])+1, 0);
			restas[1].setText(spanString);
			restas[1].setVisibility(View.VISIBLE);
			restos[1].setText(Html.fromHtml(raiz.getRestos(0)));
			restos[1].setVisibility(View.VISIBLE);
			raices[1].setText(Html.fromHtml(raiz.getRaices(1)));
			raices[1].setVisibility(View.VISIBLE);
			restas[2].setText(Html.fromHtml(raiz.getRestas(1)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[2].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[2])+1, 0);
			restas[2].setText(spanString);
			restas[2].setVisibility(View.VISIBLE);
			restos[2].setText(Html.fromHtml(raiz.getRestos(1)));
			restos[2].setVisibility(View.VISIBLE);
			raices[2].setText(Html.fromHtml(raiz.getRaices(2)));
			raices[2].setVisibility(View.VISIBLE);
			restas[3].setText(Html.fromHtml(raiz.getRestas(2)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[3].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[3])+1, 0);
			restas[3].setText(spanString);
			restas[3].setVisibility(View.VISIBLE);
			restos[3].setText(Html.fromHtml(raiz.getRestos(2)));
			restos[3].setVisibility(View.VISIBLE);
			raices[3].setText(Html.fromHtml(raiz.getRaices(3)));
			raices[3].setVisibility(View.VISIBLE);
			restas[4].setText(Html.fromHtml(raiz.getRestas(3)));
			// Creando el texto subrayado
			spanString = new SpannableString(restas[4].getText()); 
			spanString.setSpan(new UnderlineSpan(), 1, tamanioDe(restas[4]) + 1, 0);
			restas[4].setText(spanString);
			restas[4].setVisibility(View.VISIBLE);
			restos[4].setText(Html.fromHtml(raiz.getRestos(3)));
			restos[4].setVisibility(View.VISIBLE);
			paArriba();
			break;
		// Falls through to default after finish, which only breaks; paso stays 9.
		case 9:			
			finish();
		default:
			break;
		}

	}

	/**
	 * Scrolls back to the top of the page after each step change.
	 */
	public void paArriba(){		
		// The 400 ms delay gives the layout time to settle after rows become visible, so
		// fullScroll measures the new content height.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_UP);
			}
		}, 400);
	}

	/**
	 * Builds a plain ad request with no extra targeting, loaded into the banner at the end of
	 * onCreate.
	 */
	public AdRequest publiRequest(){
		//=====================incio de publicidad
		return new AdRequest.Builder().build();
	}

	/**
	 * Resets every row to its blank state. The layout must define txtResto01 to txtResto05,
	 * txtRaiz01 to txtRaiz04 and txtResta01 to txtResta05, because the ids are looked up by
	 * building those names.
	 */
	public void inicia() {
		botSiguiente.setEnabled(true);
		txtExplicacion.setTypeface(font);
		txtRadicando.setText(R.string.radicando);
		txtRaizResult.setText(R.string.raiz);
		int idRecurso;
		for (int i = 1; i < 6; i++){
			String restosId = "txtResto0" + i;
			// getIdentifier turns the built name into the generated id. The lookup is repeated on
			// every call, so rows are found again each time a step is shown.
			idRecurso = getResources().getIdentifier(restosId, "id", getPackageName());
			restos[i] = (TextView) findViewById(idRecurso);
			restos[i].setTypeface(font);
			// Only the first remainder row stays visible with its placeholder text; the others are
			// emptied and collapsed until a step fills them.
			if (i > 1) {
				restos[i].setText("");
				restos[i].setVisibility(View.GONE);
			} else {
				restos[i].setText(R.string.resto);
			}
		}
		for (int i = 1; i < 5; i++){
			String restosId = "txtRaiz0" + i;
			idRecurso = getResources().getIdentifier(restosId, "id", getPackageName());
			raices[i] = (TextView) findViewById(idRecurso);
			raices[i].setTypeface(font);
			// Root rows are emptied, but their visibility is left as it was, unlike the other two
			// row kinds.
			raices[i].setText("");
		}		
		for (int i = 1; i < 6; i++){
			String restosId = "txtResta0" + i;
			idRecurso = getResources().getIdentifier(restosId, "id", getPackageName());
			restas[i] = (TextView) findViewById(idRecurso);
			restas[i].setTypeface(font);
			restas[i].setText("");
			// GONE rather than INVISIBLE, so unused subtraction rows take no space and the table
			// stays compact on early steps.
			restas[i].setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tutorial, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean menuSeleccionado = false;

		switch (item.getItemId()) {
		
		// The settings item closes the tutorial instead of opening a settings screen; every other
		// item goes to the default handling.
		case R.id.action_settings:
			finish();			
			menuSeleccionado=true;
			break;
		default:
			menuSeleccionado = super.onMenuItemSelected(featureId, item);
		}

		return menuSeleccionado;
	}
	
	/**
	 * Returns the length of the first run of digits in the view's text, used as the underline
	 * width in muestra. For "-245" the match is "245", giving 3. With no digits it returns 0, and
	 * the span from 1 to 1 underlines nothing.
	 */
	public int tamanioDe(TextView txtView){
		// Longitud del primer grupo de digitos del texto
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(txtView.getText().toString());
		String ResultString = "";
		
		// Only the first run is measured, so any later digits in the same row don't widen the
		// underline.
		if(m.find()) {
		   ResultString = m.group();
		}
	    return ResultString.length();
	}
}
