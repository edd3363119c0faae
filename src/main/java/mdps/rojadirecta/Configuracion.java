package mdps.rojadirecta;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class Configuracion extends Activity {
	private EditText tfTiempo;
	private TextView tvTiempo;
	private CheckBox cuentaatras;
	private Button guardar;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.configuracion);
        cuentaatras=(CheckBox)findViewById(R.id.cuentaatras);
        tfTiempo=(EditText)findViewById(R.id.tiempo);
        tvTiempo=(TextView)findViewById(R.id.tvTiempo);
        cuentaatras.setText(R.string.cuentaatras);
        tvTiempo.setText(R.string.tiempolimite);
        
        // Both screens use the "perfil" file in private mode. The timer thread in
        // Rojadirecta reads the same keys, so the names must match on both sides.
        SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
    	// The flag is stored as the text "S" or "N", not as a boolean. Any value other than "S"
    	// (in any case) counts as unchecked.
    	String strCuentaAtras= settings.getString("cuentaatras", "N");
    	if(strCuentaAtras.equalsIgnoreCase("S"))
    		cuentaatras.setChecked(true);
    	else
    		cuentaatras.setChecked(false);
    	
    	// The limit is in minutes and defaults to 90 when nothing has been saved yet.
    	long tiempo=settings.getLong("tiempo", 90);
    	tfTiempo.setText(String.valueOf(tiempo));
    	
		guardar=(Button)findViewById(R.id.guardar);
		guardar.setText(R.string.guardar);
		guardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With an empty field nothing is saved and the screen stays open.
				if(tfTiempo.getText().toString().length()!=0){
					SharedPreferences settings = getSharedPreferences("perfil", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					cuentaatras=(CheckBox)findViewById(R.id.cuentaatras);
					tfTiempo=(EditText)findViewById(R.id.tiempo);
					String cuenta;
					if(cuentaatras.isChecked())
						cuenta="S";
					else
						cuenta="N";
					
					// The text must parse as a whole number of minutes. Otherwise, as with an empty
					// field, nothing is saved and the screen stays open.
					long tiempo;
					try {
						tiempo= Long.parseLong(tfTiempo.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					
					editor.putString("cuentaatras", cuenta);
					editor.putLong("tiempo", tiempo);
					// The values are committed before finish so that the main screen reads them
					// when its thread starts again.
					editor.commit();
					finish();
				}
			}
		});
    }

	@Override
	protected void onStop() {
		super.onStop();		
	}
}
