/*
 * Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry here serves:
 * only the members MainActivity calls. A button that, tapped, shows the added buttons (image and
 * text) in a list; tapping one calls its listener with its index.
 */
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends Button {
    private final List<HamButton.Builder> builders = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    /** Every kind of button shows as one row of the list. */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    private void boom() {
        ArrayAdapter<HamButton.Builder> adapter = new ArrayAdapter<HamButton.Builder>(getContext(),
                android.R.layout.select_dialog_item, android.R.id.text1, builders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText(builders.get(position).normalText);
                item.setCompoundDrawablesWithIntrinsicBounds(builders.get(position).normalImageRes, 0, 0, 0);
                item.setCompoundDrawablePadding(24);
                return item;
            }
        };
        new AlertDialog.Builder(getContext()).setAdapter(adapter, (dialog, index) -> {
            if (builders.get(index).listener != null) {
                builders.get(index).listener.onBoomButtonClick(index);
            }
        }).show();
    }
}
