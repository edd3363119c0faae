package mdps.rojadirecta;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * Main screen with a stopwatch or countdown. A background thread keeps the static timer fields and
 * the cron text up to date.
 */
public class Rojadirecta extends Activity {

	// identificador del mensaje de comunicacion con el thread de pintado
	protected static final int SECONDPASSEDIDENTIFIER = 4919;

	// tiempo en el que la pantalla se refresca y actualiza
	public static int retardo = 10;

	// cadena que guarda el cronometro
	public static String cron = "00:00:00";

	// Hemos detenido el cronometro
	public static boolean detenido = true;

	// hemos pausado el cronometro
	public static boolean pausado;

	// guarda las centesimas
	public static long centesimas = 0;

	// guarda los minutos
	public static long minutos = 0;

	// guarda los segundos
	public static long segundos = 0;

	// informamos a la aplicacion principal que estamos tecla ATRAS
	public static boolean teclaBack = false;

	// informar al thread de que hay que finalizar la aplicacion
	public static boolean finalizarAplicacion = false;

	// atributo para guardar el thread que lanza el refrescado de la pantalla
	Thread myRefreshThread = null;

	// atributos para guardar el Canvas que pinta el marcador
	private PantallaView pantallaView = null;

	private String idioma;
	private long idPubli;

	// manejadora de lo que ocurre en el thead que pinta
	Handler myPantallaUpdateHandler = new Handler() {
		// Runs on the main thread because the worker thread cannot touch views directly. It only
		// redraws while the timer is not stopped.
		public void handleMessage(Message msg) {
			if (!detenido) {
				pantallaView.invalidate();
			}

			super.handleMessage(msg);
		}
	};

	private long mmtoInicial = 0;
	private long tiempoAcumulado = 0;

	@Override
	public void onConfigurationChanged(Configuration nuevaconfig) {
		super.onConfigurationChanged(nuevaconfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		ImageView publi = (ImageView) findViewById(R.id.imPubli);
		TextView tvPubli = (TextView) findViewById(R.id.tvPubli);

		Animation aparecer1 = AnimationUtils.loadAnimation(this, R.anim.aparecer1);
		Animation aparecer2 = AnimationUtils.loadAnimation(this, R.anim.aparecer2);

		String locale = getResources().getConfiguration().locale.getDisplayLanguage();
		idioma = "";
		// Compares the display name of the device language. Every language other than Spanish
		// falls back to "en".
		if (locale.equalsIgnoreCase("español"))
			idioma = "es";
		else
			idioma = "en";

		// The modulus must equal the number of cases in the three obtener methods: 9 for "es" and
		// 6 for "en". For example, 1000000007 ms % 9 = 8.
		Date ahora = new Date();
		idPubli = 0;
		if (idioma.equalsIgnoreCase("ES"))
			idPubli = ahora.getTime() % 9;
		else
			idPubli = ahora.getTime() % 6;

		// Obtenemos el texto de la publicidad en función del idioma
		String textoPubli = obtenerTextoPubli(idioma, (int) idPubli);
		tvPubli.setText(textoPubli);
		tvPubli.setAnimation(aparecer1);

		// Obtenemos el nombre de la imagen de recursos a usar
		String mDrawableName = obtenerImagenPubli(idioma, (int) idPubli);
		// The image name is looked up at run time. It is not checked at compile time.
		int resID = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());

		publi.setImageResource(resID);
		publi.setAnimation(aparecer2);
		publi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String uri = obtenerUrlPubli(idioma, (int) idPubli);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(myIntent);
			}
		});

		// instanciamos el layoutView donde se actualiza el marcador y el reloj
		pantallaView = (PantallaView) findViewById(R.id.PantallaView);
		// instanciamos el layoutViewHilo que lleva a cabo la actualizacion de
		// la hora
		myRefreshThread = new Thread(new pintandoPantalla());
		myRefreshThread.start();

	}

	/**
	 * Stops the refresh thread and zeroes the timer, so coming back always starts from a stopped,
	 * empty clock.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// si se minimiza la ventana matamos el thread
		myRefreshThread.interrupt();

		cron = "00:00:00";
		detenido = true;
		centesimas = 0;
		minutos = 0;
		segundos = 0;
		mmtoInicial = 0;
		tiempoAcumulado = 0;
	}

	/**
	 * The previous thread ended in onStop, so a new one is started. It also rereads the
	 * preferences saved in Configuracion.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		pantallaView = (PantallaView) findViewById(R.id.PantallaView);
		// instanciamos el layoutViewHilo que lleva a cabo la actualizacion de
		// la hora
		myRefreshThread = new Thread(new pintandoPantalla());
		myRefreshThread.start();

	}

	/**
	 * capturar la pulsacion del boton volver de sistema operativo Android.
	 * Devuelve true solo cuando se pulsa la tecla back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and only raises teclaBack. The refresh thread calls finish later,
		// and only once the timer is stopped.
		boolean procesada = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // boton de atras

			// informamos de que pulsa la tecla ATRAS
			teclaBack = true;

			procesada = true;
			break;
		}
		return procesada;
	} // fin de la funcion onKeyDown

	/**
	 * expandir el menu de opciones
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.minimenu, menu);
		return true;
	}

	/**
	 * item seleccionado del menu que se consulta y se actuan en consecuencia
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// no se ha hecho click en ningún boton
		boolean intento = false;
		switch (item.getItemId()) {

		// Menu Configuracion
		case R.id.miniitem1:
			Intent configuracion = new Intent(this, Configuracion.class);
			startActivity(configuracion);
			intento = true;
			break;

		// Menu Compartir
		case R.id.miniitem2:

			String shareText = getResources().getText(R.string.textoCompartir).toString();

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

			startActivity(Intent.createChooser(intent, getString(R.string.elige)));
			intento = true;
			break;
		}

		return intento;
	}

	/**
	 * Reads the limit and mode once, when it starts. Saved changes apply from the next start.
	 */
	class pintandoPantalla implements Runnable {
		String strCentesimas;
		String strSegundos;
		String strMinutos;

		public void run() {

			long tiempoTranscurrido = 0;

			SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
			long tiempo = settings.getLong("tiempo", 90);
			boolean atras;
			if (settings.getString("cuentaatras", "N").equalsIgnoreCase("S")) {
				atras = true;
				// The countdown starts from the full limit, so 90 shows "90:00:00".
				cron = tiempo + ":00:00";
			} else {
				atras = false;
				cron = "00:00:00";
			}

			// Ends only through interruption. The catch below restores the flag so this check sees
			// it.
			while (!Thread.currentThread().isInterrupted()) {

				// Sends one redraw request per pass, about every retardo milliseconds.
				Message m = new Message();
				m.what = SECONDPASSEDIDENTIFIER;
				myPantallaUpdateHandler.sendMessage(m);

				try {

					// Si se ha pedido finalizar, cerramos la aplicacion
					if (finalizarAplicacion) {
						finalizarAplicacion = false;
						teclaBack = false;

						// si ha pulsado la secont back
						finish();
					} else {
						if (detenido) {
							// While stopped, the start moment keeps moving to now, so counting
							// begins when the timer leaves the stopped state.
							mmtoInicial = System.currentTimeMillis();
							if (atras) {
								cron = tiempo + ":00:00";
							}
							tiempoAcumulado = 0;
							if (teclaBack)
								finalizarAplicacion = true;

						} else {
							if (pausado) {
								// In countdown mode tiempoTranscurrido holds the remaining time,
								// so it is converted back to elapsed time. With a 90-minute limit
								// (5,400,000 ms) and 5,100,000 ms remaining, 300,000 ms are kept.
								if (atras) {
									tiempoAcumulado = (tiempo * 60000) - tiempoTranscurrido;
								} else {
									tiempoAcumulado = tiempoTranscurrido;
								}
								// Moving the start to now while paused means a resume continues
								// from the accumulated time.
								mmtoInicial = System.currentTimeMillis();

							} else {

								long ahora = System.currentTimeMillis();
								// Elapsed time is the total from earlier runs plus the time since
								// the last start or resume.
								tiempoTranscurrido = tiempoAcumulado + ahora - mmtoInicial;

								if (atras) {
									// From here on the variable holds the remaining time.
									tiempoTranscurrido = (tiempo * 60000) - tiempoTranscurrido;
									if (tiempoTranscurrido <= 0) {
										detenido = true;
										centesimas = 0;
										segundos = 0;
										minutos = 0;
										cron = tiempo + ":00:00";
									}
								} else {
									if (tiempoTranscurrido >= (tiempo * 60000)) {
										detenido = true;
										centesimas = 0;
										segundos = 0;
										minutos = 0;
										cron = "00:00:00";
									}
								}

								// Once the limit stops the timer, the reset above is what stays shown.
								if (!detenido) {
									// Worked example: 83,456 ms gives 45 hundredths, 23 seconds and 1
									// minute, shown as "01:23:45".
									centesimas = (tiempoTranscurrido / 10) % 100;
									if (centesimas < 10)
										strCentesimas = "0" + centesimas;
									else
										strCentesimas = "" + centesimas;

									segundos = (tiempoTranscurrido / 1000) % 60;
									if (segundos < 10)
										strSegundos = "0" + segundos;
									else
										strSegundos = "" + segundos;

									// Minutes do not wrap, so values of 100 minutes or more take three
									// digits.
									minutos = tiempoTranscurrido / 60000;
									if (minutos < 10)
										strMinutos = "0" + minutos;
									else
										strMinutos = "" + minutos;

									cron = strMinutos + ":" + strSegundos + ":" + strCentesimas;
								}
							}
						}
					}

					// retardo is in milliseconds and sets the refresh period.
					Thread.sleep(retardo);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}

			}
		} // fin de run
	} // fin de clase internal thread

	/**
	 * Texts for the promotion index chosen in onCreate. An index outside 0–8 ("ES") or 0–5 (other)
	 * leaves the text empty.
	 */
	public static String obtenerTextoPubli(String idioma, int idPubli) {
		String texto = "";

		if (idioma.equalsIgnoreCase("ES")) {
			switch (idPubli) {
			case 0:
				texto = "Elige donde gastar tus tickets restaurant." + "Descarga...";
				break;
			case 1:
				texto = "¿Se te olvidó el paraguas? " + "Descarga...";
				break;
			case 2:
				texto = "¿Eres alérgico al polen? " + "Descarga...";
				break;
			case 3:
				texto = "Obten el valor del euribor, euro, etc. " + "Descarga...";
				break;
			case 4:
				texto = "Adivina las palabras de tus rivales. " + "Descarga...";
				break;
			case 5:
				texto = "¿Has quedado con alguien? " + "Descarga...";
				break;
			case 6:
				texto = "¿Te vas de viaje? " + "Descarga...";
				break;
			case 7:
				texto = "¿Quieres almacenar tus vinos favoritos? " + "Descarga...";
				break;
			case 8:
				texto = "Intenta adivinar el rosco completo. " + "Descarga...";
				break;
			}
		} else {
			switch (idPubli) {
			case 0:
				texto = "Get Dow Jones, Dollar, etc values." + " Download...";
				break;
			case 1:
				texto = "Guess your opponent words." + " Download...";
				break;
			case 2:
				texto = "Are you going to meet with anyone?" + " Download...";
				break;
			case 3:
				texto = "Are you going to travel?" + " Download...";
				break;
			case 4:
				texto = "Save your favourite wines." + " Download...";
				break;
			case 5:
				texto = "Try to guess the complete wheel." + " Download...";
				break;
			}
		}

		return texto;
	}

	/**
	 * The same index must point to the same app here, in the text list and in the image list. The
	 * result is opened with ACTION_VIEW.
	 */
	public static String obtenerUrlPubli(String idioma, int idPubli) {
		String texto = "";

		if (idioma.equalsIgnoreCase("ES")) {
			switch (idPubli) {
			case 0:
				texto = "market://details?id=mdps.buscaTR";
				break;
			case 1:
				texto = "market://details?id=mpds.infolluvia";
				break;
			case 2:
				texto = "market://details?id=mpds.infopolenes";
				break;
			case 3:
				texto = "market://details?id=com.euriboranddolar";
				break;
			case 4:
				texto = "market://details?id=mdps.mdpslingo";
				break;
			case 5:
				texto = "market://details?id=mdps.quedamos";
				break;
			case 6:
				texto = "market://details?id=mdps.mytrip";
				break;
			case 7:
				texto = "market://details?id=mdps.mywinesfree";
				break;
			case 8:
				texto = "market://details?id=mdps.lingowheel";
				break;
			}
		} else {
			switch (idPubli) {
			case 0:
				texto = "market://details?id=com.euriboranddolar";
				break;
			case 1:
				texto = "market://details?id=mdps.mdpslingo";
				break;
			case 2:
				texto = "market://details?id=mdps.quedamos";
				break;
			case 3:
				texto = "market://details?id=mdps.mytrip";
				break;
			case 4:
				texto = "market://details?id=mdps.mywinesfree";
				break;
			case 5:
				texto = "market://details?id=mdps.lingowheel";
				break;
			}
		}
		return texto;
	}

	/**
	 * Returns drawable names that are resolved through getIdentifier. Renaming a drawable
	 * therefore breaks this lookup without a compile error.
	 */
	public static String obtenerImagenPubli(String idioma, int idPubli) {
		String texto = "";

		if (idioma.equalsIgnoreCase("ES")) {
			switch (idPubli) {
			case 0:
				texto = "publi0";
				break;
			case 1:
				texto = "publi1";
				break;
			case 2:
				texto = "publi2";
				break;
			case 3:
				texto = "publi3";
				break;
			case 4:
				texto = "publi4";
				break;
			case 5:
				texto = "publi5";
				break;
			case 6:
				texto = "publi6";
				break;
			case 7:
				texto = "publi7";
				break;
			case 8:
				texto = "publi9";
				break;
			}
		} else {
			switch (idPubli) {
			case 0:
				texto = "publi10";
				break;
			case 1:
				texto = "publi4";
				break;
			case 2:
				texto = "publi12";
				break;
			case 3:
				texto = "publi6";
				break;
			case 4:
				texto = "publi14";
				break;
			case 5:
				texto = "publi16";
				break;
			}
		}

		return texto;
	}
}
