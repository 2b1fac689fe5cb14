/*
 * Holds the environment list as an array of EnvironmentResponseJson, and each entry points to its
 * own array of EnvironmentBandeira. All of these are read-only from outside, except that flags can
 * be built directly from an app key. The list has no setter, so it stays null until the object is
 * filled from outside.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * List of backend environments offered by the debug "change environment" dialog: each has a name,
 * an API URL and the flags (app keys) that run on it.
 */
public class EnvironmentResponseObj extends DefaultObj {

    private static final long serialVersionUID = -6415823532401687226L;
    /**
     * This is null, not empty, when never filled, so check it before iterating.
     */
    private EnvironmentResponseJson[] response;

    public EnvironmentResponseJson[] getResponse() {
        return response;
    }

    public static class EnvironmentResponseJson implements Serializable {

        private static final long serialVersionUID = 6787419305113906613L;
        private String nome;
        private String url;
        /**
         * It can be null like response. Its entries hold the app keys that run against this url.
         */
        private EnvironmentBandeira[] bandeiras;

        public String getNome() {
            return nome;
        }

        public String getUrl() {
            return url;
        }

        public EnvironmentBandeira[] getBandeiras() {
            return bandeiras;
        }
    }

    /**
     * A flag of an environment. One typed in by hand or read from a QR code has only its app key,
     * and its name stays null.
     */
    public static class EnvironmentBandeira implements Serializable {

        private static final long serialVersionUID = -2261995409587262790L;
        private String nome;
        private String appkey;

        /**
         * Delegates to the two-argument constructor, so new EnvironmentBandeira(k) builds the same
         * flag as new EnvironmentBandeira(null, k).
         */
        public EnvironmentBandeira(String appkey) {
            this(null, appkey);
        }

        public EnvironmentBandeira(String nome, String appkey) {
            this.nome = nome;
            this.appkey = appkey;
        }

        public String getNome() {
            return nome;
        }

        public String getAppkey() {
            return appkey;
        }
    }
}
