/*
 * Holds one on/off flag for voice messages, cached in a single instance by carregar and written to
 * the private "SHARED_PREFS" file by salvar. Reads after the first carregar come from memory.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj{

    private static MessageVoiceSetupObj instance;
    //--------------------------------------------------------------------------------------------------------------

    private Boolean ativo;
    //--------------------------------------------------------------------------------------------------------------
    private MessageVoiceSetupObj() {
    }

    public void salvar(Context context) {
        SharedPreferences shared = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putBoolean("MessageVoiceSetupObj_ativo", ativo);
        editor.apply();
    }

    public static synchronized MessageVoiceSetupObj carregar(Context context) {
        if (null == instance) {
            //Estancia a classe
            instance = new MessageVoiceSetupObj();
            //Carrega os atributos salvos nas preferencias
            SharedPreferences shared = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            // A flag that was never saved loads as false, so voice messages start off.
            instance.ativo = shared.getBoolean("MessageVoiceSetupObj_ativo", false);
        }
        return instance;

    }

    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
