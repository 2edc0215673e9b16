/*
 * Stand-in for androidhintspinner's HintSpinner (see HintAdapter.java): reports a chosen item with
 * its position in the data list.
 */
package me.srodrigo.androidhintspinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class HintSpinner<T> {

    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    public void init() {
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0)
                    callback.onItemSelected(position - 1, adapter.data.get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
