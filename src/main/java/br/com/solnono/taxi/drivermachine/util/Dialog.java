/*
 * Builds Material alert dialogs in the app's custom style and returns the builders unshown, so
 * callers must create and show them. The message overloads all funnel into the eight-argument one,
 * which fills in the "aviso" title, an OK button and no negative button. Each builder is
 * non-cancelable, so the back key and outside taps do not close it.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.content.DialogInterface;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Dialog {

    public static MaterialAlertDialogBuilder message(Context ctx, int texto) {

        return message(ctx, texto, null);
    }

    public static MaterialAlertDialogBuilder message(Context ctx, String texto) {

        return message(ctx, texto, null);
    }

    public static MaterialAlertDialogBuilder message(Context ctx, int texto, ICallback callback) {

        return message(ctx, ctx.getResources().getString(texto), callback);
    }

    public static MaterialAlertDialogBuilder message(Context ctx, String texto, ICallback callback) {
        String aviso = ctx.getResources().getString(R.string.aviso);
        return message(ctx, aviso, texto, false, callback);
    }

    public static MaterialAlertDialogBuilder message(Context ctx, String titulo, String texto, boolean fechaSistema, ICallback callback) {

        return message(ctx, titulo, texto, fechaSistema, ctx.getString(R.string.ok), callback , null, null);
    }

    /**
     * Both callbacks may be null, and they are invoked with (null, null). When fechaSistema is
     * true, the positive button ends the process with System.exit(0) and callbackPositivo is not
     * called.
     */
    public static MaterialAlertDialogBuilder message(final Context ctx, String titulo, String texto, final boolean fechaSistema, String textoPositivo, final ICallback callbackPositivo, String textoNegativo, final ICallback callbackNegativo) {

        MaterialAlertDialogBuilder adGen = new MaterialAlertDialogBuilder(ctx, R.style.AlertDialogCustom);
        adGen.setTitle(titulo);
        adGen.setMessage(texto);
        adGen.setCancelable(false);

        adGen.setPositiveButton(textoPositivo, (dialog, which) -> {
            if (fechaSistema) {
                System.exit(0);
            } else if (callbackPositivo != null) {
                callbackPositivo.callback(null, null);
            }
        });

        // The negative button is added only when textoNegativo is non-empty according to
        // Util.ehVazio.
        if (!Util.ehVazio(textoNegativo)) {
            adGen.setNegativeButton(textoNegativo, (dialog, which) -> {
                if (callbackNegativo != null) {
                    callbackNegativo.callback(null, null);
                }
            });
        }
        return adGen;
    }

    /**
     * Item taps have no listener, so tapping only marks a choice. The given listener runs on the
     * OK button, and Cancel just dismisses.
     */
    public static MaterialAlertDialogBuilder singleChoice(final Context ctx, String titulo, String[] itens, int checked, DialogInterface.OnClickListener listener) {
        return new MaterialAlertDialogBuilder(ctx, R.style.AlertDialogCustom)
                .setTitle(titulo)
                .setSingleChoiceItems(itens, checked,null)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancelar, (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                });
    }
}
