// Stand-in for the real Google Play services class com.google.android.gms.common.util.ArrayUtils,
// written for this app with just the members the app calls.
package com.google.android.gms.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Joins the arrays in order into a new array of the first array's type. Null arrays are not
     * accepted, as in the real class.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(T[]... arrays) {
        if (arrays.length == 0)
            return (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
        int total = 0;
        for (T[] array : arrays)
            total += array.length;
        T[] result = Arrays.copyOf(arrays[0], total);
        int pos = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, pos, arrays[i].length);
            pos += arrays[i].length;
        }
        return result;
    }

    public static <T> ArrayList<T> toArrayList(T[] values) {
        ArrayList<T> list = new ArrayList<>(values.length);
        for (T value : values)
            list.add(value);
        return list;
    }
}
