/*
 * A text view that opens a modal list popup anchored under itself when clicked. Picking a row
 * copies that row's string into the text and closes the popup. setItems fills the popup and shows
 * the first item, so the shown text is the only record of which item is picked.
 */
package com.belnelia.ffk.live.panel.spinner;

import android.content.Context;
import android.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Text that shows the picked item; a tap opens the item list below it.
 */
public class NiceSpinner extends TextView {
    private final ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        // Anchoring to this view is what places the list right under the text.
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(parent.getItemAtPosition(position).toString());
                popup.dismiss();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
    }

    /**
     * Lists the items; the first one is shown as picked.
     */
    public void setItems(List<String> items) {
        popup.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        // An empty list leaves the text blank instead of reading items.get(0), which would throw.
        setText(items.isEmpty() ? "" : items.get(0));
    }
}
