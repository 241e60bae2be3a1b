package com.galrolor.quantum.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.galrolor.quantum.entities.Currency;

import java.util.ArrayList;

/**
 * Adaptador del spinner de monedas, cada fila muestra el nombre de la moneda (Currency.toString)
 */
public class SpinnerCurrencyAdapter extends ArrayAdapter<Currency> {

	/**
	 * ArrayAdapter keeps this list rather than a copy, so later changes to it show once the
	 * adapter is notified.
	 */
	public SpinnerCurrencyAdapter(Context context, int resource,
			ArrayList<Currency> currencies) {
		super(context, resource, currencies);
	}
}
