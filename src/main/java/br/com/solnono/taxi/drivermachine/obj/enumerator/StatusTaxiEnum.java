/*
 * Codes whether a taxi is occupied ("O") or free ("L") and turns the letter into a constant or a
 * localized label.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;
import android.content.res.Resources;

import br.com.solnono.taxi.drivermachine.R;

public enum StatusTaxiEnum
{
	OCUPADO("O"),
	LIVRE("L");
	
	private String status;
	
	private StatusTaxiEnum(final String mainButton)
	{
		this.status = mainButton;
	}
	
	public String getData()
	{
		return this.status; 
	}
	
	/**
	 * Exact match only; any other value, null included, gives null.
	 */
	public static StatusTaxiEnum getEnumData(final String status)
	{
		if (OCUPADO.getData().equals(status))
		{
			return OCUPADO;
		}
		else if (LIVRE.getData().equals(status))
		{
			return LIVRE; 
		}
		
		return null;
	}
			
	public static String getText(String status, final Context ctx)
	{
		Resources res = ctx.getResources();
		if (OCUPADO.getData().equals(status))
		{
			return res.getString(R.string.ocupado);
		}
		else if (LIVRE.getData().equals(status))
		{
			return res.getString(R.string.livre); 
		}

		// An unknown or null status yields an empty label instead of an exception.
		return "";
	}

    public boolean isLivre() {
	    // True only for LIVRE, since each constant holds its own upper-case letter.
	    return LIVRE.status.equalsIgnoreCase(this.status);
    }

}
