/*
 * Stores a String array in the "TXMCloud_Email_List" preferences file as a size entry plus one
 * entry per index under the "TXMCloud_Email_Login" prefix. addEmail loads the array, extends it
 * with Util.addend and saves the result back.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.util.Util;

public class EmailListSetupObj {

    private SharedPreferences prefs;
    private static String arrayName = "TXMCloud_Email_Login";

    public EmailListSetupObj(Context mContext){
        prefs = mContext.getSharedPreferences("TXMCloud_Email_List", Context.MODE_PRIVATE);
    }

    public void saveArray(String[] array) {
            SharedPreferences.Editor editor = prefs.edit();
            // Saving a shorter array leaves the old higher-index keys in the file, but loadArray
            // reads only up to the stored size.
            editor.putInt(arrayName + "_size", array.length);
            for(int i=0;i<array.length;i++)
                editor.putString(arrayName + "_" + i, array[i]);
            editor.apply();
    }

    public String[] loadArray() {
        int size = prefs.getInt(arrayName + "_size", 0);
        String array[] = new String[size];
        for(int i=0;i<size;i++)
            array[i] = prefs.getString(arrayName + "_" + i, null);
        return array;
    }

    public void addEmail(String email) {
        this.saveArray(Util.addend(this.loadArray(), email));
    }
}
