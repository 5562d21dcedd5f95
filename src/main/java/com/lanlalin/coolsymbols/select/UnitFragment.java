/*
 * Shows the unit symbols from R.array.unit in a grid with the "normal" size, and leaves binding
 * and single taps to SymbolsGridView. Its own context-item handler copies, clears the clipboard or
 * adds a favourite using the same array that it passed to the grid.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.R;

public class UnitFragment extends Fragment{
	
	FragmentActivity activity; 
	
	Context context;

	DatabaseOperate databaseOperate;
	
	ClipboardManager cmb;
	GridView gridView;
	
	String[] symbols;
	
	
	SymbolsGridView symbolsGridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.symbols_unit_fragment, container,
				false);
		
		activity = getActivity();
		context = activity.getApplicationContext();
		databaseOperate = new DatabaseOperate(context);
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// This array is also passed to SymbolsGridView, so menuInfo.id indexes the same data in
		// both classes.
		symbols = getResources().getStringArray(R.array.unit);
		
		
		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		
		symbolsGridView = new SymbolsGridView(view,activity);
		symbolsGridView.create(symbols,"normal",gridView);
		return view;
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only select_multiple, clean_clipboard and add_fav are handled here. Other items go to
		// the Fragment default, which returns false.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.select_multiple:
			// Appends the symbol and a space to the existing clipboard text, or to "" when the
			// clipboard is empty.
			CharSequence c = cmb.hasText() ? cmb.getText() : "";
			c = c + symbols[(int) menuInfo.id] + " ";
			cmb.setText(c);
			Toast.makeText(activity, c + getString(R.string.copy), Toast.LENGTH_LONG).show();
			return true;

		case R.id.clean_clipboard:
			cmb.setText("");
			Toast.makeText(activity, getString(R.string.clipboard_cleaned), Toast.LENGTH_LONG).show();
			return true;
		case R.id.add_fav:

			databaseOperate.insertFav(symbols[(int) menuInfo.id]);
			symbolsGridView.showToast((int) menuInfo.id, "fav");
			return true;
		default:
			return super.onContextItemSelected(item);
		}

	}
}
