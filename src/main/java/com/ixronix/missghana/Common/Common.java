/*
 * Holds one static DrawerItems reference that any class can read or replace.
 */
package com.ixronix.missghana.Common;

import com.ixronix.missghana.models.DrawerItems;

public class Common {

    public static DrawerItems currentItem;
    public Common(){

    }

}
