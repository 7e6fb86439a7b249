/*
 * Runs the app under Robolectric and prints the screen as text for manual inspection, not for
 * assertions. calcula takes the number from the radicando system property. tutorial opens the
 * tutorial from the menu and prints every step until the tutorial closes. imprime prints each
 * visible left-column row next to the next visible right-column text.
 */
package org.quamemex.calculadoraRaices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Arranca la aplicación en Robolectric: escribe la propiedad radicando, pulsa Calcular e imprime
 * las filas visibles como las muestra la pantalla.
 * mvn -q test -Dtest=Arranque#calcula -Dradicando=5895635
 * mvn -q test -Dtest=Arranque#tutorial abre el tutorial desde el menú y recorre sus ocho pasos.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	/**
	 * The left-hand row ids, in screen order from top to bottom. They are resolved by name at run
	 * time through getIdentifier.
	 */
	private static final String[] IZQUIERDA = {"txtRadicando", "txtResta01", "txtResto01", "txtResta02", "txtResto02",
			"txtResta03", "txtResto03", "txtResta04", "txtResto04", "txtResta05", "txtResto05"};
	/**
	 * The right-hand column: the root first, then the trial divisors in order.
	 */
	private static final String[] DERECHA = {"txtRaizResult", "txtRaiz01", "txtRaiz02", "txtRaiz03", "txtRaiz04"};

	@Test
	public void calcula() {
		ActyPrincipal acty = Robolectric.buildActivity(ActyPrincipal.class).setup().get();
		((EditText) acty.findViewById(R.id.editRadicando)).setText(System.getProperty("radicando", ""));
		acty.findViewById(R.id.botCalcular).performClick();
		imprime(acty);
	}

	@Test
	public void tutorial() {
		ActyPrincipal acty = Robolectric.buildActivity(ActyPrincipal.class).setup().get();
		Menu menu = new RoboMenu(acty);
		acty.onCreateOptionsMenu(menu);
		acty.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_tutor));
		// The Tutorial is built from the intent that the main activity started, so it receives
		// whatever extras that intent carries.
		Tutorial tutor = Robolectric.buildActivity(Tutorial.class, shadowOf(acty).getNextStartedActivity()).setup().get();
		// The loop stops once pressing Next on the last step finishes the tutorial.
		while (!tutor.isFinishing()) {
			System.out.println(((TextView) tutor.findViewById(R.id.txtExplicacion)).getText());
			imprime(tutor);
			System.out.println("[" + ((TextView) tutor.findViewById(R.id.botPrevio)).getText() + "] ["
					+ ((TextView) tutor.findViewById(R.id.botSiguiente)).getText() + "]\n");
			tutor.findViewById(R.id.botSiguiente).performClick();
		}
	}

	/**
	 * The visible right-hand texts are collected first. Each visible left row then takes the next
	 * one in order, and once they run out the right side is left blank.
	 */
	private void imprime(Activity pantalla) {
		List<String> raices = new ArrayList<String>();
		for (String nombre : DERECHA) {
			String raiz = fila(pantalla, nombre);
			if (raiz != null) raices.add(raiz);
		}
		for (String nombre : IZQUIERDA) {
			String fila = fila(pantalla, nombre);
			if (fila == null) continue;
			// %12s right-aligns each row in twelve characters, so the digit columns line up in the
			// console.
			System.out.println(String.format("%12s | %s", fila, raices.isEmpty() ? "" : raices.remove(0)));
		}
	}

	private String fila(Activity pantalla, String nombre) {
		TextView vista = (TextView) pantalla.findViewById(pantalla.getResources().getIdentifier(nombre, "id", pantalla.getPackageName()));
		// Hidden rows return null, so both loops in imprime skip them.
		return vista.getVisibility() == View.VISIBLE ? vista.getText().toString().replace('\u00a0', ' ') : null;
	}
}
