/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry here serves:
 * only the members MainActivity calls. Told which added button was tapped, by its index.
 */
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
