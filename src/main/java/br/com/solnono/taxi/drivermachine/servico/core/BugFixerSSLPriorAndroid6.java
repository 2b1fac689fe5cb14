/*
 * Prepares TLS on the device. On its first pass it updates the security provider through Google
 * Play services and picks the newest SSLContext available among TLSv1.2, TLSv1.1 and TLSv1. On
 * every call it initialises that context and builds an SSLEngine with every protocol whose name
 * starts with "SSL" removed. Static flags record whether setup ever succeeded and whether Play
 * services failed.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Utilizada para atualizar os provedores de seguranca a fim de habilitar o protocolo Tls1.2
 */

public class BugFixerSSLPriorAndroid6 {
    private static final String TLS_V1 = "TLSv1";
    private static final String TLS_V11 = "TLSv1.1";
    private static final String TLS_V12 = "TLSv1.2";
    /**
     * The last engine built by doFix, with only non-SSL protocols enabled.
     */
    private static SSLEngine engine = null;
    /**
     * True after a Play services error in the last doFix, and false after a pass that reached the
     * end.
     */
    private static boolean needRestart = false;
    /**
     * Once true, later calls skip the provider install and the context choice, but still
     * re-initialise the context and rebuild the engine.
     */
    private static boolean initSuccess = false;
    private static SSLContext sslContext;

    public static boolean doFix(Context context) {
        try {
            if (!initSuccess) {
                // Google Play services atualiza o provedor de seguranca
                ProviderInstaller.installIfNeeded(context);

                List<String> protocols = new ArrayList<>();
                try {
                    // Falls back one version at a time when the platform lacks a protocol.
                    sslContext = SSLContext.getInstance(TLS_V12);
                } catch (NoSuchAlgorithmException e) {
                    try {
                        sslContext = SSLContext.getInstance(TLS_V11);
                    } catch (NoSuchAlgorithmException e2) {
                        try {
                            sslContext = SSLContext.getInstance(TLS_V1);
                        } catch (NoSuchAlgorithmException e3) {
                        }
                    }
                }
            }

            try {
                // Null key managers, trust managers and random source select the platform
                // defaults.
                sslContext.init(null, null, null);
                initSuccess = true;
            } catch (KeyManagementException e) {
            }

            engine = sslContext.createSSLEngine();
            // Remove os protocolos SSL, mantendo apenas os TLS
            List<String> finalProtocols = new ArrayList<>();
            for (String protocol : engine.getEnabledProtocols()) {
                // For example, enabled {SSLv3, TLSv1, TLSv1.2} becomes {TLSv1, TLSv1.2}.
                if (!protocol.startsWith("SSL")) {
                    finalProtocols.add(protocol);
                }
            }

            String[] finalProtosArray = finalProtocols.toArray(new String[finalProtocols.size()]);
            engine.setEnabledProtocols(finalProtosArray);

            needRestart = false;

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            needRestart = true;
            CrashUtil.logException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error
            needRestart = true;
            CrashUtil.logException(e);
        }

        // Tells whether the context was ever initialised, not whether this particular call
        // succeeded.
        return initSuccess;
    }

    public static boolean getNeedRestart() {
        return needRestart;
    }

}
