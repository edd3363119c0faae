/*
 * Runs the app once under Robolectric as a manual smoke run. It registers the whistle resource
 * with the shadow media player, then builds and sets up Rojadirecta. It lets real time and looper
 * time pass so the refresh thread and the advert animations settle. Finally it draws the decor
 * view into target/pantalla.png and prints the static clock string.
 */
package mdps.rojadirecta;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Arranque de la aplicacion. Robolectric hace aqui de telefono: este arranque hace solo la parte
 * del anfitrion (el servicio multimedia conoce el silbato), abre Rojadirecta, deja correr el hilo
 * de refresco, pinta la ventana en target/pantalla.png e imprime el reloj.
 * Se lanza con: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	/** La parte del anfitrion: el reproductor del telefono conoce el sonido del silbato. */
	static void anunciarSilbato() {
		// Gives the shadow MediaPlayer media info for the whistle's resource URI, which it needs
		// before that source can be prepared and played; Banco calls this before every test as
		// well.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://mdps.rojadirecta/" + R.raw.silbato),
				new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void arrancar() throws Exception {
		anunciarSilbato();
		Rojadirecta actividad = Robolectric.buildActivity(Rojadirecta.class).setup().get();
		// The real sleep gives the app's own refresh thread time to post its work; idling the main
		// looper afterwards runs what it posted.
		Thread.sleep(100);
		// las animaciones de la publicidad terminan
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		View ventana = actividad.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so setup() and the idling above must already have
		// measured the window; a zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(bitmap));
		try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Reloj: " + Rojadirecta.cron);
	}
}
