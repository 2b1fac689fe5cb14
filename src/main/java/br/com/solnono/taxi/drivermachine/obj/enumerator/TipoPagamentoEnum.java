/*
 * Lists payment methods, each with a display name and a one-letter code.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum TipoPagamentoEnum
{
	DINHEIRO("Dinheiro", "D"),
    DEBITO("Debito", "B"),
	CREDITO("Credito", "C"),
	E_TICKET("e-Ticket", "T"),
    VOUCHER("Voucher", "V"),
    CARTAO_APP("Cartão App", "A"),
	FATURADO("Faturado", "F"),
    PICPAY("PicPay","P"),
	PIX("Pix", "X"),
	/**
	 * Shares the "Pix" name with PIX, so only the code ("X" versus "I") tells the two apart.
	 */
	PIX_APP("Pix", "I"),
	WHATSAPP("Whatsapp","H"),
	WAPPA("Wappa", "W"),
	CARTEIRA_CREDITO("Carteira crédito", "R");
	
	/**
	 * Display name returned by getData; it is not unique across constants.
	 */
	private String tp;
	private String sigla;
	
	private TipoPagamentoEnum(final String tipoPag, final String sigla)
	{
		this.tp = tipoPag;
		this.sigla = sigla;
	}
	
	public String getData()
	{
		return this.tp;
	}

	public String getSigla() {
		return this.sigla;
	}

}
