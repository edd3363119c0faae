/*
 * Mutable holder for one match event: a team code, an event type, the minute and a text. The tests
 * read back "L" or "V" as the team, "TA" or "TR" as the type, and the shirt number in texto.
 */
package mdps.rojadirecta;

/**
 * Un evento del partido: equipo "L" o "V", tipo "TA" o "TR", minuto y dorsal.
 */
public class Evento {

	private String equipo;
	private String tipo;
	private long minuto;
	private String texto;

	public String getEquipo() {
		return equipo;
	}

	public void setEquipo(String equipo) {
		this.equipo = equipo;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public long getMinuto() {
		return minuto;
	}

	public void setMinuto(long minuto) {
		this.minuto = minuto;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}
}
