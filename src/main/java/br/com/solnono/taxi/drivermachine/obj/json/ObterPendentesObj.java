/*
 * Holds the prompt flags returned for a driver. taxista_id is transient, so serialization skips
 * it. response carries an optional AppReview block plus the nps_mostrar switch.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ObterPendentesObj extends DefaultObj {

    private transient String taxista_id;
    private DadosObterPendentes response;

    public String getTaxista_id() {
        return this.taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public DadosObterPendentes getResponse() {
        return this.response;
    }

    public void setResponse(DadosObterPendentes response) {
        this.response = response;
    }

    public static class DadosObterPendentes {

        /**
         * Object field, so it is null when not filled; check it before calling isMostrar or
         * getEtapa.
         */
        private AppReview appReview;

        /**
         * Primitive, so it reads false when not filled.
         */
        private boolean nps_mostrar;

        public ObterPendentesObj.DadosObterPendentes.AppReview getAppReview() {
            return this.appReview;
        }

        public void setAppReview(ObterPendentesObj.DadosObterPendentes.AppReview appReview) {
            this.appReview = appReview;
        }

        public boolean isNps_mostrar() {
            return nps_mostrar;
        }

        public void setNps_mostrar(boolean nps_mostrar) {
            this.nps_mostrar = nps_mostrar;
        }

        public static class AppReview {
            private boolean mostrar;
            private String etapa;

            public boolean isMostrar() {
                return this.mostrar;
            }

            public void setMostrar(boolean mostrar) {
                this.mostrar = mostrar;
            }

            public String getEtapa() {
                return this.etapa;
            }

            public void setEtapa(String etapa) {
                this.etapa = etapa;
            }
        }
    }
}
