/*
 * Tests the settings screen, opened from the main activity's first menu item. It checks the
 * defaults and the stored values, and saves them into the "perfil" SharedPreferences. The first
 * test then returns to the main activity to confirm the clock counts down from the saved time. An
 * empty field or one too large for a long must save nothing and keep the screen open.
 */
package mdps.rojadirecta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfiguracionTest extends Banco {

	/**
	 * Robolectric only records the started intent, so the helper builds Configuracion from it
	 * itself. It pauses the main activity before that setup and stops it afterwards, mirroring a
	 * real switch to another screen.
	 */
	private Configuracion abrirConfiguracion() {
		assertTrue(shadowOf(actividad).clickMenuItem(R.id.miniitem1));
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Configuracion.class.getName(), intent.getComponent().getClassName());
		control.pause();
		Configuracion configuracion = Robolectric.buildActivity(Configuracion.class, intent).setup().get();
		control.stop();
		return configuracion;
	}

	@Test
	public void guardaYLaPantallaPrincipalLoUsa() {
		abrir();
		Configuracion configuracion = abrirConfiguracion();
		CheckBox cuentaatras = (CheckBox) configuracion.findViewById(R.id.cuentaatras);
		EditText tiempo = (EditText) configuracion.findViewById(R.id.tiempo);
		assertFalse(cuentaatras.isChecked());
		assertEquals("90", tiempo.getText().toString());

		// con el campo vacio no se guarda nada y la pantalla sigue abierta
		tiempo.setText("");
		configuracion.findViewById(R.id.guardar).performClick();
		SharedPreferences perfil = configuracion.getSharedPreferences("perfil", Context.MODE_PRIVATE);
		assertFalse(perfil.contains("tiempo"));
		assertFalse(configuracion.isFinishing());
		// ni con un numero que no cabe en un long
		tiempo.setText("99999999999999999999");
		configuracion.findViewById(R.id.guardar).performClick();
		assertFalse(perfil.contains("tiempo"));
		assertFalse(configuracion.isFinishing());

		cuentaatras.setChecked(true);
		tiempo.setText("45");
		configuracion.findViewById(R.id.guardar).performClick();
		// The checkbox is stored as the string "S" and the time as a long, so 45 reads back with
		// getLong.
		assertEquals("S", perfil.getString("cuentaatras", ""));
		assertEquals(45, perfil.getLong("tiempo", 0));
		assertTrue(configuracion.isFinishing());

		// Restarting and resuming the main activity makes it pick up the new preferences. It
		// starts at "45:00:00", and one clock minute after start it shows "44:00:00", so the saved
		// flag turned on the countdown.
		control.restart().start().resume();
		avanzar(100);
		assertEquals("45:00:00", Rojadirecta.cron);
		tocar("iniciarBoton");
		avanzar(60000);
		assertEquals("44:00:00", Rojadirecta.cron);
	}

	@Test
	public void muestraLoGuardadoYGuardaDesmarcado() {
		// The stored flag is lowercase "s", yet the checkbox opens checked, so reading accepts
		// either case; saving with it unchecked writes "N".
		RuntimeEnvironment.getApplication().getSharedPreferences("perfil", Context.MODE_PRIVATE).edit()
				.putString("cuentaatras", "s").putLong("tiempo", 30).commit();
		abrir();
		Configuracion configuracion = abrirConfiguracion();
		CheckBox cuentaatras = (CheckBox) configuracion.findViewById(R.id.cuentaatras);
		assertTrue(cuentaatras.isChecked());
		assertEquals("30", ((EditText) configuracion.findViewById(R.id.tiempo)).getText().toString());
		cuentaatras.setChecked(false);
		configuracion.findViewById(R.id.guardar).performClick();
		assertEquals("N", configuracion.getSharedPreferences("perfil", Context.MODE_PRIVATE).getString("cuentaatras", ""));
	}
}
