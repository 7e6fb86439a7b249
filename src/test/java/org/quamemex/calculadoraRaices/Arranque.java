package org.quamemex.calculadoraRaices;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Arranca la aplicación en Robolectric: escribe la propiedad radicando, pulsa Calcular e imprime
 * las filas visibles como las muestra la pantalla.
 * mvn -q test -Dtest=Arranque -Dradicando=5895635
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arranca() {
		ActyPrincipal acty = Robolectric.buildActivity(ActyPrincipal.class).setup().get();
		((EditText) acty.findViewById(R.id.editRadicando)).setText(System.getProperty("radicando", ""));
		acty.findViewById(R.id.botCalcular).performClick();
		String[] izquierda = {"txtRadicando", "txtResta01", "txtResto01", "txtResta02", "txtResto02", "txtResta03",
				"txtResto03", "txtResta04", "txtResto04", "txtResta05", "txtResto05"};
		String[] derecha = {"txtRaizResult", "txtRaiz01", "txtRaiz02", "txtRaiz03", "txtRaiz04"};
		List<String> raices = new ArrayList<String>();
		for (String nombre : derecha) {
			if (fila(acty, nombre) != null) raices.add(fila(acty, nombre));
		}
		StringBuilder pantalla = new StringBuilder();
		for (String nombre : izquierda) {
			if (fila(acty, nombre) == null) continue;
			pantalla.append(String.format("%12s | %s%n", fila(acty, nombre), raices.isEmpty() ? "" : raices.remove(0)));
		}
		System.out.print(pantalla);
	}

	private String fila(ActyPrincipal acty, String nombre) {
		TextView vista = (TextView) acty.findViewById(acty.getResources().getIdentifier(nombre, "id", acty.getPackageName()));
		return vista.getVisibility() == View.VISIBLE ? vista.getText().toString().replace('\u00a0', ' ') : null;
	}
}
