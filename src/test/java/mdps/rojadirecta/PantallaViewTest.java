/*
 * Drives PantallaView by touch through Banco and checks its private state by reflection: the card
 * lists per team, the event log, the whistle player and the dialog messages. The cases cover the
 * yellow card flow step by step, and a second yellow or a red after a yellow turning into a
 * sending-off. They also cover repeats on an expelled number, the size limits of the card lists,
 * and cancelling a card with back. The last case checks that the goal and summary areas only show
 * the paid-version dialog.
 */
package mdps.rojadirecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PantallaViewTest extends Banco {

	private List<?> lista(String nombre) {
		return (List<?>) campo(nombre);
	}

	private boolean activo(String nombre) {
		return (Boolean) campo(nombre);
	}

	/**
	 * Both sides are boxed into lists, so the minute compares as Long against Long and a failure
	 * shows all four fields at once.
	 */
	private void evento(int indice, String equipo, String tipo, long minuto, String dorsal) {
		Evento evento = (Evento) lista("listaEventos").get(indice);
		assertEquals(Arrays.asList(equipo, tipo, minuto, dorsal),
				Arrays.asList(evento.getEquipo(), evento.getTipo(), evento.getMinuto(), evento.getTexto()));
	}

	@Test
	public void tarjetaAmarilla() {
		abrir();
		tocar("iniciarBoton");
		// Three clock minutes pass before the card, so the event must record minute 3.
		avanzar(3 * 60000);
		pintar();
		MediaPlayer silbato = (MediaPlayer) campo("mp");
		// The whistle is idle until the yellow card icon is touched, which starts it.
		assertFalse(silbato.isPlaying());
		tocar("amarilloIcono");
		assertTrue(activo("mostrarAmarilla"));
		assertTrue(silbato.isPlaying());

		tocarEn(vista.getWidth() / 2, vista.getHeight() / 2);
		assertTrue(activo("introducirNum"));
		pintar();
		tocarEn(vista.getWidth() * 3 / 4, 30);
		assertFalse(activo("local"));
		// OK with no number typed keeps the keypad open.
		tocar("intro");
		assertTrue(activo("introducirNum"));
		// Typing "123" keeps only "12", so the number takes at most two digits; del removes the
		// last one and "4" then gives "14".
		teclear("123");
		assertEquals("12", campo("dorsal"));
		tocar("del");
		teclear("4");
		tocar("intro");
		assertFalse(activo("mostrarAmarilla"));
		assertFalse(activo("introducirNum"));
		assertEquals(Arrays.asList("14"), lista("listaAmarillasVisitante"));
		evento(0, "V", "TA", 3, "14");
	}

	@Test
	public void segundaAmarillaExpulsadoYListaLlena() {
		abrir();
		// The clock is never started here, so every card is recorded at minute 0.
		tarjeta("amarilloIcono", true, "8");
		// The second yellow to local 8 empties the yellow list and moves 8 to the reds, logging
		// event 1 as a red.
		tarjeta("amarilloIcono", true, "8");
		assertEquals(Arrays.asList(), lista("listaAmarillasLocal"));
		assertEquals(Arrays.asList("8"), lista("listaRojasLocal"));
		evento(1, "L", "TR", 0, "8");
		dialogo(R.string.segundaAmarilla);
		assertTrue(activo("segundaAmarilla"));
		// A touch near the top-left corner dismisses the second-yellow notice.
		tocarEn(10, 10);
		assertFalse(activo("segundaAmarilla"));

		// Another card for the expelled 8 only shows a dialog and adds no event.
		tarjeta("amarilloIcono", true, "8");
		dialogo(R.string.dorsalExpulsado);
		assertEquals(2, lista("listaEventos").size());

		// Ten yellows fill the visiting list; the eleventh, for 11, is refused with a warning and
		// not stored.
		for (int i = 1; i <= 10; i++)
			tarjeta("amarilloIcono", false, "" + i);
		tarjeta("amarilloIcono", false, "11");
		dialogo(R.string.textoAviso);
		assertEquals(10, lista("listaAmarillasVisitante").size());
		assertFalse(lista("listaAmarillasVisitante").contains("11"));
	}

	@Test
	public void tarjetaRoja() {
		abrir();
		tarjeta("rojoIcono", false, "5");
		assertFalse(activo("mostrarRoja"));
		assertEquals(Arrays.asList("5"), lista("listaRojasVisitante"));
		evento(0, "V", "TR", 0, "5");
	}

	@Test
	public void rojaTrasAmarillaExpulsadoYMaximo() {
		abrir();
		tarjeta("amarilloIcono", true, "3");
		tarjeta("rojoIcono", true, "3");
		assertEquals(Arrays.asList(), lista("listaAmarillasLocal"));
		assertEquals(Arrays.asList("3"), lista("listaRojasLocal"));
		// A new red for the already expelled 3 is refused. Reds for 4, 5 and 6 fill the local list
		// at four, so 7 gets the warning instead.
		tarjeta("rojoIcono", true, "3");
		dialogo(R.string.dorsalExpulsado);
		tarjeta("rojoIcono", true, "4");
		tarjeta("rojoIcono", true, "5");
		tarjeta("rojoIcono", true, "6");
		tarjeta("rojoIcono", true, "7");
		dialogo(R.string.textoAviso);
		assertEquals(Arrays.asList("3", "4", "5", "6"), lista("listaRojasLocal"));
	}

	@Test
	public void atrasDuranteUnaTarjetaPregunta() {
		abrir();
		tocar("iniciarBoton");
		tocar("amarilloIcono");
		// Back while a card is open asks first: the negative button keeps the card, the positive
		// one closes it, and the app keeps running either way.
		actividad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogo(R.string.cancelarTarjeta).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		avanzar(100);
		assertTrue(activo("mostrarAmarilla"));
		actividad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogo(R.string.cancelarTarjeta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		avanzar(100);
		assertFalse(activo("mostrarAmarilla"));
		assertFalse(actividad.isFinishing());
	}

	@Test
	public void golesYResumenSonDePago() {
		abrir();
		tocar("golLocalBoton");
		AlertDialog primero = dialogo(R.string.textoPro);
		tocar("golVisitanteBoton");
		AlertDialog segundo = dialogo(R.string.textoPro);
		assertNotSame(primero, segundo);
		// A touch near the bottom centre hits the summary area. Each goal or summary touch shows a
		// new dialog, and neither goal count changes.
		tocarEn(vista.getWidth() / 2, vista.getHeight() - 15);
		assertNotSame(segundo, dialogo(R.string.textoPro));
		assertEquals(0, campo("golesLocal"));
		assertEquals(0, campo("golesVisitante"));
	}
}
