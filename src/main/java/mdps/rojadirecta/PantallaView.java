/*
 * Draws a one-screen match tracker and turns touches on it into state changes: a clock read from
 * Rojadirecta's static fields, start and stop controls, a score banner, per-team rows of yellow
 * and red cards and a tappable summary bar. onDraw recomputes every drawable's bounds on each
 * frame, and onTouchEvent hit-tests against those same bounds, so a control responds only after a
 * draw has placed it. Showing a card is a three-step flow driven by flags: a tap on the yellow or
 * red icon fills the screen with that colour, the next tap opens a keypad, and Intro records the
 * typed number in the team's card lists and in listaEventos. Dialogs, the back key and the
 * stopped-match whistle are all handled inside onDraw from flags set elsewhere, and the timeline
 * view plots listaEventos against the elapsed minutes.
 */
package mdps.rojadirecta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A View built from a layout, since its only constructor takes a Context and an AttributeSet; all
 * state lives in instance fields shared by onDraw and onTouchEvent, plus static fields of
 * Rojadirecta that both read and write.
 */
public class PantallaView extends View {

	/**
	 * Copies of the view size stored by onSizeChanged; onDraw mixes them freely with getWidth and
	 * getHeight, which report the same size once layout has run. Until then both are 0, and the
	 * card size derived from width comes out negative.
	 */
	private int width;
	private int height;
	
	private Bitmap bitmap;
	private int pos_x;
	private int pos_y; 
	private int v_x; 
	private int v_y;
	private int pos_x_final;
	private int pos_y_final;
	
	private int minimo = 0;
	private int maximo = 0;
	
	
	private int amarilloIconoancho;
	private int amarilloIconoalto;	
	private int rojoIconoAncho;
	private int rojoIconoAlto;	
	private int iniciarBotonAncho;
	private int iniciarBotonAlto;
	private int pararBotonAncho;
	private int pararBotonAlto;
	
	private int tarjetasAncho;
	private int tarjetasAlto;
	
	private int golBotonAncho;
	private int golBotonAlto;
	
	/**
	 * Shirt numbers of home players holding a yellow, kept as the exact strings typed on the
	 * keypad, so "7" and "07" count as different players. A number leaves this list for
	 * listaRojasLocal on a second yellow or a straight red.
	 */
	private ArrayList<String> listaAmarillasLocal=new ArrayList<String>();
	/**
	 * Shirt numbers of home players sent off; the red rows in onDraw and the duplicate checks on
	 * Intro read it.
	 */
	private ArrayList<String> listaRojasLocal=new ArrayList<String>();
	/**
	 * Visitor counterparts of the two home lists, filled and checked by the same rules.
	 */
	private ArrayList<String> listaAmarillasVisitante=new ArrayList<String>();
	private ArrayList<String> listaRojasVisitante=new ArrayList<String>();
	
	private int iteracion=1;
	private int nuevaIteracion=1;
	private boolean cambiadaVelocidad=false;
	private boolean repetir=false;
	
	private float rango=0;
	static final int FactorRetardo=10;
	static final int MargenIzda=40;
	static final int MargenDerecha=10;
	static final int MargenArriba=20;
	static final int MargenAbajo=60;
	private int tamanyoDivisionVertical;
	static final int divisionesHorizontales=10;
	private int tamanyoDivisionHorizontal=0;
	
	private int numeroAlto;
	private int numeroAncho;
	
	private int numeroAnchobis;
	
	
	/**
	 * True while the keypad is shown; set by the first tap on a full-screen card colour and
	 * cleared when Intro closes the card or the back dialog is confirmed.
	 */
	private boolean introducirNum=false;
	
	/**
	 * Set by a tap on the yellow or red icon; while either is true the screen is filled with that
	 * colour and touches go to the card-entry branches instead of the main buttons.
	 */
	private boolean mostrarAmarilla=false;
	private boolean mostrarRoja=false;
	
	private boolean dorsalIntroducido=false;
	/**
	 * Digits typed so far, at most two; emptied after each Intro and by the back dialog's OK.
	 */
	private String dorsal="";
	/**
	 * Team the card is for, true for home and false for visitor. It is not reset after a card, so
	 * the next card starts on the last team chosen.
	 */
	private boolean local=true;
	/**
	 * Set to false when a team's card list is at its limit; onDraw then shows the textoAviso
	 * dialog once and sets it back to true.
	 */
	private boolean mostrar=true;
	/**
	 * True after a yellow turned into a red by a second yellow; it keeps the red background on
	 * screen and triggers the second-yellow dialog until the next main-screen touch clears it.
	 */
	private boolean segundaAmarilla=false;
	/**
	 * Set when a card is entered for a number already on the red list; onDraw shows the
	 * dorsalExpulsado dialog once and clears it.
	 */
	private boolean dorsalExpulsado=false;
	private boolean mensajeMostrado=false;
	/**
	 * While true, onDraw paints the event timeline over everything else, and any touch or the back
	 * key does nothing but close it.
	 */
	private boolean mostrarLineaTiempo=false;
	
	/**
	 * Shown in the score banner; the only write to them in this code is the reset in onTouchEvent.
	 */
	private int golesLocal=0;
	private int golesVisitante=0;
	
	/**
	 * Card events in the order they were recorded, each with team "L" or "V", type "TA" or "TR",
	 * the minute from Rojadirecta.minutos and the shirt number as text; the timeline draws it
	 * back.
	 */
	private ArrayList<Evento> listaEventos=new ArrayList<Evento>();
	
	
	/**
	 * Whistle shared by the card icons and the stopped-match check in onDraw. Instance
	 * initializers run after the View superclass constructor, so getContext() already returns the
	 * view's context here, as getResources() does for the drawable fields below.
	 */
	private MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.silbato);
	
	
	public PantallaView(Context context, AttributeSet attr){
		super(context,attr);
		
	}
	/**
	 * Each getDrawable call yields its own Drawable instance, so every field keeps its own bounds;
	 * the icon and button bounds set in onDraw are exactly what onTouchEvent hit-tests.
	 */
	private Drawable amarilloIcono=getResources().getDrawable(R.drawable.amarilla);
	private Drawable rojoIcono=getResources().getDrawable(R.drawable.roja);
	private Drawable iniciarBoton=getResources().getDrawable(R.drawable.iniciar);
	private Drawable pararBoton=getResources().getDrawable(R.drawable.parar);
	
	/**
	 * Keypad keys; their bounds are set only on frames that draw the keypad.
	 */
	private Drawable cero=getResources().getDrawable(R.drawable.cero);
	private Drawable uno=getResources().getDrawable(R.drawable.uno);
	private Drawable dos=getResources().getDrawable(R.drawable.dos);
	private Drawable tres=getResources().getDrawable(R.drawable.tres);
	private Drawable cuatro=getResources().getDrawable(R.drawable.cuatro);
	private Drawable cinco=getResources().getDrawable(R.drawable.cinco);
	private Drawable seis=getResources().getDrawable(R.drawable.seis);
	private Drawable siete=getResources().getDrawable(R.drawable.siete);
	private Drawable ocho=getResources().getDrawable(R.drawable.ocho);
	private Drawable nueve=getResources().getDrawable(R.drawable.nueve);
	private Drawable intro=getResources().getDrawable(R.drawable.intro);
	private Drawable del=getResources().getDrawable(R.drawable.del);
	
	/**
	 * Digit images used to echo the typed number at the right edge; numeroAnchobis, taken from
	 * cerobis, serves as both width and height of each echoed digit.
	 */
	private Drawable cerobis=getResources().getDrawable(R.drawable.cerobis);
	
	private Drawable unobis=getResources().getDrawable(R.drawable.unobis);
	private Drawable dosbis=getResources().getDrawable(R.drawable.dosbis);
	private Drawable tresbis=getResources().getDrawable(R.drawable.tresbis);
	private Drawable cuatrobis=getResources().getDrawable(R.drawable.cuatrobis);
	private Drawable cincobis=getResources().getDrawable(R.drawable.cincobis);
	private Drawable seisbis=getResources().getDrawable(R.drawable.seisbis);
	private Drawable sietebis=getResources().getDrawable(R.drawable.sietebis);
	private Drawable ochobis=getResources().getDrawable(R.drawable.ochobis);
	private Drawable nuevebis=getResources().getDrawable(R.drawable.nuevebis);
	
	/**
	 * Separate instances of the card images, resized for each card in the rows and on the
	 * timeline, so moving them never shifts the yellow and red icons used for hit-testing.
	 */
	private Drawable tarjetasAmarillas=getResources().getDrawable(R.drawable.amarilla);
	private Drawable tarjetasRojas=getResources().getDrawable(R.drawable.roja);
	
	/**
	 * Two instances of the same image, because each needs its own bounds on either side of the
	 * score.
	 */
	private Drawable golLocalBoton=getResources().getDrawable(R.drawable.botonmas);
	private Drawable golVisitanteBoton=getResources().getDrawable(R.drawable.botonmas);
	/**
	 * Sets the text size from a dimension resource picked by name, compared case-insensitively:
	 * "XXL", "XL" and "L" pick their own dimension and any other name, "P" included, falls to
	 * R.dimen.P. It changes and returns the same Paint, so the callers' reassignment keeps working
	 * on one object.
	 */
	private Paint tamTexto(Paint paint,String tam)
	{
		if(tam.equalsIgnoreCase("XXL"))
	    {
	    	paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.XXL));
	    }
	    else if(tam.equalsIgnoreCase("XL"))
	    {
	    	paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.XL));
	    }
	    else if(tam.equalsIgnoreCase("L"))
	    {
	    	paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.L));
	    }
	    else
	    {
	    	paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.P));
	    }
		
		return paint;
	}
	/**
	 * Stores the new size for the layout arithmetic in onDraw.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}

	/**
	 * The view leaves its window when the activity is destroyed, so the whistle player is released
	 * here.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mp.release();
	}

	/**
	 * Lays out and paints each frame from scratch: it first consumes a pending back press, then
	 * sets all bounds and draws the main screen, then draws the card overlay, the keypad and the
	 * timeline on top in that order, and finally opens any pending dialogs and plays the whistle.
	 * Later layers cover earlier ones, so the timeline's black fill hides everything beneath it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The back key reaches this view only as a static flag read here, so it takes effect on
		// the next redraw. With no card flow active it closes the timeline or, from the main
		// screen, sets finalizarAplicacion; otherwise it asks whether to abandon the card.
		if(Rojadirecta.teclaBack)
		{
			if(!mostrarAmarilla&&!mostrarRoja&&!segundaAmarilla&&!introducirNum)
			{
				if(mostrarLineaTiempo)
				{
					mostrarLineaTiempo=false;
				}
				else
				{
					Rojadirecta.finalizarAplicacion=true;
				}
			}
			else
			{
				// OK drops the card in progress and the typed number; Cancel leaves the flow as it
				// was. The listener does not invalidate, so the main screen returns on the next
				// redraw.
				new AlertDialog.Builder(getContext())
				.setTitle(R.string.tituloAviso)
				.setMessage(R.string.cancelarTarjeta)
		        .setIcon(R.drawable.icon)
		        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						mostrarAmarilla=false;
						mostrarRoja=false;
						segundaAmarilla=false;
						introducirNum=false;
						dorsal="";
					}
				}) .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
	                }
				}).show();
			}
			// Cleared in both branches so one press is handled once.
			Rojadirecta.teclaBack=false;
		}
		
		
		// A fresh Paint each frame; its text size, colour, style and shadow are changed step by
		// step below, and each drawText uses whatever was set last, so reordering these steps
		// changes what is drawn.
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		paint.setStrokeWidth(0);
		Typeface victor = Typeface.defaultFromStyle(Typeface.BOLD);
		paint.setTypeface(victor);
		
		// Intrinsic sizes of the icons and buttons are read again on every frame, while the card
		// size below is derived from the view width instead.
		amarilloIconoancho=amarilloIcono.getIntrinsicWidth();
		amarilloIconoalto=amarilloIcono.getIntrinsicHeight();
		
		rojoIconoAncho=rojoIcono.getIntrinsicWidth();
		rojoIconoAlto=rojoIcono.getIntrinsicHeight();
		
		iniciarBotonAncho=iniciarBoton.getIntrinsicWidth();
		iniciarBotonAlto=iniciarBoton.getIntrinsicHeight();
		
		pararBotonAncho=pararBoton.getIntrinsicWidth();
		pararBotonAlto=pararBoton.getIntrinsicHeight();
		
		// With width 480, tarjetasAncho is 480/15-5 = 27 and tarjetasAlto is 54. Cards are laid
		// out landscape: tarjetasAlto across and tarjetasAncho down.
		tarjetasAncho=width/15-5;
		
		tarjetasAlto=tarjetasAncho*2;
		
		golBotonAncho=golLocalBoton.getIntrinsicWidth();
		golBotonAlto=golLocalBoton.getIntrinsicHeight();
		
		// The icons take the left and right halves of the second quarter of the height, 10 px
		// apart; on a 480x800 view the yellow one spans x 5..235 and y 200..400.
		amarilloIcono.setBounds(5,getHeight()/4,getWidth()/2-5,getHeight()/2);
		rojoIcono.setBounds(getWidth()/2+5,getHeight()/4,getWidth()-5,getHeight()/2);
		
		// Start sits just left of centre and stop just right, both starting at one seventh of the
		// height.
		iniciarBoton.setBounds(getWidth()/2-iniciarBotonAncho-5, getHeight()/7, getWidth()/2-5, getHeight()/7+iniciarBotonAlto);
		pararBoton.setBounds(getWidth()/2+5, getHeight()/7, getWidth()/2+5+pararBotonAncho, getHeight()/7+iniciarBotonAlto);
		
		// Goal buttons sit 70 px either side of centre with their bottom 20 px above two thirds of
		// the height, inside the green banner drawn below. getHeight()/3*2 divides first in
		// integers: 800 gives 266*2 = 532.
		golLocalBoton.setBounds(width/2-70-golBotonAncho,getHeight()/3*2-20-golBotonAlto,	width/2-70,getHeight()/3*2-20);
		golVisitanteBoton.setBounds(width/2+70,getHeight()/3*2-20-golBotonAlto,	width/2+70+golBotonAncho,getHeight()/3*2-20);
		
		paint=tamTexto(paint,"XXL");
		// Centre alignment stays in force for all later text except the dorsal label, which
		// switches to left and back.
		paint.setTextAlign(Align.CENTER);
		// The clock string is read from Rojadirecta.cron and drawn centred at an eighth of the
		// height.
		canvas.drawText(Rojadirecta.cron, getWidth()/2,getHeight()/8, paint);

		paint=tamTexto(paint,"L");
		paint.setColor(Color.BLACK);
		amarilloIcono.draw(canvas);
		canvas.drawText(getResources().getText(R.string.mostrar).toString(),getWidth()/4,amarilloIcono.getBounds().top+amarilloIconoalto/2+15,paint);
		canvas.drawText(getResources().getText(R.string.amarilla).toString(),getWidth()/4,amarilloIcono.getBounds().top+amarilloIconoalto/2+35,paint);
		rojoIcono.draw(canvas);
		canvas.drawText(getResources().getText(R.string.mostrar).toString(),getWidth()*3/4,rojoIcono.getBounds().top+rojoIconoAlto/2+15,paint);
		canvas.drawText(getResources().getText(R.string.roja).toString(),getWidth()*3/4,rojoIcono.getBounds().top+rojoIconoAlto/2+35,paint);
		// Start shows while paused or stopped and stop shows unless stopped, so while paused both
		// appear.
		if(Rojadirecta.pausado||Rojadirecta.detenido)
		{
			iniciarBoton.draw(canvas);
		}
		if(!Rojadirecta.detenido)
		{
			pararBoton.draw(canvas);
		}
		
		paint.setColor( Color.WHITE );
		paint.setStrokeWidth( 2 );
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		paint.setColor(Color.GREEN);
		
		// Green band across the full width behind the score and the two goal buttons.
		Rect rect0 = new Rect(5,getHeight()/3*2-20-golBotonAlto,canvas.getWidth()-5,getHeight()/3*2-20);
		RectF rectF0 = new RectF(rect0);
		canvas.drawRoundRect (rectF0, 5, 5, paint);
		
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth( 0 );
		paint=tamTexto(paint,"XXL");
		paint.setColor(Color.WHITE);
		// Score text between the goal buttons, baseline 5 px above two thirds of the height.
		canvas.drawText(golesLocal+" - "+golesVisitante,width/2, getHeight()/3*2-25, paint);
		golLocalBoton.draw(canvas);
		golVisitanteBoton.draw(canvas);
		
		paint=tamTexto(paint,"P");
		canvas.drawText(getResources().getText(R.string.local).toString(),width/2,getHeight()/3*2-5, paint);
		paint.setColor(Color.BLACK);
		paint.setShadowLayer(0, 0, 0,Color.WHITE);
		// Home yellows: the first seven fill one row at two thirds of the height, 59 px apart with
		// width 480 (tarjetasAlto 54 plus a 5 px gap), so the seventh spans x 359..413. Each shirt
		// number is drawn inside its card, 2 px above the card's bottom.
		if(listaAmarillasLocal!=null)
		{
			for(int i=0;i<listaAmarillasLocal.size();i++)
			{
				if(i<=6)
					{
						tarjetasAmarillas.setBounds((5+(tarjetasAlto*i)+(i*5)), getHeight()/3*2, (5+(tarjetasAlto*i)+(i*5)+tarjetasAlto), getHeight()/3*2+tarjetasAncho);
						tarjetasAmarillas.draw(canvas);
						canvas.drawText(listaAmarillasLocal.get(i),(6+(tarjetasAlto*i)+(i*5)+(tarjetasAncho/3*2)),(getHeight()/3*2+tarjetasAncho-2), paint);
					}
				else if(i>6)
				{
					// from the eighth card on, a second row below the first
					tarjetasAmarillas.setBounds((5+((i-7)*tarjetasAlto)+((i-7)*5)), getHeight()/3*2+5+tarjetasAncho, (5+((i-7)*tarjetasAlto)+((i-7)*5)+tarjetasAlto), getHeight()/3*2+5+tarjetasAncho*2);
					tarjetasAmarillas.draw(canvas);
					canvas.drawText(listaAmarillasLocal.get(i),(6+((i-7)*tarjetasAlto)+((i-7)*5)+(tarjetasAncho/3*2)),(getHeight()/3*2+5+tarjetasAncho*2-2), paint);
				}
			}
		}
		
		// Home reds use the right half of the second row, starting at width/2+5; with width 480
		// the fourth red spans x 422..476.
		if(listaRojasLocal!=null)
		{
			for(int i=0;i<listaRojasLocal.size();i++)
			{
						tarjetasRojas.setBounds((width/2+(5+(tarjetasAlto*i)+(i*5))), getHeight()/3*2+5+tarjetasAncho, (width/2+(5+(tarjetasAlto*i)+(i*5))+tarjetasAlto), getHeight()/3*2+5+tarjetasAncho*2);
						tarjetasRojas.draw(canvas);
						canvas.drawText(listaRojasLocal.get(i),(5+(tarjetasAlto*i)+(i*5)+(tarjetasAncho/3*2))+width/2,(getHeight()/3*2+5+tarjetasAncho*2-2), paint);
				
			}
		}
		
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		// The visitor label and card rows repeat the home layout three and four card heights
		// lower.
		canvas.drawText(getResources().getText(R.string.visitante).toString(),width/2,getHeight()/3*2+5+tarjetasAncho*3, paint);
		paint.setColor(Color.BLACK);
		paint.setShadowLayer(0, 0, 0,Color.WHITE);
		
		// Visitor yellows use the home spacing, with rows starting at tarjetasAncho*3+10 and
		// tarjetasAncho*4+15 below two thirds of the height.
		if(listaAmarillasVisitante!=null)
		{
			for(int i=0;i<listaAmarillasVisitante.size();i++)
			{
				if(i<=6)
					{
						tarjetasAmarillas.setBounds((5+(tarjetasAlto*i)+(i*5)), getHeight()/3*2+10+tarjetasAncho*3, (5+(tarjetasAlto*i)+(i*5)+tarjetasAlto), getHeight()/3*2+10+tarjetasAncho*4);
						tarjetasAmarillas.draw(canvas);
						canvas.drawText(listaAmarillasVisitante.get(i),(6+(tarjetasAlto*i)+(i*5)+(tarjetasAncho/3*2)),(getHeight()/3*2+10+tarjetasAncho*4-2), paint);
					}
				else if(i>6)
				{
					tarjetasAmarillas.setBounds((5+((i-7)*tarjetasAlto)+((i-7)*5)), getHeight()/3*2+15+tarjetasAncho*4, (5+((i-7)*tarjetasAlto)+((i-7)*5)+tarjetasAlto), getHeight()/3*2+15+tarjetasAncho*5);
					tarjetasAmarillas.draw(canvas);
					canvas.drawText(listaAmarillasVisitante.get(i),(6+((i-7)*tarjetasAlto)+((i-7)*5)+(tarjetasAncho/3*2)),(getHeight()/3*2+15+tarjetasAncho*5-2), paint);
				}
			}
		}
		
		// Visitor reds share the band of the visitor second yellow row, on the right half.
		if(listaRojasVisitante!=null)
		{
			for(int i=0;i<listaRojasVisitante.size();i++)
			{
						tarjetasRojas.setBounds((width/2+(5+(tarjetasAlto*i)+(i*5))), getHeight()/3*2+15+tarjetasAncho*4, (width/2+(5+(tarjetasAlto*i)+(i*5))+tarjetasAlto), getHeight()/3*2+15+tarjetasAncho*5);
						tarjetasRojas.draw(canvas);
						canvas.drawText(listaRojasVisitante.get(i),(5+(tarjetasAlto*i)+(i*5)+(tarjetasAncho/3*2))+width/2,(getHeight()/3*2+15+tarjetasAncho*5-2), paint);
				
			}
		}
		
		
		paint.setStrokeWidth( 2 );
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		paint.setColor(Color.GREEN);
		
		// Summary bar along the bottom, y from height-35 to height-5; its touch band in
		// onTouchEvent is the lower part, height-25 to height-5.
		Rect rect3 = new Rect(5,getHeight()-35,canvas.getWidth()-5,getHeight()-5);
		RectF rectF3 = new RectF(rect3);
		canvas.drawRoundRect (rectF3, 5, 5, paint);
		
		paint.setShadowLayer(4, 2, 2,Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth( 0 );
		paint=tamTexto(paint,"L");
		paint.setColor(Color.BLACK);
		canvas.drawText(getResources().getText(R.string.resumen).toString(),width/2,getHeight()-10, paint);
		paint.setShadowLayer(4, 2, 2, Color.WHITE);
		// Card overlay: a yellow fill for a yellow, a red fill for a straight red or for a yellow
		// that became a second yellow. The watermark and the presionar prompt show only until the
		// next tap opens the keypad.
		if(mostrarAmarilla)
		{
			canvas.drawRGB(255, 255, 0);
			if(!introducirNum)
			{
				paint.setAlpha(20);
				paint.setColor(Color.YELLOW);
				paint=tamTexto(paint,"XXL");
				canvas.drawText("MDPS", width/2, height/2, paint);
				paint=tamTexto(paint,"XL");
				canvas.drawText(getResources().getText(R.string.presionar).toString(), width/2, height*3/4, paint);
				paint.setAlpha(255);
			}
		}
		else if(mostrarRoja||segundaAmarilla)
		{
			canvas.drawRGB(255, 0, 0);
			if(!introducirNum)
			{
				paint.setAlpha(20);
				paint.setColor(Color.RED);
				paint=tamTexto(paint,"XXL");
				canvas.drawText("MDPS", width/2, height/2, paint);
				paint=tamTexto(paint,"XL");
				canvas.drawText(getResources().getText(R.string.presionar).toString(), width/2, height*3/4, paint);
				paint.setAlpha(255);
			}
		}
		paint.setColor(Color.BLACK);
		paint=tamTexto(paint,"P");
		// Keypad screen, drawn over the coloured fill: a team selector band from y 25 to
		// 25+height/8, the dorsal label, the typed digits and a 3x4 grid of keys.
		if(introducirNum)
		{
			paint.setStrokeWidth( 2 );
			paint.setStyle(Paint.Style.FILL);
			paint.setShadowLayer(4, 2, 2, Color.BLACK);
			
			// the selected team's half is highlighted in green
			if(local)
			{
				paint.setColor( Color.GREEN );
				Rect rect1 = new Rect(5,25,canvas.getWidth()/2-1,25+height/8);
				RectF rectF1 = new RectF(rect1);
				canvas.drawRoundRect (rectF1, 5, 5, paint);
				
				paint.setColor(Color.rgb(226,232,234));
				Rect rect2 = new Rect((canvas.getWidth()/2)+1,25,canvas.getWidth()-5,25+height/8);
				RectF rectF2 = new RectF(rect2);
				canvas.drawRoundRect (rectF2, 5, 5, paint);
			}
			else{
				paint.setColor(Color.rgb(226,232,234));
				Rect rect1 = new Rect(5,25,canvas.getWidth()/2-1,25+height/8);
				RectF rectF1 = new RectF(rect1);
				canvas.drawRoundRect (rectF1, 5, 5, paint);
				
				paint.setColor( Color.GREEN );
				Rect rect2 = new Rect((canvas.getWidth()/2)+1,25,canvas.getWidth()-5,25+height/8);
				RectF rectF2 = new RectF(rect2);
				canvas.drawRoundRect (rectF2, 5, 5, paint);
			}
			paint.setShadowLayer(4, 2, 2,Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth( 0 );
			paint=tamTexto(paint,"L");
			paint.setColor(Color.BLACK);
			canvas.drawText(getResources().getText(R.string.equipo).toString(), width/2, 20, paint);
			
			if(local)
			{
				paint.setColor(Color.BLACK);
				canvas.drawText(getResources().getText(R.string.local).toString(), width/4, (height/16)+25, paint);
				paint.setColor(Color.GRAY);
				canvas.drawText(getResources().getText(R.string.visitante).toString(), width*3/4, (height/16)+25, paint);
			}
			else{
				paint.setColor(Color.GRAY);
				canvas.drawText(getResources().getText(R.string.local).toString(), width/4, (height/16)+25, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(getResources().getText(R.string.visitante).toString(), width*3/4, (height/16)+25, paint);
			}
			
			paint.setColor(Color.BLACK);
			paint=tamTexto(paint,"XL");
			paint.setTextAlign(Align.LEFT);
			// The dorsal label is left-aligned at x 5; centre alignment is restored straight after
			// for the rest of the frame.
			canvas.drawText(getResources().getText(R.string.dorsal).toString(), 5, height/4, paint);
			paint.setTextAlign(Align.CENTER);
			
			
			// Every key gets the size of the cero image; the echoed digits use the cerobis width
			// instead.
			numeroAncho=cero.getIntrinsicWidth();
			numeroAnchobis=cerobis.getIntrinsicWidth();
			numeroAlto=cero.getIntrinsicHeight();
			
			// entered digits are drawn at the right edge: first digit to the left, second digit flush right
			for(int l=0;l<dorsal.length();l++)
			{
				switch(dorsal.charAt(l))
				{
				case '1':
					if(l==0)
					{
						unobis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						unobis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					unobis.draw(canvas);
					break;
				case '2':
					if(l==0)
					{
						dosbis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						dosbis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					dosbis.draw(canvas);
					break;
				case '3':
					if(l==0)
					{
						tresbis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						tresbis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					tresbis.draw(canvas);
					break;
				case '4':
					if(l==0)
					{
						cuatrobis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						cuatrobis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					cuatrobis.draw(canvas);
					break;
				case '5':
					if(l==0)
					{
						cincobis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						cincobis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					cincobis.draw(canvas);
					break;
				case '6':
					if(l==0)
					{
						seisbis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						seisbis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					seisbis.draw(canvas);
					break;
				case '7':
					if(l==0)
					{
						sietebis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						sietebis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					sietebis.draw(canvas);
					break;
				case '8':
					if(l==0)
					{
						ochobis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						ochobis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					ochobis.draw(canvas);
					break;
				case '9':
					if(l==0)
					{
						nuevebis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						nuevebis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					nuevebis.draw(canvas);
					break;
				case '0':
					if(l==0)
					{
						cerobis.setBounds((width-numeroAnchobis*3/2), height/4-numeroAnchobis/2, getWidth()-numeroAnchobis/2, height/4+numeroAnchobis/2);
					}
					else
					{
						cerobis.setBounds((width-numeroAnchobis), height/4-numeroAnchobis/2, width, height/4+numeroAnchobis/2);
					}
					cerobis.draw(canvas);
					break;
					
				}
			}
				// numeric keypad, 3 columns by 4 rows anchored to the bottom of the view
				uno.setBounds((getWidth()/2-numeroAncho/2)-numeroAncho, getHeight()-numeroAlto*4, getWidth()/2-numeroAncho/2, getHeight()+numeroAlto-numeroAlto*4);
				dos.setBounds(getWidth()/2-numeroAncho/2, getHeight()-numeroAlto*4, getWidth()/2+numeroAncho/2, getHeight()+numeroAlto-numeroAlto*4);
				tres.setBounds((getWidth()/2+numeroAncho/2), getHeight()-numeroAlto*4, (getWidth()/2+numeroAncho/2)+numeroAncho, getHeight()+numeroAlto-numeroAlto*4);
				cuatro.setBounds((getWidth()/2-numeroAncho/2)-numeroAncho, getHeight()-numeroAlto*3, getWidth()/2-numeroAncho/2, getHeight()+numeroAlto-numeroAlto*3);
				cinco.setBounds(getWidth()/2-numeroAncho/2, getHeight()-numeroAlto*3, getWidth()/2+numeroAncho/2, getHeight()+numeroAlto-numeroAlto*3);
				seis.setBounds(getWidth()/2+numeroAncho/2, getHeight()-numeroAlto*3, (getWidth()/2+numeroAncho/2)+numeroAncho, getHeight()+numeroAlto-numeroAlto*3);
				siete.setBounds((getWidth()/2-numeroAncho/2)-numeroAncho, getHeight()-numeroAlto*2, getWidth()/2-numeroAncho/2, getHeight()+numeroAlto-numeroAlto*2);
				ocho.setBounds(getWidth()/2-numeroAncho/2, getHeight()-numeroAlto*2, getWidth()/2+numeroAncho/2, getHeight()+numeroAlto-numeroAlto*2);
				nueve.setBounds(getWidth()/2+numeroAncho/2, getHeight()-numeroAlto*2, (getWidth()/2+numeroAncho/2)+numeroAncho, getHeight()+numeroAlto-numeroAlto*2);
				// Bottom row: del on the left, cero in the middle, intro on the right. With width
				// 480, height 800 and 80 px keys, the columns span x 120..200, 200..280 and
				// 280..360, and the rows start at y 480, 560, 640 and 720.
				del.setBounds((getWidth()/2-numeroAncho/2)-numeroAncho, getHeight()-numeroAlto, getWidth()/2-numeroAncho/2, getHeight()+numeroAlto-numeroAlto);
				cero.setBounds(getWidth()/2-numeroAncho/2, getHeight()-numeroAlto, getWidth()/2+numeroAncho/2, getHeight()+numeroAlto-numeroAlto);
				intro.setBounds((getWidth()/2+numeroAncho/2), getHeight()-numeroAlto, (getWidth()/2+numeroAncho/2)+numeroAncho, getHeight()+numeroAlto-numeroAlto);
				
				cero.draw(canvas);
				uno.draw(canvas);
				dos.draw(canvas);
				tres.draw(canvas);
				cuatro.draw(canvas);
				cinco.draw(canvas);
				seis.draw(canvas);
				siete.draw(canvas);
				ocho.draw(canvas);
				nueve.draw(canvas);
				intro.draw(canvas);
				del.draw(canvas);
			
		}

	    
	    // Timeline: a black screen with a green line across the middle, home events above it and
	    // visitor events below it, each placed by its minute.
	    if(mostrarLineaTiempo)
	    {
	    	
	    	canvas.drawRGB(0, 0, 0);
	    	paint.setStrokeWidth( 2 );
	    	paint.setStyle(Paint.Style.FILL);
	    	paint.setShadowLayer(4, 2, 2,Color.WHITE);
	    	paint.setColor(Color.GREEN);
	    	canvas.drawLine(10, height/2, width-10, height/2, paint);
	    	paint.setStyle(Paint.Style.STROKE);
	    	paint.setStrokeWidth( 0 );
	    	paint.setColor(Color.WHITE);
	    	paint=tamTexto(paint,"L");
	    	
	    	
	    	canvas.drawText(getResources().getText(R.string.tiempo).toString(), width/2, 20, paint);
	    	canvas.drawText(getResources().getText(R.string.local).toString(), width/2, 40, paint);
	    	canvas.drawText(getResources().getText(R.string.visitante).toString(), width/2, getHeight()-40, paint);
	    	paint=tamTexto(paint,"P");
	    	// The current minute from Rojadirecta.minutos is printed under the visitor label as
	    	// the scale's reference.
	    	canvas.drawText(getResources().getText(R.string.minutoActual).toString()+" "+Rojadirecta.minutos+"'", width/2, getHeight()-20, paint);
	    	
	    	
	    	for(int e=0;e<listaEventos.size();e++)
	    	{
	    		// horizontal position proportional to the event minute over the elapsed minutes
	    		float posEvento= width/2;
	    		if(Rojadirecta.minutos>0)
	    		{
	    			posEvento=(listaEventos.get(e).getMinuto()*(width-10))/Rojadirecta.minutos+5;
	    		}
	    		
	    		// Pushes marks 20 px in from the edges: minute 0 gives 5, moved to 25; minute 60
	    		// of 60 gives 475, moved to 455.
	    		if((posEvento-20)<0)
	    		{
	    			posEvento=posEvento+20;
	    		}
	    		else if((posEvento+20)>width)
	    		{
	    			posEvento=posEvento-20;
	    		}
	    		
	    		// Events are matched on type and team case-insensitively. Home cards hang from y
	    		// 100 for yellow and y 80 for red, visitor cards sit the same distances above the
	    		// bottom, and minute labels go just above the line for home and just below it for
	    		// visitor. Any other combination draws nothing.
	    		if(listaEventos.get(e).getTipo().equalsIgnoreCase("TA")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("L"))
	    		{
	    			tarjetasAmarillas.setBounds((int) posEvento, 100, (int) posEvento+tarjetasAlto, tarjetasAncho+100);
					tarjetasAmarillas.draw(canvas);
					paint.setColor(Color.BLACK);
					canvas.drawText(listaEventos.get(e).getTexto(), 10+posEvento, tarjetasAncho+100-2, paint);
					paint.setColor(Color.WHITE);
					canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2-5, paint);
	    		}
	    		else if(listaEventos.get(e).getTipo().equalsIgnoreCase("TA")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("V"))
	    		{
	    			tarjetasAmarillas.setBounds((int) posEvento,getHeight()-100-tarjetasAncho, (int) posEvento+tarjetasAlto, getHeight()-100);
					tarjetasAmarillas.draw(canvas);
					paint.setColor(Color.BLACK);
					canvas.drawText(listaEventos.get(e).getTexto(), 10+posEvento, getHeight()-100-2, paint);
					paint.setColor(Color.WHITE);
					canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2+15, paint);
	    		}
	    		else if(listaEventos.get(e).getTipo().equalsIgnoreCase("TR")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("L"))
	    		{
	    			tarjetasRojas.setBounds((int) posEvento, 80, (int) posEvento+tarjetasAlto, tarjetasAncho+80);
					tarjetasRojas.draw(canvas);
					paint.setColor(Color.BLACK);
					canvas.drawText(listaEventos.get(e).getTexto(), 10+posEvento, tarjetasAncho+80-2, paint);
					paint.setColor(Color.WHITE);
					canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2-5, paint);
	    		}
	    		else if(listaEventos.get(e).getTipo().equalsIgnoreCase("TR")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("V"))
	    		{
	    			tarjetasRojas.setBounds((int) posEvento,getHeight()-80-tarjetasAncho, (int) posEvento+tarjetasAlto, getHeight()-80);
					tarjetasRojas.draw(canvas);
					paint.setColor(Color.BLACK);
					canvas.drawText(listaEventos.get(e).getTexto(), 10+posEvento, getHeight()-80-2, paint);
					paint.setColor(Color.WHITE);
					canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2+15, paint);
	    		}
	    		else if(listaEventos.get(e).getTipo().equalsIgnoreCase("G")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("L"))
	    		{
	    			// Goals have no card image; the text is printed 60 px from the top for home or
	    			// 60 px above the bottom for visitor.
	    			canvas.drawText(listaEventos.get(e).getTexto(), posEvento-5, 60, paint);
	    			canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2-5, paint);
	    		}
	    		else if(listaEventos.get(e).getTipo().equalsIgnoreCase("G")&&listaEventos.get(e).getEquipo().equalsIgnoreCase("V"))
	    		{
	    			canvas.drawText(listaEventos.get(e).getTexto(), posEvento-5, getHeight()-60, paint);
	    			canvas.drawText(listaEventos.get(e).getMinuto()+"'", posEvento, getHeight()/2+15, paint);
	    		}
	    	}
	    
	    }
	    	
	    // Limit notice, shown once per refused card because the flag is restored straight after
	    // show().
	    if(!mostrar)
	    {
		    new AlertDialog.Builder(getContext())
	        .setTitle(R.string.tituloAviso)
	        .setMessage(R.string.textoAviso)
	        .setIcon(R.drawable.icon)
	        .setNeutralButton("Ok",
	            new DialogInterface.OnClickListener() {
	                
	            	public void onClick(DialogInterface dialog, int which) { 
	            		
	            	}
	            })
	            .show();
		    mostrar=true;
	    }
	    
	    
	    // mensajeMostrado stops this dialog from opening again on each redraw while
	    // segundaAmarilla stays true; the touch that clears segundaAmarilla also clears
	    // mensajeMostrado.
	    if(segundaAmarilla && !mensajeMostrado)
	    {
		    new AlertDialog.Builder(getContext())
	        .setTitle(R.string.tituloAviso)
	        .setMessage(R.string.segundaAmarilla)
	        .setIcon(R.drawable.icon)
	        .setNeutralButton("Ok",
	            new DialogInterface.OnClickListener() {
	                
	            	public void onClick(DialogInterface dialog, int which) { 
	            		
	            	}
	            })
	            .show();
	    	mensajeMostrado=true;
	    	}
	    
	    if(dorsalExpulsado)
	    {
		    new AlertDialog.Builder(getContext())
	        .setTitle(R.string.tituloAviso)
	        .setMessage(R.string.dorsalExpulsado)
	        .setIcon(R.drawable.icon)
	        .setNeutralButton("Ok",
	            new DialogInterface.OnClickListener() {
	                
	            	public void onClick(DialogInterface dialog, int which) { 
	            		
	            	}
	            })
	            .show();
		    dorsalExpulsado=false;
	    }
	    // While the match is stopped the whistle is started on every redraw; errors from start()
	    // are ignored so the frame still completes.
	    if(Rojadirecta.detenido)
	    {
	    	try{
	    		mp.start();
	    	}
	    	  catch (IllegalArgumentException e) {}
	    	  catch (IllegalStateException e) {}
	    	
	    }

	}

		/**
		 * Routes each touch by mode, checked in this order: an open timeline is closed; on the
		 * main screen a pending second-yellow state is cleared, otherwise the buttons are
		 * hit-tested; with a card colour shown and the keypad open, keys are hit-tested; with a
		 * card colour shown and no keypad, the keypad is opened. Every path ends with invalidate
		 * so onDraw shows the new state.
		 */
		@Override
	 public boolean onTouchEvent(MotionEvent event) {
			if(mostrarLineaTiempo)
			{
				mostrarLineaTiempo=false;
			}
			else if(!mostrarAmarilla&&!mostrarRoja)
			{
			
			// The first touch after a second yellow only dismisses the red screen and rearms its
			// dialog; no button fires.
			if(segundaAmarilla)
			{
				segundaAmarilla=false;
				mensajeMostrado=false;
			}
			else
			{
				
		        // Raises the priority of the thread delivering touches to the maximum; nothing in
		        // this code lowers it again.
		        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				
		        
		        // Bounds come from the last onDraw. The tests are strict, so a touch on an edge
		        // pixel misses, and a drawable whose bounds were never set has an empty rectangle
		        // that no touch can hit.
		        Rect rectAmarilloIcono=amarilloIcono.getBounds();
				int x_bajaAmarillo=rectAmarilloIcono.left;
				int x_altaAmarillo=rectAmarilloIcono.right;
				int y_altaAmarillo=rectAmarilloIcono.bottom;
				int y_bajaAmarillo=rectAmarilloIcono.top;
				
				Rect rectRojoIcono=rojoIcono.getBounds();
				int x_bajaRojo=rectRojoIcono.left;
				int x_altaRojo=rectRojoIcono.right;
				int y_altaRojo=rectRojoIcono.bottom;
				int y_bajaRojo=rectRojoIcono.top;
				
				Rect rectIniciarBoton=iniciarBoton.getBounds();
				int x_bajaIniciarBoton=rectIniciarBoton.left;
				int x_altaIniciarBoton=rectIniciarBoton.right;
				int y_altaIniciarBoton=rectIniciarBoton.bottom;
				int y_bajaIniciarBoton=rectIniciarBoton.top;
				
				Rect rectPararBoton=pararBoton.getBounds();
				int x_bajaPararBoton=rectPararBoton.left;
				int x_altaPararBoton=rectPararBoton.right;
				int y_altaPararBoton=rectPararBoton.bottom;
				int y_bajaPararBoton=rectPararBoton.top;
				
				Rect rectGolLocalBoton=golLocalBoton.getBounds();
				int x_bajaGolLocalBoton=rectGolLocalBoton.left;
				int x_altaGolLocalBoton=rectGolLocalBoton.right;
				int y_altaGolLocalBoton=rectGolLocalBoton.bottom;
				int y_bajaGolLocalBoton=rectGolLocalBoton.top;
				
				Rect rectGolVisitanteBoton=golVisitanteBoton.getBounds();
				int x_bajaGolVisitanteBoton=rectGolVisitanteBoton.left;
				int x_altaGolVisitanteBoton=rectGolVisitanteBoton.right;
				int y_altaGolVisitanteBoton=rectGolVisitanteBoton.bottom;
				int y_bajaGolVisitanteBoton=rectGolVisitanteBoton.top;
				
				
				// The first matching region wins, in the order yellow, red, stop, start, home
				// goal, visitor goal, summary bar. Start and stop are tested even on frames where
				// onDraw did not draw them.
				if(((event.getY()>y_bajaAmarillo)&&(event.getY()<y_altaAmarillo))&&((event.getX()>x_bajaAmarillo)&&(event.getX()<x_altaAmarillo)))
				{
					mostrarAmarilla=true;
					
					
				// The whistle sounds as a card colour is raised; IllegalArgumentException and
				// IllegalStateException from start() are ignored.
				try{
			    		mp.start();
			    	}
			    	  catch (IllegalArgumentException e) {}
			    	  catch (IllegalStateException e) {}
				}
				else if(((event.getY()>y_bajaRojo)&&(event.getY()<y_altaRojo))&&((event.getX()>x_bajaRojo)&&(event.getX()<x_altaRojo)))
				{
					mostrarRoja=true;
					
					try{
			    		mp.start();
			    	}
			    	  catch (IllegalArgumentException e) {}
			    	  catch (IllegalStateException e) {}
					
					
				}
				else if(((event.getY()>y_bajaPararBoton)&&(event.getY()<y_altaPararBoton))&&((event.getX()>x_bajaPararBoton)&&(event.getX()<x_altaPararBoton)))
				{
					// first press pauses, a second press while paused resets the match
					if(Rojadirecta.pausado)
					{
						// Reset: the clock fields and every list and score go back to zero.
						// pausado stays true, so it is the next press of start that clears both
						// flags.
						Rojadirecta.detenido=true;
						Rojadirecta.centesimas=0;
						Rojadirecta.segundos=0;
						Rojadirecta.minutos=0;
						Rojadirecta.cron="00:00:00";
						listaEventos.clear();
						listaRojasLocal.clear();
						listaRojasVisitante.clear();
						listaAmarillasLocal.clear();
						listaAmarillasVisitante.clear();
						golesLocal=0;
						golesVisitante=0;
						
					}
					else
					{
						Rojadirecta.pausado=true;
					}
				}
				else if(((event.getY()>y_bajaIniciarBoton)&&(event.getY()<y_altaIniciarBoton))&&((event.getX()>x_bajaIniciarBoton)&&(event.getX()<x_altaIniciarBoton)))
				{
					Rojadirecta.pausado=false;
					Rojadirecta.detenido=false;
				}
				else if(((event.getY()>y_bajaGolLocalBoton)&&(event.getY()<y_altaGolLocalBoton))&&((event.getX()>x_bajaGolLocalBoton)&&(event.getX()<x_altaGolLocalBoton)))
				{
					// Both goal buttons and the summary bar only show the textoPro notice; the
					// score is not changed here.
					new AlertDialog.Builder(getContext())
			        .setTitle(R.string.tituloAviso)
			        .setMessage(R.string.textoPro)
			        .setNeutralButton("Ok",
			            new DialogInterface.OnClickListener() {
			                
			            	public void onClick(DialogInterface dialog, int which) { 
			            		
			            	}
			            })
			            .show();
				}
				else if(((event.getY()>y_bajaGolVisitanteBoton)&&(event.getY()<y_altaGolVisitanteBoton))&&((event.getX()>x_bajaGolVisitanteBoton)&&(event.getX()<x_altaGolVisitanteBoton)))
				{
					new AlertDialog.Builder(getContext())
			        .setTitle(R.string.tituloAviso)
			        .setMessage(R.string.textoPro)
			        .setNeutralButton("Ok",
			            new DialogInterface.OnClickListener() {
			                
			            	public void onClick(DialogInterface dialog, int which) { 
			            		
			            	}
			            })
			            .show();
				}
				else if(((event.getY()>getHeight()-25)&&(event.getY()<getHeight()-5))&&((event.getX()>5)&&(event.getX()<getWidth()-5)))
				{
					new AlertDialog.Builder(getContext())
			        .setTitle(R.string.tituloAviso)
			        .setMessage(R.string.textoPro)
			        .setNeutralButton("Ok",
			            new DialogInterface.OnClickListener() {
			                
			            	public void onClick(DialogInterface dialog, int which) { 
			            		
			            	}
			            })
			            .show();
					
				}
			}
			}
			else if(introducirNum)
			{
				// Keypad bounds are those set by the last onDraw that showed the keypad; since the
				// keypad opens with a tap followed by invalidate, it is drawn before any key can
				// be pressed.
				Rect rectCero=cero.getBounds();
				int x_bajaCero=rectCero.left;
				int x_altaCero=rectCero.right;
				int y_altaCero=rectCero.bottom;
				int y_bajaCero=rectCero.top;
				
				Rect rectUno=uno.getBounds();
				int x_bajaUno=rectUno.left;
				int x_altaUno=rectUno.right;
				int y_altaUno=rectUno.bottom;
				int y_bajaUno=rectUno.top;
				
				Rect rectDos=dos.getBounds();
				int x_bajaDos=rectDos.left;
				int x_altaDos=rectDos.right;
				int y_altaDos=rectDos.bottom;
				int y_bajaDos=rectDos.top;
				
				Rect rectTres=tres.getBounds();
				int x_bajaTres=rectTres.left;
				int x_altaTres=rectTres.right;
				int y_altaTres=rectTres.bottom;
				int y_bajaTres=rectTres.top;
				
				Rect rectCuatro=cuatro.getBounds();
				int x_bajaCuatro=rectCuatro.left;
				int x_altaCuatro=rectCuatro.right;
				int y_altaCuatro=rectCuatro.bottom;
				int y_bajaCuatro=rectCuatro.top;
				
				Rect rectCinco=cinco.getBounds();
				int x_bajaCinco=rectCinco.left;
				int x_altaCinco=rectCinco.right;
				int y_altaCinco=rectCinco.bottom;
				int y_bajaCinco=rectCinco.top;
				
				Rect rectSeis=seis.getBounds();
				int x_bajaSeis=rectSeis.left;
				int x_altaSeis=rectSeis.right;
				int y_altaSeis=rectSeis.bottom;
				int y_bajaSeis=rectSeis.top;
				
				Rect rectSiete=siete.getBounds();
				int x_bajaSiete=rectSiete.left;
				int x_altaSiete=rectSiete.right;
				int y_altaSiete=rectSiete.bottom;
				int y_bajaSiete=rectSiete.top;
				
				Rect rectOcho=ocho.getBounds();
				int x_bajaOcho=rectOcho.left;
				int x_altaOcho=rectOcho.right;
				int y_altaOcho=rectOcho.bottom;
				int y_bajaOcho=rectOcho.top;
				
				Rect rectNueve=nueve.getBounds();
				int x_bajaNueve=rectNueve.left;
				int x_altaNueve=rectNueve.right;
				int y_altaNueve=rectNueve.bottom;
				int y_bajaNueve=rectNueve.top;
				
				Rect rectIntro=intro.getBounds();
				int x_bajaIntro=rectIntro.left;
				int x_altaIntro=rectIntro.right;
				int y_altaIntro=rectIntro.bottom;
				int y_bajaIntro=rectIntro.top;
				
				Rect rectDel=del.getBounds();
				int x_bajaDel=rectDel.left;
				int x_altaDel=rectDel.right;
				int y_altaDel=rectDel.bottom;
				int y_bajaDel=rectDel.top;
				
				
				if(((event.getY()>y_bajaCero)&&(event.getY()<y_altaCero))&&((event.getX()>x_bajaCero)&&(event.getX()<x_altaCero)))
				{
					
					// Digits are appended only while fewer than two are typed; a third tap is
					// ignored without vibration. Each accepted key vibrates for 50 ms.
					if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="0";
					}
				}
				else if(((event.getY()>y_bajaUno)&&(event.getY()<y_altaUno))&&((event.getX()>x_bajaUno)&&(event.getX()<x_altaUno)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="1";
					}
				}
				else if(((event.getY()>y_bajaDos)&&(event.getY()<y_altaDos))&&((event.getX()>x_bajaDos)&&(event.getX()<x_altaDos)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="2";
					}
				}
				else if(((event.getY()>y_bajaTres)&&(event.getY()<y_altaTres))&&((event.getX()>x_bajaTres)&&(event.getX()<x_altaTres)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="3";
					}
				}
				else if(((event.getY()>y_bajaCuatro)&&(event.getY()<y_altaCuatro))&&((event.getX()>x_bajaCuatro)&&(event.getX()<x_altaCuatro)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="4";
					}
				}
				else if(((event.getY()>y_bajaCinco)&&(event.getY()<y_altaCinco))&&((event.getX()>x_bajaCinco)&&(event.getX()<x_altaCinco)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="5";
					}
				}
				else if(((event.getY()>y_bajaSeis)&&(event.getY()<y_altaSeis))&&((event.getX()>x_bajaSeis)&&(event.getX()<x_altaSeis)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="6";
					}
				}
				else if(((event.getY()>y_bajaSiete)&&(event.getY()<y_altaSiete))&&((event.getX()>x_bajaSiete)&&(event.getX()<x_altaSiete)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="7";
					}
				}
				else if(((event.getY()>y_bajaOcho)&&(event.getY()<y_altaOcho))&&((event.getX()>x_bajaOcho)&&(event.getX()<x_altaOcho)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="8";
					}
				}
				else if(((event.getY()>y_bajaNueve)&&(event.getY()<y_altaNueve))&&((event.getX()>x_bajaNueve)&&(event.getX()<x_altaNueve)))
				{
					 if(dorsal.length()<2)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						dorsal+="9";
					}
				}
				else if(((event.getY()>y_bajaIntro)&&(event.getY()<y_altaIntro))&&((event.getX()>x_bajaIntro)&&(event.getX()<x_altaIntro)))
				{
					 // Intro with nothing typed does nothing; otherwise it records the card for
					 // the selected team and closes the flow.
					 if(dorsal.length()>0)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						if(mostrarAmarilla)
						{
							if(local)
							{
								
								// The limit check comes before the duplicate checks, so once ten
								// home yellows are listed even a second yellow is refused with the
								// limit notice. Under the limit, a number already on yellow moves
								// to red with a TR event and the second-yellow screen, a number
								// already on red only raises the dorsalExpulsado notice, and any
								// other number gets a yellow and a TA event.
								if(listaAmarillasLocal.size()<10)
									{
										// a second yellow for the same number becomes a red
										if(listaAmarillasLocal.contains(dorsal))
										{
											listaRojasLocal.add(dorsal);
											// remove(Object) drops the first equal string; a
											// number is never listed twice as a yellow, because a
											// repeat takes this branch instead of being added.
											listaAmarillasLocal.remove(dorsal);
											segundaAmarilla=true;
											Evento evento=new Evento();
											evento.setEquipo("L");
											// The event minute is the clock's minute at the moment
											// Intro is pressed.
											evento.setMinuto(Rojadirecta.minutos);
											evento.setTipo("TR");
											evento.setTexto(dorsal);
											listaEventos.add(evento);
										}
										else if(listaRojasLocal.contains(dorsal))
										{
											dorsalExpulsado=true;
										}
										else
										{
									
											listaAmarillasLocal.add(dorsal);
											Evento evento=new Evento();
											evento.setEquipo("L");
											evento.setMinuto(Rojadirecta.minutos);
											evento.setTipo("TA");
											evento.setTexto(dorsal);
											listaEventos.add(evento);
										}
									}
								else
								{
									mostrar=false;
								}
							}
							else
							{
								
								// Visitor yellows follow the same rules as home, with team "V".
								if(listaAmarillasVisitante.size()<10)
								{
									if(listaAmarillasVisitante.contains(dorsal))
									{
										listaRojasVisitante.add(dorsal);
										listaAmarillasVisitante.remove(dorsal);
										segundaAmarilla=true;
										Evento evento=new Evento();
										evento.setEquipo("V");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TR");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
									}
									else if(listaRojasVisitante.contains(dorsal))
									{
										dorsalExpulsado=true;
									}
									else
									{
								
										listaAmarillasVisitante.add(dorsal);
										Evento evento=new Evento();
										evento.setEquipo("V");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TA");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
									}
								}
								else
								{
									mostrar=false;
								}
							}
							mostrarAmarilla=false;
						}
						else if(mostrarRoja)
						{
							if(local)
							{
								
								// Straight reds are capped by this check, made before the
								// duplicate checks. A number already on red raises the
								// dorsalExpulsado notice, and a number on yellow has that yellow
								// removed. Unlike the second-yellow path, segundaAmarilla is not
								// set, so no second-yellow dialog appears.
								if(listaRojasLocal.size()<4)
								{
									if(listaRojasLocal.contains(dorsal))
									{
										dorsalExpulsado=true;
									}
									else if(listaAmarillasLocal.contains(dorsal))
									{
										listaAmarillasLocal.remove(dorsal);
										listaRojasLocal.add(dorsal);
										Evento evento=new Evento();
										evento.setEquipo("L");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TR");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
									}
									else
									{
										listaRojasLocal.add(dorsal);
										Evento evento=new Evento();
										evento.setEquipo("L");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TR");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
									}
								}
								else
								{
									mostrar=false;
								}
							}
							else
							{
								
								// Visitor reds follow the same rules as home, with team "V".
								if(listaRojasVisitante.size()<4)
								{
									if(listaRojasVisitante.contains(dorsal))
									{
										dorsalExpulsado=true;
									}
									else if(listaAmarillasVisitante.contains(dorsal))
									{
										listaAmarillasVisitante.remove(dorsal);
										listaRojasVisitante.add(dorsal);
										Evento evento=new Evento();
										evento.setEquipo("V");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TR");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
								
									}
									else
									{
										listaRojasVisitante.add(dorsal);
										Evento evento=new Evento();
										evento.setEquipo("V");
										evento.setMinuto(Rojadirecta.minutos);
										evento.setTipo("TR");
										evento.setTexto(dorsal);
										listaEventos.add(evento);
									}
								}
								else
								{
									mostrar=false;
								}
							}
							mostrarRoja=false;
						}
						// Runs whether or not the card was recorded, so a refused card also ends
						// the flow and clears the number.
						introducirNum=false;
						dorsal="";
					}
				}
				else if(introducirNum&&((event.getY()>y_bajaDel)&&(event.getY()<y_altaDel))&&((event.getX()>x_bajaDel)&&(event.getX()<x_altaDel)))
				{
					
					// Delete removes the last digit; with nothing typed it does nothing and does
					// not vibrate.
					if(dorsal.length()>1)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						
						dorsal=dorsal.substring(0,dorsal.length()-1);
					}
					else if(dorsal.length()==1)
					{
						Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				    	v.vibrate(50);
						
						dorsal="";
					}
				}
				// team selector at the top: left half local, right half visitor
				else if(introducirNum&&((event.getY()>24)&&(event.getY()<25+height/8))&&((event.getX()>0)&&(event.getX()<getWidth()/2)))
				{
					// The band matches the selector drawn in onDraw; a touch exactly on width/2
					// selects neither team.
					local=true;
				}
				else if(introducirNum&&((event.getY()>24)&&(event.getY()<25+height/8))&&((event.getX()>getWidth()/2)&&(event.getX()<getWidth())))
				{
					local=false;
				}
			
		}
			else
			{
				// A tap anywhere while a card colour is shown opens the keypad.
				introducirNum=true;
			}
			// Every path requests a redraw, so flag changes appear on screen and the bounds used
			// by the next touch are refreshed.
			invalidate();
			return super.onTouchEvent(event);
		}

}
