/*
 * Callback contract: onDelete and isCandelete take a position, onBack takes nothing.
 */
package com.dordaren.base.view;

public interface  OnDeleteListioner {
    void onDelete(int position);
    void onBack();
    boolean isCandelete(int position);
}
