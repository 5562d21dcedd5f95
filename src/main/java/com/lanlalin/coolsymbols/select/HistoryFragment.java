/*
 * Shows recently used symbols, read from the database as one "||"-delimited string, in a grid. The
 * grid has the same favourite and clipboard context menu as the other symbol tabs. A clear button
 * wipes the stored history and closes the host activity instead of rebuilding the grid in place.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.R;

public class HistoryFragment extends Fragment {
	GridView gridView;
	FragmentActivity activity;
	Context context;
	String[] symbols;
	DatabaseOperate databaseOperate;
	ClipboardManager cmb;
	Button clearHistoryButton;
	SymbolsGridView symbolsGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.symbols_history_fragment, container, false);

		// 获取数据库实例和剪贴板实例
		activity = getActivity();
		context = activity.getApplicationContext();

		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		databaseOperate = new DatabaseOperate(context);
		String s = databaseOperate.readRecent();
		// Splitting on the escaped pattern cuts at each literal "||", so "a||b||c" yields three
		// symbols.
		symbols = s.split("\\|\\|");

		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		symbolsGridView = new SymbolsGridView(view, activity);
		symbolsGridView.create(symbols, "big", gridView);

		clearHistoryButton = (Button) view.findViewById(R.id.clear_history);
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the stored history is cleared; the symbols array still holds the old
				// entries, and finish() then closes the activity right after the toast.
				databaseOperate.clearRecentSymbols();
				Toast.makeText(activity, getString(R.string.clear_history), Toast.LENGTH_LONG).show();
				activity.finish();
			}
		});
		
		return view;
	}
	

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		
		case R.id.add_fav:
			//完成添加至收藏夹
			databaseOperate.insertFav(symbols[(int) info.id]);
			// info.id doubles as the index into symbols, so it must equal the item's position in
			// the split array.
			symbolsGridView.showToast((int) info.id, "fav");
			break;
		case R.id.select_multiple:
			// Existing clipboard text, or an empty string when there is none, gets the symbol and
			// a trailing space appended, so repeated picks accumulate.
			String originalString = cmb.hasText() ? cmb.getText() + "" : "";
			String pastString = originalString + symbols[(int) info.id] + " ";
			cmb.setText(pastString);
			Toast.makeText(activity, pastString + this.getString(R.string.copy), Toast.LENGTH_LONG).show();
			break;
		case R.id.clean_clipboard:
			cmb.setText("");
			Toast.makeText(activity, this.getString(R.string.clipboard_cleaned), Toast.LENGTH_LONG).show();
			break;
		default:
			return super.onContextItemSelected(item);
		}		
		return true;
	}

}
