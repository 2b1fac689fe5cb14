/*
 * Holds a FilasObj response that groups three FilaJson arrays, areas, filas and pontos, each entry
 * being an id, taxistas and nome string. clone copies the erros, validationErrors and response
 * values one level deep. A copy can therefore replace array slots without touching the original,
 * but it shares the FilaJson elements.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaFilasObj extends DefaultObj implements Cloneable {

    private static final long serialVersionUID = 5057974710488917162L;
    private FilasObj response;

    @Override
    public ListaFilasObj clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, and the setters that follow swap in copies
        // so the clone does not share those objects with this instance.
        ListaFilasObj obj = (ListaFilasObj) super.clone();
        obj.setErros(getErros() != null ? getErros().clone() : null);
        obj.setSuccess(isSuccess());
        obj.setValidationErrors(getValidationErrors() != null ? getValidationErrors().clone() : null);
        // Delegates to FilasObj.clone, which copies the three arrays but not their FilaJson
        // elements. A null response stays null.
        obj.setResponse(getResponse() != null ? getResponse().clone() : null);
        return obj;
    }

    public FilasObj getResponse() {
        return response;
    }

    public void setResponse(FilasObj response) {
        this.response = response;
    }

    /**
     * This is an inner class, so each FilaJson refers to an enclosing ListaFilasObj, and
     * super.clone keeps that same reference.
     */
    public class FilaJson implements Serializable, Cloneable {
        private static final long serialVersionUID = 531808716752710639L;
        private String id;
        private String taxistas;
        private String nome;

        @Override
        public FilaJson clone() throws CloneNotSupportedException {
            // Object.clone has already copied id, taxistas and nome, so the setters below store
            // the same String references again.
            FilaJson json = (FilaJson) super.clone();
            json.setId(id);
            json.setTaxistas(taxistas);
            json.setNome(nome);
            return json;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTaxistas() {
            return taxistas;
        }

        public void setTaxistas(String taxistas) {
            this.taxistas = taxistas;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }

    public class FilasObj implements Serializable, Cloneable {
        private static final long serialVersionUID = -4325373685508893050L;
        private FilaJson[] areas;
        private FilaJson[] filas;
        private FilaJson[] pontos;

        public FilaJson[] getPontos() {
            return pontos;
        }

        public void setPontos(FilaJson[] pontos) {
            this.pontos = pontos;
        }

        public FilaJson[] getAreas() {
            return areas;
        }

        public void setAreas(FilaJson[] areas) {
            this.areas = areas;
        }

        public FilaJson[] getFilas() {
            return filas;
        }

        public void setFilas(FilaJson[] filas) {
            this.filas = filas;
        }

        @Override
        public FilasObj clone() throws CloneNotSupportedException {
            FilasObj obj = (FilasObj) super.clone();
            // Array clone is shallow. For areas [a, b] the copy is a new array holding the same a
            // and b, so setting copy[0] leaves the original alone, but a.setNome changes both.
            // Null arrays stay null.
            obj.setAreas(areas != null ? areas.clone() : null);
            obj.setPontos(pontos != null ? pontos.clone() : null);
            obj.setFilas(filas != null ? filas.clone() : null);
            return obj;
        }
    }
}
