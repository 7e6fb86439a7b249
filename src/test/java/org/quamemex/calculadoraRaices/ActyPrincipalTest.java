/*
 * Drives the main square-root screen under Robolectric: each test types a number into the radicand
 * field, clicks Calculate, and checks the text and visibility of the rows that lay out the
 * long-hand square root. A fresh activity is built before every test. Tests that call calcula
 * twice check that the second run overwrites or hides the rows left by the first. The helpers turn
 * no-break spaces into plain spaces, so padded rows can be compared with ordinary strings.
 */
package org.quamemex.calculadoraRaices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ActyPrincipalTest {

	private ActivityController<ActyPrincipal> control;
	private ActyPrincipal acty;

	@Before
	public void arranca() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// clicks are handled. The controller is kept so the rotation test can recreate the
		// activity.
		control = Robolectric.buildActivity(ActyPrincipal.class).setup();
		acty = control.get();
	}

	/**
	 * The text has to be set before the click, because the click reads the field.
	 */
	private void calcula(String numero) {
		((EditText) acty.findViewById(R.id.editRadicando)).setText(numero);
		acty.findViewById(R.id.botCalcular).performClick();
	}

	private String texto(int id) {
		// Trailing padding is kept, so the expected strings also check how the columns line up.
		return ((TextView) acty.findViewById(id)).getText().toString().replace('\u00a0', ' ');
	}

	private boolean visible(int id) {
		return acty.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void calculaCadaPasoEnColor() {
		// 5895635 splits into the pairs 5|89|56|35, which gives four steps: 5-4=1, bring down 89
		// to get 189, 189-44x4=13, bring down 56 to get 1356, 1356-482x2=392, bring down 35 to get
		// 39235, 39235-4848x8=451. The root is 2428 and the remainder is 451.
		calcula("5895635");
		assertEquals(" 5895635", texto(R.id.txtRadicando));
		assertEquals("2428", texto(R.id.txtRaizResult));
		assertEquals("-4      ", texto(R.id.txtResta01));
		assertEquals("189    ", texto(R.id.txtResto01));
		assertEquals("-176    ", texto(R.id.txtResta02));
		assertEquals("1356  ", texto(R.id.txtResto02));
		assertEquals("-964  ", texto(R.id.txtResta03));
		assertEquals("39235", texto(R.id.txtResto03));
		assertEquals("-38784", texto(R.id.txtResta04));
		assertEquals("451", texto(R.id.txtResto04));
		assertEquals("44x4", texto(R.id.txtRaiz01));
		assertEquals("482x2", texto(R.id.txtRaiz02));
		assertEquals("4848x8", texto(R.id.txtRaiz03));
		// Four pairs fill rows 1 to 4, so the fifth subtraction row and the fourth trial divisor
		// must stay hidden.
		assertTrue(visible(R.id.txtResta04));
		assertFalse(visible(R.id.txtResta05));
		assertFalse(visible(R.id.txtRaiz04));
		// In "-176" the underline covers characters 1 to 4, which are the digits and not the minus
		// sign.
		Spanned resta = (Spanned) ((TextView) acty.findViewById(R.id.txtResta02)).getText();
		UnderlineSpan subrayado = resta.getSpans(0, resta.length(), UnderlineSpan.class)[0];
		assertEquals(1, resta.getSpanStart(subrayado));
		assertEquals(4, resta.getSpanEnd(subrayado));
		Spanned raiz = (Spanned) ((TextView) acty.findViewById(R.id.txtRaizResult)).getText();
		// The root 2428 carries four color spans, and the second one is checked.
		ForegroundColorSpan[] colores = raiz.getSpans(0, raiz.length(), ForegroundColorSpan.class);
		assertEquals(4, colores.length);
		assertEquals(0xffffff66, colores[1].getForegroundColor());
	}

	@Test
	public void dosParesTrasUnNumeroMasLargoOcultanLasFilasSobrantes() {
		// The pairs of 1234 are 12|34: 12-9=3, bring down 34 to get 334, and 334-65x5=9. The root
		// is 35 and the remainder is 9.
		calcula("5895635");
		calcula("1234");
		assertEquals("35", texto(R.id.txtRaizResult));
		assertEquals("-9  ", texto(R.id.txtResta01));
		assertEquals("334", texto(R.id.txtResto01));
		assertEquals("-325", texto(R.id.txtResta02));
		assertEquals("9", texto(R.id.txtResto02));
		assertEquals("65x5", texto(R.id.txtRaiz01));
		// Rows 3 and later, filled by the earlier seven-digit run, must now be hidden.
		assertFalse(visible(R.id.txtResta03));
		assertFalse(visible(R.id.txtResto03));
		assertFalse(visible(R.id.txtRaiz02));
	}

	@Test
	public void unSoloParDaRaizYResto() {
		// A single pair: 5-2x2=1, so the root is 2 and there is no trial-divisor row.
		calcula("5");
		assertEquals("2", texto(R.id.txtRaizResult));
		assertEquals("-4", texto(R.id.txtResta01));
		assertEquals("1", texto(R.id.txtResto01));
		assertFalse(visible(R.id.txtResta02));
		assertFalse(visible(R.id.txtRaiz01));
	}

	@Test
	public void campoVacioReiniciaLaPantalla() {
		calcula("5895635");
		// Empty input brings back the placeholder labels and hides the step rows.
		calcula("");
		assertEquals("Radicando", texto(R.id.txtRadicando));
		assertEquals("Raíz", texto(R.id.txtRaizResult));
		assertEquals("Resto", texto(R.id.txtResto01));
		assertFalse(visible(R.id.txtResta01));
		assertFalse(visible(R.id.txtResto02));
		assertEquals("", texto(R.id.txtRaiz01));
	}

	@Test
	public void numeroMayorQueUnIntReiniciaLaPantalla() {
		// 2147483647 is Integer.MAX_VALUE and still works, since 46340 squared is 2147395600.
		// 12345678901 is beyond int range, and the screen resets as it does for empty input.
		calcula("2147483647");
		assertEquals("46340", texto(R.id.txtRaizResult));
		calcula("12345678901");
		assertEquals("Raíz", texto(R.id.txtRaizResult));
		assertFalse(visible(R.id.txtResta01));
	}

	@Test
	public void alRotarSeConservaElResultado() {
		calcula("5895635");
		// recreate() builds a new instance, as a rotation does, so acty has to be fetched again.
		// The result must survive the recreation.
		control.recreate();
		acty = control.get();
		assertEquals("2428", texto(R.id.txtRaizResult));
		assertEquals("451", texto(R.id.txtResto04));
	}

	@Test
	public void elMenuAbreElTutorialYCierraLaApp() {
		// RoboMenu gives onCreateOptionsMenu a menu to inflate into. Calling onMenuItemSelected
		// with FEATURE_OPTIONS_PANEL acts like a user picking the item.
		Menu menu = new RoboMenu(acty);
		acty.onCreateOptionsMenu(menu);
		acty.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_tutor));
		Intent abierto = shadowOf(acty).getNextStartedActivity();
		assertEquals(Tutorial.class.getName(), abierto.getComponent().getClassName());
		// Opening the tutorial leaves the main screen running. Only the settings item finishes it.
		assertFalse(acty.isFinishing());
		acty.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_settings));
		assertTrue(acty.isFinishing());
	}

	@Test
	public void esTabletSoloEnPantallasGrandes() {
		assertFalse(ActyPrincipal.isTablet(RuntimeEnvironment.getApplication()));
		// setQualifiers with a leading "+" adds a screen-size qualifier to the current
		// configuration. The default configuration is not large.
		RuntimeEnvironment.setQualifiers("+large");
		assertTrue(ActyPrincipal.isTablet(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("+xlarge");
		assertTrue(ActyPrincipal.isTablet(RuntimeEnvironment.getApplication()));
	}
}
