/*
 * Carries the result of a PDF operation. Besides the inherited success flag, it holds one of the
 * three error codes, an exception message and the resulting Bitmap, all set once by the
 * constructor and read through getters.
 */
package br.com.solnono.taxi.drivermachine.obj;

import android.graphics.Bitmap;

public class ResultadoPdfObj extends DefaultObj {
	public static final int ERROR_NONE = 0;
	public static final int ERROR_TOO_MANY_PAGES = 1;
	public static final int ERROR_OTHER = 2;
	
	private int errorCode;
	private Bitmap bitmap;
	private String exceptionMessage;
	
	public ResultadoPdfObj(boolean success, int errorCode, String exceptionMessage, Bitmap bitmap) {
		setSuccess(success);
		this.errorCode = errorCode;
		this.exceptionMessage = exceptionMessage;
		this.bitmap = bitmap;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}
}
