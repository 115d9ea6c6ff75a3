package com.android.airfind.browsersdk.addbookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.valnevio.browsersdk.R;

/**
 * The add-bookmark page's folder field: a spinner whose first entry is the chosen folder and whose
 * second ("Other folder…") asks for the folder picker.
 */
public class FolderSpinner extends Spinner implements AdapterView.OnItemSelectedListener {

    public interface OnOtherFolderListener {
        void onOtherFolder();
    }

    private final ArrayAdapter<String> adapter;
    private OnOtherFolderListener listener;

    public FolderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(context.getString(R.string.bookmarks));
        adapter.add(context.getString(R.string.add_to_other_folder_menu_option));
        setAdapter(adapter);
        setOnItemSelectedListener(this);
    }

    public void setOnOtherFolderListener(OnOtherFolderListener listener) {
        this.listener = listener;
    }

    /** Shows the chosen folder as the first entry and selects it. */
    public void setFolderName(String name) {
        adapter.remove(adapter.getItem(0));
        adapter.insert(name, 0);
        setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1 && listener != null) {
            listener.onOtherFolder();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
