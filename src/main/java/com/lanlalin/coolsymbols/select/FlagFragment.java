/*
 * Builds a grid of flag emoji from a resource array of hexadecimal code points. It then handles
 * the grid's context menu: saving a symbol as a favourite, appending it to the clipboard, or
 * clearing the clipboard. The menu indexes the symbols array filled in onCreateView, so
 * onCreateView must have run before any menu choice arrives.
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

public class FlagFragment extends Fragment {
	GridView gridView;
	FragmentActivity activity;
	Context context;
	String[] emoji;
	String[] symbols;
	String s1, s2;
	ClipboardManager cmb;
	DatabaseOperate databaseOperate;
	SymbolsGridView symbolsGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.symbols_flag_fragment, container, false);

		// 获取数据库实例和剪贴板实例
		activity = getActivity();
		// The database helper and clipboard service are built from the application context, while
		// the activity itself is kept for toasts and the grid helper.
		context = activity.getApplicationContext();
		databaseOperate = new DatabaseOperate(context);
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		emoji = getResources().getStringArray(R.array.emoji_flag);
		symbols = new String[emoji.length];

		for (int i = 0; i < emoji.length; i++) {
			StringBuilder sb = new StringBuilder();
			// Each entry is a comma-separated list of hex code points, so "41,42" parses to 0x41
			// and 0x42 and yields "AB". Any part that is not valid hex makes parseInt throw
			// NumberFormatException.
			String[] emojiArray = emoji[i].split(",");
			for (int j = 0; j < emojiArray.length; j++) {
				sb.appendCodePoint(Integer.parseInt(emojiArray[j], 16));
			}
			symbols[i] = sb.toString();

		}

		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		symbolsGridView = new SymbolsGridView(view, activity);
		symbolsGridView.create(symbols, "normal", gridView);

		return view;
	}

	public boolean onContextItemSelected(MenuItem item) {
		// info.id is cast to int and used as an index into symbols, so the adapter's item ids must
		// match array positions.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {

		case R.id.add_fav:
			//完成添加至收藏夹
			databaseOperate.insertFav(symbols[(int) info.id]);
			symbolsGridView.showToast((int) info.id, "fav");
			break;
		case R.id.select_multiple:
			// The picked symbol plus a space is appended after the current clipboard text, so
			// repeated picks build a list: "x " then "x y ".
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
