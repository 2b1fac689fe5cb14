package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.Date;

/**
 * Chat message with short public fields; dt is a date string parsed on each call.
 */
public class MensagemJson implements Comparable<MensagemJson>{

	public boolean eu;
	public String au, dt, tx, sq, tu;

	public String getDataStr() {
		return Util.getDataExtenso(dt);
	}
	public Date getData() {
		// The pattern uses SS (milliseconds) where seconds would use ss, so the seconds part of dt
		// is read as milliseconds.
		return Util.getDateFromString(dt, "yyyy-MM-dd HH:mm:SS");
	}

	// Descending order by sequence
	@Override
	public int compareTo(MensagemJson another) {
		// Compares sq as numbers; a null or non-numeric sq throws.
		return Long.valueOf(this.sq).compareTo(Long.valueOf(another.sq)) * -1;
	}
}
