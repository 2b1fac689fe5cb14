/*
 * Lists payment categories keyed by numeric ids. The ids are not contiguous: 1–5, 11, 12, 16 and
 * 31. Each constant has a required name resource and optional description and payment-list
 * resources. A category is found again from its id by a linear search. The optional texts come
 * back as null when their resource is absent.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum MchPayRubricaEnum {
	RUBRICA_PGTO_PRESENCIAL         (1, R.string.rubrica_pgto_presencial,           R.string.rubrica_pgto_presencial_descricao,         R.string.rubrica_pgto_presencial_pagamentos),
	RUBRICA_FATURADAS               (2, R.string.rubrica_faturadas,                 R.string.rubrica_faturada_descricao,                R.string.rubrica_faturada_pagamentos),
	/**
	 * A null description and payment list make getDescricao and getListaPagamentos return null for
	 * this category.
	 */
	RUBRICA_CARTAO_APP              (3, R.string.rubrica_cartao_app,                null,                                               null),
	RUBRICA_CUPONS                  (4, R.string.rubrica_cupons,                    null,                                               null), 
	RUBRICA_PROMOCOES               (5, R.string.rubrica_promocoes,                 null,                                               null),
	RUBRICA_TAXA_CENTRAL           (11, R.string.rubrica_taxa_central,              R.string.rubrica_taxa_central_descricao,            null),
	RUBRICA_TAXA_CANCELAMENTO      (12, R.string.rubrica_taxa_cancelamento,         R.string.rubrica_taxa_cancelamento_descricao,       null),
	RUBRICA_TAXA_DESLOCAMENTO      (16, R.string.rubrica_bonus_deslocamento,        null,                                               null),
	RUBRICA_COLETADO               (31, R.string.rubrica_coletado,                  R.string.rubrica_coletado_descricao,                null), 
	;
	
	private int rubrica_id;
	/**
	 * Boxed Integer fields so that null can mark a missing resource.
	 */
	private Integer nome, descricao, listaPagamentos;
	
	private MchPayRubricaEnum(int rubrica_id, Integer nome, Integer descricao, Integer listaPagamentos) {
		this.rubrica_id = rubrica_id;
		this.nome = nome;
		this.descricao = descricao;
		this.listaPagamentos = listaPagamentos;
	}
	
	public int getData() {
        return rubrica_id;
    }

    /**
     * The null guard is needed because comparing with == unboxes rubricaId, which would throw on
     * null. An id with no constant, such as 6, returns null.
     */
    public static MchPayRubricaEnum getFromRubricaId(Integer rubricaId) {
		if (rubricaId == null) return null;
        for (int i = 0, values = MchPayRubricaEnum.values().length; i < values; i++) {
            if (MchPayRubricaEnum.values()[i].getData() == rubricaId) return MchPayRubricaEnum.values()[i];
        }
        return null;
    }


    public String getNome(Context c) {
		// Every constant passes a name resource, so unboxing nome here does not meet null.
		return c.getString(nome);
	}
	

	
	public String getDescricao(Context c) {
        // The text is resolved with Util.getDynamicString, not Context.getString as getNome uses.
        return descricao != null ? Util.getDynamicString(c, descricao) : null;	
    }
	
	public String getListaPagamentos(Context c) {
        // Only RUBRICA_PGTO_PRESENCIAL and RUBRICA_FATURADAS have a payment list; every other
        // constant returns null.
        return listaPagamentos != null ? Util.getDynamicString(c, listaPagamentos) : null;	
    }

}
