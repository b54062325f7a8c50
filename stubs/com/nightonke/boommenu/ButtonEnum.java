/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry here serves:
 * only the members MainActivity calls. The kinds of boom button; the stand-in lists every kind alike.
 */
package com.nightonke.boommenu;

public enum ButtonEnum {
    Ham
}
