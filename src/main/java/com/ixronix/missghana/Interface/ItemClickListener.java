/*
 * Callback taking the clicked view and its position in a list.
 */
package com.ixronix.missghana.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
