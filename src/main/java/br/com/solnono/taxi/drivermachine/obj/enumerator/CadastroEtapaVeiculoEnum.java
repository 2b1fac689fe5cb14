/*
 * Declares two constants with no fields or methods, so only their names and ordinals tell them
 * apart.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum CadastroEtapaVeiculoEnum {

    SELECIONAR_VEICULO,
    PREENCHER_FORMULARIO,
}
