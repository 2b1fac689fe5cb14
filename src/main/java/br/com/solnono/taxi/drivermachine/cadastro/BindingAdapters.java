/*
 * A data-binding adapter for the boolean attribute android:drawableBackground: true sets the
 * success icon as background, and false sets the plain circle.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.view.View;

import androidx.databinding.BindingAdapter;

import br.com.solnono.taxi.drivermachine.R;

public class BindingAdapters {


    @BindingAdapter("android:drawableBackground")
    public static void setBackgroundResource(View view, boolean value) {
        if (value){
            view.setBackgroundResource(R.drawable.ic_success_alert);
        }else{
            view.setBackgroundResource(R.drawable.ic_circle);
        }
    }


}
