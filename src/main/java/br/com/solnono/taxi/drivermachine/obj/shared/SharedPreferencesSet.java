/*
 * Stores a set of strings in shared preferences as a JSON array under the given key, plus the
 * set's class name under key + "#type". getStringSet reads the class name, falling back to
 * TreeSet, and has Gson rebuild a set of that class from the JSON. removeStringSet deletes both
 * entries. For example, a HashSet {"a","b"} under "ids" is stored as "ids" holding a JSON array of
 * both strings and "ids#type" holding "java.util.HashSet".
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Set;
import java.util.TreeSet;

public class SharedPreferencesSet {
    private static final String SEPARADOR = "#";


    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor sharedPrefsEditor, String chave,
                                                        Set<String> dados) {
        SharedPreferences.Editor retorno = null;
        if (sharedPrefsEditor != null) {
            retorno = sharedPrefsEditor;
            // A null or empty set, or a null or empty key, writes nothing, so any value stored
            // before stays in place.
            if (dados != null && dados.size() != 0 && chave != null &&
                    !"".equals(chave)) {
                final String jsonList = new Gson().toJson(dados);
                // A set of a nested class, such as a map's key set, cannot be rebuilt from its class
                // name, so it is stored as the default TreeSet.
                Class<?> implementacao = dados.getClass().getEnclosingClass() == null ? dados.getClass() : TreeSet.class;
                // The editor is only filled; the caller must still commit or apply it.
                sharedPrefsEditor.putString(chave + SEPARADOR + "type", implementacao.getName());
                sharedPrefsEditor.putString(chave, jsonList);
            }
        }
        return retorno;
    }

    public static SharedPreferences.Editor removeStringSet(SharedPreferences.Editor sharedPrefsEditor,
                                                           final String chave) {
        SharedPreferences.Editor retorno = null;
        if (sharedPrefsEditor != null) {
            retorno = sharedPrefsEditor;
            if (chave != null && !"".equals(chave)) {
                sharedPrefsEditor.remove(chave);
                sharedPrefsEditor.remove(chave + SEPARADOR + "type");
            }
        }
        return retorno;
    }


    public static Set<String> getStringSet(SharedPreferences sharedPreferences,
                                           final String chave,
                                           final Set<String> defaultValue) {
        Set<String> retorno = null;
        // Used when no type was stored under the key, for example for data written before the type
        // entry existed.
        final String IMPLEMENTACAO_PADRAO = "java.util.TreeSet";
        if (sharedPreferences != null) {
            retorno = defaultValue;
            if (chave != null && !"".equals(chave)) {
                String nomeImplementacao = sharedPreferences.getString(chave + SEPARADOR + "type", null);
                if (nomeImplementacao == null) {
                    nomeImplementacao = IMPLEMENTACAO_PADRAO;
                }

                Class implementacao;
                try {
                    implementacao = Class.forName(nomeImplementacao);
                } catch (ClassNotFoundException e) {
                    // A class name that cannot be loaded gives the default value, not an error.
                    return defaultValue;
                }

                String jsonList = sharedPreferences.getString(chave, null);
                if (jsonList == null) {
                    return defaultValue;
                }

                // The cast is unchecked: Gson builds an object of the stored class, and its
                // elements are read as strings from the JSON array.
                Set<String> setList = (Set<String>) new Gson().fromJson(jsonList, implementacao);
                retorno = setList;
            }
        }
        return retorno;
    }
}
