/*
 * Binds an array of symbol strings to a GridView and handles taps and context-menu actions for the
 * fragment that owns the grid. A tap copies the symbol, records it as recent, shows a toast and
 * finishes the hosting activity. Menu actions append to the clipboard, clear it, or add and remove
 * favourites. create() sets the symbols field that both the tap and menu paths index, so it must
 * run first. Calling it again, as favourite deletion does, changes the array those paths read.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.ListStyle;
import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.SymbolsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SymbolsGridView{
	
	View view;
	String[] symbols;
	Context context;
	FragmentActivity activity;
	ClipboardManager cmb;
	DatabaseOperate dbOperate;
	
	public SymbolsGridView(View view, FragmentActivity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.view = view;
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		dbOperate = new DatabaseOperate(context);
	}
	
	
	
	/**
	 * The "buttonSize" preference is applied first, then the size argument overrides the column
	 * width. For example, "big" in preferences with size "big" gives 5 columns, width 120 and
	 * spacing 20. Any other size leaves the width set by the preference step. Registering the grid
	 * makes long-press open the activity's context menu.
	 */
	public void  create(String[] symbolArray,String size,GridView gridView){
		symbols = symbolArray;
		
		SharedPreferences sp = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
		String buttonSize = sp.getString("buttonSize", "normal");
		
		ArrayList<HashMap<String, Object>> symbolItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < symbols.length; i++) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("symbol", symbols[i]);
			symbolItem.add(map);
		}

		if (buttonSize.equals("big")) {
			gridView.setNumColumns(5);
			gridView.setColumnWidth(100);
			gridView.setHorizontalSpacing(20);
		}
		
		
		if(size.equals("normal")){
			gridView.setColumnWidth(100);
		}
		if(size.equals("big")){
			gridView.setColumnWidth(120);
		}
		ListStyle ls = new ListStyle();
	
		
		String color = ls.getListStyle(context);
	
		SymbolsListAdapter sa = new SymbolsListAdapter(context, symbols,color,size,buttonSize);
		
		gridView.setAdapter(sa);
	
		
		gridView.setOnItemClickListener(new ItemClickListener());
		activity.registerForContextMenu(gridView);
	}
	
	/**
	 * index points into symbols. An operate value other than "copy", "fav" or "delFav" leaves the
	 * message text as the layout defines it.
	 */
	public void showToast(int index, String operate) {

		final View toastRoot = activity.getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
		TextView symbol = (TextView) toastRoot.findViewById(R.id.toast_symbol);
		if (operate.equals("copy"))
			message.setText(R.string.copy);
		if (operate.equals("fav"))
			message.setText(R.string.add_favorite);
		if (operate.equals("delFav"))
			message.setText(R.string.del_favorite);
		symbol.setText(symbols[index]);
		

		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.setView(toastRoot);
		toast.show();

	}
	
	/**
	 * The parameter shadows the symbols field. The given text is shown as-is with the copy
	 * message.
	 */
	public void showToast(String symbols) {

		final View toastRoot = activity.getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toast_message);
		TextView symbol = (TextView) toastRoot.findViewById(R.id.toast_symbol);
		symbol.setTextSize(20);
		message.setText(R.string.copy);
		symbol.setText(symbols);
		Toast toast = new Toast(activity);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.setView(toastRoot);
		toast.show();

	}

	/**
	 * c starts as the current clipboard text, or "" when it is empty. menuInfo.id is cast to an
	 * int and used as an index into symbols, so the adapter's item ids must match array positions.
	 */
	public boolean gridItemSelect(MenuItem item,GridView gridView) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		CharSequence c = cmb.hasText() ? cmb.getText() : "";
		
		// line feed character
		int num = 0x000A;
        StringBuilder sb = new StringBuilder();
        sb.appendCodePoint(num);
        
		switch (item.getItemId()) {
		case R.id.select_multiple:
			// Appends the symbol and a space. For example, clipboard "★ " plus "♥" becomes "★ ♥ ".
			c = c + symbols[(int) menuInfo.id] + " ";
			cmb.setText(c);
			Toast.makeText(activity, c + activity.getString(R.string.copy), Toast.LENGTH_LONG).show();
			
			return true;
		case R.id.select_multiple_with_enterkey:
		
            // Appends the symbol followed by a line feed, so the next appended symbol starts on a
            // new line.
            c = c+ symbols[(int) menuInfo.id] + sb.toString();
            cmb.setText(c);
			Toast.makeText(activity, c + activity.getString(R.string.copy), Toast.LENGTH_LONG).show();
			return true;
		case R.id.enter_key:
			
			// Adds only a line break to whatever is already on the clipboard.
			c = c + sb.toString();
			cmb.setText(c);
			Toast.makeText(activity, c + activity.getString(R.string.copy), Toast.LENGTH_LONG).show();
			return true;
			
		case R.id.clean_clipboard:
			cmb.setText("");
			Toast.makeText(activity, activity.getString(R.string.clipboard_cleaned), Toast.LENGTH_LONG).show();
			return true;
			
		case R.id.add_fav:
			dbOperate.insertFav(symbols[(int) menuInfo.id]);
			showToast((int) menuInfo.id, "fav");
			// Shows the favourites tab as soon as there is a favourite, in case it was hidden at
			// startup.
			Button favButton = (Button)activity.findViewById(R.id.fav_button);
			if(favButton.getVisibility() == View.GONE){
				favButton.setVisibility(View.VISIBLE);
			}
			
			return true;
		case R.id.del_fav:
			dbOperate.delFav(symbols[(int) menuInfo.id]);
			
			// Favourites are stored as one string separated by "||". After deletion the list is
			// re-read and the grid rebuilt with size "big", so the removed symbol disappears and
			// symbols now holds the new array.
			String[] s = dbOperate.readFav().split("\\|\\|");
			showToast((int) menuInfo.id, "delFav");
			
			create(s,"big",gridView);
			
			System.out.println("s.length--->" + s.length);
			
			return true;
	
		default:
			break;

		}
		// Every path returns true, including unknown items, so the menu event is always reported
		// as handled.
		return true;

		
	}
	
	public class ItemClickListener implements  AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// This local instance shadows the dbOperate field.
			DatabaseOperate dbOperate = new DatabaseOperate(context);
			
			cmb.setText(symbols[position]);

			String recentSymbol = symbols[position];
			dbOperate.insertRecent(recentSymbol);

			showToast(position, "copy");

			// The activity closes right after a single tap copies a symbol.
			activity.finish();
		}
		
	}

}
