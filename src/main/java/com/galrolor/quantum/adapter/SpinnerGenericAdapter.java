/*
 * Lets a spinner list {id, name, ...} string rows by name: ArrayAdapter builds both the closed
 * view and each drop-down row, and showName then writes element 1 of the row as the text.
 */
package com.galrolor.quantum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adaptador de spinner para filas {id, nombre, ...}, cada fila muestra el nombre (índice 1)
 */
public class SpinnerGenericAdapter extends ArrayAdapter<String[]> {

	public SpinnerGenericAdapter(Context context, int resource,
			ArrayList<String[]> rows) {
		super(context, resource, rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showName(position, super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showName(position, super.getDropDownView(position, convertView, parent));
	}

	/**
	 * The layout resource's root must be a TextView, and each row needs at least two elements, or
	 * the cast or the index fails.
	 */
	private View showName(int position, View view) {
		((TextView) view).setText(getItem(position)[1]);
		return view;
	}
}
