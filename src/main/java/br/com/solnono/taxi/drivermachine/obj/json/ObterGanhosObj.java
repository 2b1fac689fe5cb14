/*
 * Carries a single earnings balance inside response. saldo_ganhos is a primitive float, so
 * getSaldoGanhos returns 0 rather than null when the field was never filled, while getResponse
 * itself can be null.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ObterGanhosObj extends DefaultObj{

    private ObterGanhosObj.ObterGanhosJson response;

    public ObterGanhosObj.ObterGanhosJson getResponse() {
        return this.response;
    }

    public void setResponse(ObterGanhosObj.ObterGanhosJson response) {
        this.response = response;
    }

    public static class ObterGanhosJson {

        private float saldo_ganhos;

        public float getSaldoGanhos() {
            return this.saldo_ganhos;
        }
    }
}
