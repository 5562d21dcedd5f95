/*
 * Loads a fixed resource array of general symbols into a grid and handles the grid's context menu
 * by indexing into that same array. The menu can save the symbol as a favourite, append it to the
 * clipboard followed by a space, or empty the clipboard.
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

public class GeneralFragment extends Fragment {
	GridView gridView;
	FragmentActivity activity;
	Context context;
	String[] symbols;
	DatabaseOperate databaseOperate;
	ClipboardManager cmb;
	SymbolsGridView symbolsGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.symbols_general_fragment, container, false);

		// 获取数据库实例和剪贴板实例
		activity = getActivity();
		// Database and clipboard come from the application context, while toasts use the activity.
		context = activity.getApplicationContext();
		databaseOperate = new DatabaseOperate(context);
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		// 取数组
		symbols = getResources().getStringArray(R.array.general);

		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		gridView = (GridView) view.findViewById(R.id.symbols_gridView);
		symbolsGridView = new SymbolsGridView(view, activity);
		symbolsGridView.create(symbols, "normal", gridView);

		
		return view;
	}
	
	// 处理GridView上下文菜单的选项
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info's id is cast to int and used as the array index, which holds only while
		// adapter ids equal positions.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {

		// 点击收藏夹图标
		case R.id.add_fav:
			databaseOperate.insertFav(symbols[(int) info.id]);
			symbolsGridView.showToast((int) info.id, "fav");
			break;
		case R.id.select_multiple:
			// With no clipboard text, the new content starts empty. Otherwise the CharSequence is
			// turned into a String, and the symbol and a space are added after it.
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
			// Items this switch does not handle go to the base class, and the handled ones reach
			// the final return true, which marks the event consumed.
			return super.onContextItemSelected(item);
		}
		
		return true;
	}

}
