/*
 * Carries the request and response for loading the current terms of use and privacy policy: the
 * caller sets taxista_id, and the nested ObterTermoAtualJson receives the terms text, its id, a
 * list of summary topics and the privacy policy text and id. ObterTermoAtualJson also has a static
 * slot, so one parsed response can be stored once and read from anywhere through getInstance and
 * setInstance.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ObterTermoAtualObj extends DefaultObj {

    public ObterTermoAtualObj() {

    }

    /**
     * Stays null until setResponse is called, so callers must check it before reading terms or
     * topics.
     */
    private ObterTermoAtualJson response;
    private String taxista_id;

    public ObterTermoAtualJson getResponse() {
        return response;
    }

    public void setResponse(ObterTermoAtualJson response) {
        this.response = response;
    }

    public String getTaxista_id() { return taxista_id; }

    public void setTaxista_id(String taxista_id) { this.taxista_id = taxista_id; }

    public static class ObterTermoAtualJson {
        /**
         * One slot shared by the whole process and separate from any outer object's response
         * field; getInstance returns null until setInstance runs, and each call replaces the
         * previous value.
         */
        private static ObterTermoAtualJson instance;

        private String termos_uso;
        private String termos_uso_id;
        /**
         * Can be null or empty when no topics are given; getTopicos returns the array itself, so
         * changes to its elements are visible to every holder.
         */
        private TopicosTermoDeUso[] topicos;
        private String politica_privacidade;
        private String politica_privacidade_id;

        public static ObterTermoAtualJson getInstance() {
            return instance;
        }

        public static void setInstance(ObterTermoAtualJson instance) {
            ObterTermoAtualJson.instance = instance;
        }

        public String getTermos_uso() {
            return termos_uso;
        }

        public void setTermos_uso(String termos_uso) {
            this.termos_uso = termos_uso;
        }

        public TopicosTermoDeUso[] getTopicos() {
            return topicos;
        }

        public void setTopicos(TopicosTermoDeUso[] topicos) {
            this.topicos = topicos;
        }

        public String getPolitica_privacidade() {
            return politica_privacidade;
        }

        public void setPolitica_privacidade(String politica_privacidade) {
            this.politica_privacidade = politica_privacidade;
        }

        public String getTermos_uso_id() {
            return termos_uso_id;
        }

        public void setTermos_uso_id(String termos_uso_id) {
            this.termos_uso_id = termos_uso_id;
        }

        public String getPolitica_privacidade_id() {
            return politica_privacidade_id;
        }

        public void setPolitica_privacidade_id(String politica_privacidade_id) {
            this.politica_privacidade_id = politica_privacidade_id;
        }

        /**
         * One summary topic of the terms, with a title, a short summary and an icon reference.
         */
        public static class TopicosTermoDeUso {
            private String titulo;
            private String resumo;
            private String icone_android;

            public String getTitulo() { return titulo; }

            public void setTitulo(String titulo) { this.titulo = titulo; }

            public String getResumo() { return resumo; }

            public void setResumo(String resumo) { this.resumo = resumo; }

            /**
             * Both icon accessors use the field icone_android, so renaming that field changes what
             * they read and write even though the accessor names stay the same.
             */
            public String getIconeUrl() { return icone_android; }

            public void setIconeUrl(String iconeUrl) { this.icone_android = iconeUrl; }
        }
    }
}
