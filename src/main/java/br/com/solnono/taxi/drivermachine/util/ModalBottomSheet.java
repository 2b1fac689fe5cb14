/*
 * Builds and shows a bottom-sheet dialog with a title, an optional HTML description and up to two
 * buttons. The two shorter overloads fill in defaults and delegate to the full one. The full one
 * hides the description or a button when it is absent, wires each button to run its callback and
 * then dismiss, and returns the dialog already showing.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ModalBottomSheet {
    
    public static BottomSheetDialog show(Context context, String title, String description) {
        // Shows only the title and description: the positive button is hidden, the negative button
        // keeps the layout's text and only dismisses, and the sheet can be cancelled.
        return show(context, title, description, false, false, null, null, true, null, null, true, null);
    }
    
    public static BottomSheetDialog show(Context context, String title, String description, boolean isDestructive,
                                         String positiveTitle, IBasicCallback positiveCallback, String negativeTitle) {
        // Both buttons are shown; the negative one has no callback, so it only dismisses, and the
        // sheet stays cancelable.
        return show(context, title, description, true, isDestructive, positiveTitle,
                positiveCallback, true, negativeTitle, null, true, null);
    }
    
    public static BottomSheetDialog show(Context context, String title, String description,
                                         boolean hasPositiveButton, boolean isDestructive,
                                         String positiveTitle, IBasicCallback positiveCallback,
                                         boolean hasNegativeButton, String negativeTitle,
                                         IBasicCallback negativeCallback, boolean isCancelable, DialogInterface.OnDismissListener onDismissListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_modal);
        
        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        TextView txtDescricao = dialog.findViewById(R.id.txtDescricao);
        Button btnPositivo = dialog.findViewById(R.id.btnPositivo);
        Button btnNegativo = dialog.findViewById(R.id.btnNegativo);
        
        // Define o valor do titulo
        if (title != null) txtTitulo.setText(title);
        // Define o valor da descricao
        if (!Util.ehVazio(description)) {
            // Legacy HTML mode lets the description carry markup; an empty description hides the
            // view instead of leaving a blank gap.
            txtDescricao.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            txtDescricao.setVisibility(View.GONE);
        }
        
        // Configura o botao positivo
        if (hasPositiveButton) {
            if (isDestructive) {
                // A destructive action only changes the positive button's background tint; its
                // text and callback are handled the same way.
                btnPositivo.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.destructive5)));
            }
            if (!Util.ehVazio(positiveTitle)) {
                btnPositivo.setText(positiveTitle);
            }
            btnPositivo.setOnClickListener(v -> {
                // The callback runs before dismiss, so any dismiss listener set below fires after
                // the caller's action.
                if (positiveCallback != null) positiveCallback.callback();
                dialog.dismiss();
            });
        } else {
            btnPositivo.setVisibility(View.GONE);
        }
        
        // Configura o botao negativo
        if (hasNegativeButton) {
            if (!Util.ehVazio(negativeTitle)) {
                btnNegativo.setText(negativeTitle);
            }
            btnNegativo.setOnClickListener(v -> {
                if (negativeCallback != null) negativeCallback.callback();
                dialog.dismiss();
            });
        } else {
            btnNegativo.setVisibility(View.GONE);
        }
        
        // Configura se pode ser cancelado ou nao
        dialog.setCancelable(isCancelable);
        // With isCancelable false, neither the back button nor a touch outside closes the sheet,
        // so only the shown buttons can close it.
        dialog.setCanceledOnTouchOutside(isCancelable);

        // Define o evento de Dialog dismiss
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // Exibe a dialog
        dialog.show();
        return dialog;
    }
}
