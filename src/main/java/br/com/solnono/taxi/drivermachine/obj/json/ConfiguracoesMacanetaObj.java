/*
 * Holds a configuration response with a default category id and a list of categories, each
 * carrying a string id and a display text. Looking up a category by number goes through the list
 * and parses each stored string id, so callers pass an int while the data keeps ids as text.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ConfiguracoesMacanetaObj extends DefaultObj {

    private ConfiguracoesMacanetaJson response;

	public ConfiguracoesMacanetaJson getResponse() {
		return response;
	}

	public void setResponse(ConfiguracoesMacanetaJson response) {
		this.response = response;
	}

    public class ConfiguracoesMacanetaJson {
        private Integer categoria_padrao;
        private ArrayList<Categoria> categorias;

        public Integer getCategoriaPadrao(){
            return categoria_padrao;
        }

        public ArrayList<Categoria> getCategorias(){
            return categorias;
        }

        public Categoria getCategoriaById(int categoriaSelecionadaId) {
            // -1 means no category was selected, so it returns null at once without scanning the
            // list.
            if (categoriaSelecionadaId == -1) {
                return null;
            }

            for (Categoria categoria : this.getCategorias()) {
                if (!Util.ehVazio(categoria)) {
                    // Ids are strings, so each one is parsed with Integer.parseInt, and a
                    // non-numeric id throws NumberFormatException. For example, id "3" matches
                    // categoriaSelecionadaId 3. The first match wins, and no match falls through
                    // to null.
                    if (!Util.ehVazio(categoria.getId()) && Integer.parseInt(categoria.getId()) == categoriaSelecionadaId) {
                        return categoria;
                    }
                }
            }

            return null;
        }
    }

    public class Categoria {
        private String id;
        private String texto;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTexto() {
            return texto;
        }

        public void setTexto(String texto) {
            this.texto = texto;
        }

    }
}
