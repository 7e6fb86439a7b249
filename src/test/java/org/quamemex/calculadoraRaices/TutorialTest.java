/*
 * Steps through the tutorial activity, which is built here with no intent and shows the worked
 * example 5895635, one step per press. Next moves forward and Previous moves back, redrawing that
 * step's rows. On step 1 the Previous button reads "Volver" and closes the tutorial; on step 8 the
 * Next button reads "Volver" and closes it too. The text helper trims its result, so padding is
 * ignored in these checks.
 */
package org.quamemex.calculadoraRaices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private Tutorial tutor;

	@Before
	public void arranca() {
		tutor = Robolectric.buildActivity(Tutorial.class).setup().get();
	}

	private void pulsa(int id, int veces) {
		for (int i = 0; i < veces; i++) {
			tutor.findViewById(id).performClick();
		}
	}

	private String texto(int id) {
		return ((TextView) tutor.findViewById(id)).getText().toString().replace('\u00a0', ' ').trim();
	}

	private boolean visible(int id) {
		return tutor.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void avanzaPorLosOchoPasosYCierraAlFinal() {
		assertTrue(texto(R.id.txtExplicacion).startsWith("Paso 1."));
		assertEquals("5895635", texto(R.id.txtRadicando));
		assertEquals("Volver", texto(R.id.botPrevio));
		assertEquals("Siguiente", texto(R.id.botSiguiente));
		// raices[paso - 2] is the root shown once Next reaches step paso: steps 2 and 3 show 2,
		// steps 4 and 5 show 24, step 6 shows 242, and steps 7 and 8 show 2428.
		String[] raices = {"2", "2", "24", "24", "242", "2428", "2428"};
		for (int paso = 2; paso <= 8; paso++) {
			pulsa(R.id.botSiguiente, 1);
			assertTrue(texto(R.id.txtExplicacion).startsWith("Paso " + paso + "."));
			assertEquals(raices[paso - 2], texto(R.id.txtRaizResult));
			// Step 3 is the first subtraction, 5-4=1 with 89 brought down. The divisor row holds
			// only 4 so far.
			if (paso == 3) {
				assertEquals("-4", texto(R.id.txtResta01));
				assertEquals("189", texto(R.id.txtResto01));
				assertEquals("4", texto(R.id.txtRaiz01));
				assertFalse(visible(R.id.txtResta02));
			} else if (paso == 6) {
				assertEquals("482x2", texto(R.id.txtRaiz02));
				assertEquals("-964", texto(R.id.txtResta03));
				assertEquals("39235", texto(R.id.txtResto03));
				assertFalse(visible(R.id.txtResta04));
			} else if (paso == 7) {
				assertEquals("4848x8", texto(R.id.txtRaiz03));
				assertEquals("-38784", texto(R.id.txtResta04));
				assertEquals("451", texto(R.id.txtResto04));
			}
		}
		// After step 8 the Next button reads "Volver", and one more press finishes the activity.
		assertEquals("Volver", texto(R.id.botSiguiente));
		assertFalse(tutor.isFinishing());
		pulsa(R.id.botSiguiente, 1);
		assertTrue(tutor.isFinishing());
	}

	@Test
	public void retrocedeRedibujandoCadaPasoYCierraAlPrincipio() {
		// Three presses reach step 4, and two presses back land on step 2. The rows that steps 3
		// and 4 added must be hidden or cleared again.
		pulsa(R.id.botSiguiente, 3);
		pulsa(R.id.botPrevio, 2);
		assertTrue(texto(R.id.txtExplicacion).startsWith("Paso 2."));
		assertEquals("2", texto(R.id.txtRaizResult));
		assertFalse(visible(R.id.txtResta01));
		assertEquals("", texto(R.id.txtRaiz01));
		assertEquals("Anterior", texto(R.id.botPrevio));
		pulsa(R.id.botPrevio, 1);
		assertEquals("Volver", texto(R.id.botPrevio));
		assertFalse(tutor.isFinishing());
		pulsa(R.id.botPrevio, 1);
		assertTrue(tutor.isFinishing());
	}

	@Test
	public void alVolverDelPaso8ElBotonSiguienteVuelveASerSiguiente() {
		// Seven presses reach step 8, and one press back returns to step 7, where the Next button
		// label must be restored.
		pulsa(R.id.botSiguiente, 7);
		pulsa(R.id.botPrevio, 1);
		assertTrue(texto(R.id.txtExplicacion).startsWith("Paso 7."));
		assertEquals("Siguiente", texto(R.id.botSiguiente));
	}

	@Test
	public void elMenuCierraElTutorial() {
		Menu menu = new RoboMenu(tutor);
		tutor.onCreateOptionsMenu(menu);
		// The settings item closes the tutorial, as it closes the main screen.
		tutor.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_settings));
		assertTrue(tutor.isFinishing());
	}
}
