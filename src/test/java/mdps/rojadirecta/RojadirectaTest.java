/*
 * Tests the main activity: the advert chosen for the device language and its link, and the options
 * menu and share intent. It also tests the stopwatch's start, pause, resume, reset and stop at the
 * limit, the countdown set in preferences, and back closing the app. Clock state is read from
 * Rojadirecta's static cron and detenido fields after moving Robolectric's looper time.
 */
package mdps.rojadirecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RojadirectaTest extends Banco {

	/** Indice de la publicidad mostrada; su imagen es la del mismo indice. */
	private int publicidad(String idioma) {
		String texto = ((TextView) actividad.findViewById(R.id.tvPubli)).getText().toString();
		int indice = 0;
		while (indice < 9 && !texto.equals(Rojadirecta.obtenerTextoPubli(idioma, indice)))
			indice++;
		assertNotEquals("", Rojadirecta.obtenerTextoPubli(idioma, indice));
		ImageView imagen = (ImageView) actividad.findViewById(R.id.imPubli);
		// getIdentifier turns the image name into a resource id, or 0 when there is no such
		// drawable, and it must equal the id the shown drawable was created from.
		int id = actividad.getResources().getIdentifier(Rojadirecta.obtenerImagenPubli(idioma, indice), "drawable", "mdps.rojadirecta");
		assertEquals(id, shadowOf(imagen.getDrawable()).getCreatedFromResId());
		return indice;
	}

	@Test
	public void abreConPublicidadRelojYMenu() {
		abrir();
		publicidad("en");
		assertEquals("00:00:00", Rojadirecta.cron);
		RoboMenu menu = new RoboMenu(actividad);
		assertTrue(actividad.onCreateOptionsMenu(menu));
		assertEquals(actividad.getString(R.string.config), menu.findItem(R.id.miniitem1).getTitle());
		assertEquals(actividad.getString(R.string.compartir), menu.findItem(R.id.miniitem2).getTitle());
	}

	@Test
	@Config(qualifiers = "es")
	public void publicidadEnEspanyol() {
		abrir();
		publicidad("es");
	}

	@Test
	public void tocarLaPublicidadAbreSuEnlace() {
		abrir();
		int indice = publicidad("en");
		actividad.findViewById(R.id.imPubli).performClick();
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Rojadirecta.obtenerUrlPubli("en", indice), intent.getDataString());
	}

	@Test
	public void compartir() {
		abrir();
		assertTrue(shadowOf(actividad).clickMenuItem(R.id.miniitem2));
		Intent selector = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		assertEquals(actividad.getString(R.string.elige), selector.getStringExtra(Intent.EXTRA_TITLE));
		Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertEquals(actividad.getString(R.string.textoCompartir), envio.getStringExtra(Intent.EXTRA_TEXT));
	}

	private boolean visible(String boton, int color) {
		pintar();
		Rect r = ((Drawable) campo(boton)).getBounds();
		// Samples the painted pixel 3 px inside the button's top-left corner and compares it with
		// the given colour.
		return lienzo.getPixel(r.left + 3, r.top + 3) == color;
	}

	@Test
	public void cronometroPausaSigueYSeReinicia() {
		abrir();
		tocar("iniciarBoton");
		// 83456 ms is 1 min 23.456 s, shown as "01:23:45": minutes, seconds and hundredths, with
		// the last digit cut off.
		avanzar(83456);
		assertEquals("01:23:45", Rojadirecta.cron);
		tocar("pararBoton");
		// Ten paused seconds leave the display unchanged. One more running second then gives
		// "01:24:45", so paused time is not counted.
		avanzar(10000);
		assertEquals("01:23:45", Rojadirecta.cron);
		assertTrue(visible("iniciarBoton", Color.rgb(0x2E, 0x7D, 0x32)));
		assertTrue(visible("pararBoton", Color.rgb(0xE6, 0x51, 0x00)));
		tocar("iniciarBoton");
		avanzar(1000);
		assertEquals("01:24:45", Rojadirecta.cron);
		assertFalse(visible("iniciarBoton", Color.rgb(0x2E, 0x7D, 0x32)));

		tarjeta("amarilloIcono", true, "7");
		// Two touches on stop: the first pauses, and the second resets the clock, the card lists
		// and the event log, and sets detenido.
		tocar("pararBoton");
		avanzar(100);
		tocar("pararBoton");
		avanzar(1000);
		assertTrue(Rojadirecta.detenido);
		assertEquals("00:00:00", Rojadirecta.cron);
		assertTrue(((ArrayList<?>) campo("listaAmarillasLocal")).isEmpty());
		assertTrue(((ArrayList<?>) campo("listaEventos")).isEmpty());
	}

	@Test
	public void cronometroSeParaAlLimite() {
		abrir();
		tocar("iniciarBoton");
		// At 89 minutes the clock is still running and at 90 it stops, which is the default 90 the
		// settings screen shows.
		avanzar(89 * 60000);
		assertFalse(Rojadirecta.detenido);
		avanzar(60000);
		assertTrue(Rojadirecta.detenido);
	}

	@Test
	public void cuentaAtras() {
		// A 2-minute countdown starts as "2:00:00", without the leading zero the running values
		// have. After 30 s it shows "01:30:00", the 10 s pause is not counted, and another 30 s
		// gives "01:00:00". One more minute reaches zero, stops the clock and shows the start
		// value again.
		RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE).edit()
				.putString("cuentaatras", "S").putLong("tiempo", 2).commit();
		abrir();
		assertEquals("2:00:00", Rojadirecta.cron);
		tocar("iniciarBoton");
		avanzar(30000);
		assertEquals("01:30:00", Rojadirecta.cron);
		// en pausa se guarda lo transcurrido y al seguir se descuenta desde ahi
		tocar("pararBoton");
		avanzar(10000);
		tocar("iniciarBoton");
		avanzar(30000);
		assertEquals("01:00:00", Rojadirecta.cron);
		avanzar(60000);
		assertTrue(Rojadirecta.detenido);
		assertEquals("2:00:00", Rojadirecta.cron);
	}

	@Test
	public void atrasCierraLaAplicacion() {
		abrir();
		// Back is consumed at once, but finishing is only checked after esperar() has let the
		// posted work run.
		assertTrue(actividad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		esperar();
		assertTrue(actividad.isFinishing());
	}
}
