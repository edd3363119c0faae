/*
 * Base for the Robolectric tests: abrir() builds and lays out the activity, and avanzar() and
 * esperar() move the paused looper clock and give the real refresh thread time. pintar() must run
 * before any touch, because PantallaView's drawables only get their bounds in onDraw. campo()
 * reads private view fields by reflection, and tarjeta() chains the touches of a whole card entry.
 * cerrar() tears down whatever abrir() created.
 */
package mdps.rojadirecta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Banco de pruebas: abre Rojadirecta como el telefono, mueve el reloj de Robolectric y toca
 * PantallaView donde sus imagenes quedaron en el ultimo onDraw.
 */
public abstract class Banco {

	protected ActivityController<Rojadirecta> control;
	protected Rojadirecta actividad;
	protected PantallaView vista;
	protected Bitmap lienzo;

	@Before
	public void preparar() {
		// los campos estaticos del reloj sobreviven de una prueba a otra
		Rojadirecta.pausado = false;
		Rojadirecta.teclaBack = false;
		Rojadirecta.finalizarAplicacion = false;
		// el reloj de Robolectric solo se mueve con avanzar(), no con cada fotograma
		ShadowChoreographer.setPaused(true);
		Arranque.anunciarSilbato();
	}

	@After
	public void cerrar() {
		// Only tests that called abrir() have a controller to pause, stop and destroy.
		if (control != null)
			control.pause().stop().destroy();
	}

	protected void abrir() {
		control = Robolectric.buildActivity(Rojadirecta.class).setup();
		actividad = control.get();
		vista = (PantallaView) actividad.findViewById(R.id.PantallaView);
		// el primer fotograma mide y coloca la ventana
		avanzar(100);
	}

	/** Deja al hilo de refresco unos milisegundos reales y atiende sus mensajes. */
	protected void esperar() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void avanzar(long ms) {
		// Looper time and wall time are separate: idleFor moves Robolectric's clock by ms and runs
		// tasks that fall due, then esperar() gives the real thread 100 ms. So avanzar(60000)
		// advances the app clock a minute in about a tenth of a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		esperar();
	}

	protected void pintar() {
		// Drawing calls PantallaView's onDraw, which places its drawables, so every touch helper
		// paints first to hit where the images currently are.
		lienzo = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(lienzo));
	}

	/** Pinta y toca el centro de la imagen guardada en ese campo de PantallaView. */
	protected void tocar(String imagen) {
		pintar();
		// The touch lands on the exact centre of the bounds: bounds from 100,200 to 180,260 give a
		// touch at 140,230.
		Rect r = ((Drawable) campo(imagen)).getBounds();
		tocarEn(r.exactCenterX(), r.exactCenterY());
	}

	protected void tocarEn(float x, float y) {
		// Only ACTION_DOWN is sent, with downTime and eventTime 0; no ACTION_UP follows, so the
		// view must act on the press alone.
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Abre la tarjeta con su boton, el teclado, elige equipo, teclea el dorsal y pulsa OK. */
	protected void tarjeta(String boton, boolean local, String dorsal) {
		tocar(boton);
		// The centre touch opens the number keypad, and a repaint places the team choice; a touch
		// a quarter or three quarters across at y=30 picks local or visiting.
		tocarEn(vista.getWidth() / 2, vista.getHeight() / 2);
		pintar();
		tocarEn(local ? vista.getWidth() / 4 : vista.getWidth() * 3 / 4, 30);
		teclear(dorsal);
		tocar("intro");
	}

	protected void teclear(String digitos) {
		String[] teclas = { "cero", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve" };
		// Each character indexes teclas by c - '0', so '7' touches "siete"; any non-digit gives an
		// out-of-range index and throws.
		for (char c : digitos.toCharArray())
			tocar(teclas[c - '0']);
	}

	/** Pinta y comprueba el mensaje del ultimo dialogo. */
	protected AlertDialog dialogo(int mensaje) {
		pintar();
		// Takes whichever AlertDialog was shown last, so the check fails when an earlier dialog is
		// still the latest one.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(actividad.getString(mensaje), shadowOf(dialogo).getMessage().toString());
		return dialogo;
	}

	protected Object campo(String nombre) {
		try {
			// getDeclaredField sees only fields declared in PantallaView itself; an unknown name
			// surfaces as a RuntimeException.
			Field f = PantallaView.class.getDeclaredField(nombre);
			f.setAccessible(true);
			return f.get(vista);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
