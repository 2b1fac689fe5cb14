/*
 * Carries a photo upload: a type string and the raw image bytes go out, and the reply is kept as a
 * FotoAnexo from BuscarCadastroTaxistaObj, so the upload and the registration lookup share one
 * attachment shape.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class SalvarFotoObj extends DefaultObj {

	private String tipo_foto;
	private byte[] foto;

    private BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo response;

	public String getTipo_foto() {
		return tipo_foto;
	}

	public void setTipo_foto(String tipo_foto) {
		this.tipo_foto = tipo_foto;
	}

	public byte[] getFoto() {
		return foto;
	}

	public void setFoto(byte[] foto) {
		this.foto = foto;
	}

    public BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo getResponse() {
        return response;
    }

    public void setResponse(BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson.FotoAnexo response) {
        this.response = response;
    }
}
