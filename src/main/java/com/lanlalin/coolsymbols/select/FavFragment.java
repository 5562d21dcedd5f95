/*
 * Shows the saved favourite symbols in a grid. When the view is built, one delimited string is
 * read from the database and split into symbols, and the symbols are handed to SymbolsGridView.
 * That same helper instance later handles the grid's context-menu choices.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.R;

public class FavFragment extends Fragment {
	GridView gridView;
	FragmentActivity activity;
	Context context;
	DatabaseOperate dbOperate;
	String[] symbols;
	SymbolsGridView symbolsGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.symbols_fav_fragment, container, false);

		activity = getActivity();
		context = activity.getApplicationContext();
		
		//从数据库中读取fav data
		dbOperate = new DatabaseOperate(context);
		String s = dbOperate.readFav();
		// The regex escapes the pipe, so the string is cut at each literal "||"; "a||b" gives
		// {"a","b"}.
		symbols = s.split("\\|\\|"); 
		System.out.println("favsymbols--->"+s);
		
		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		symbolsGridView = new SymbolsGridView(view, activity);
		symbolsGridView.create(symbols, "big", gridView);

		return view;
	}
	
	public boolean onContextItemSelected (MenuItem item){
		// Context-menu handling is left to SymbolsGridView, and the value returned is whatever the
		// base Fragment returns.
		symbolsGridView.gridItemSelect(item, gridView);
		return super.onContextItemSelected(item);
	}


	
}
