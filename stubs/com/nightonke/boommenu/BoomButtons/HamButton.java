/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry here serves:
 * only the members MainActivity calls. A Ham button's text, image and listener.
 */
package com.nightonke.boommenu.BoomButtons;

public class HamButton {

    public static class Builder {
        public String normalText = "";
        public int normalImageRes;
        public OnBMClickListener listener;

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        public Builder normalImageRes(int imageRes) {
            normalImageRes = imageRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
