/*
 * Fragment that shows the emoji grid. Each resource entry is turned from hex code points into a
 * string, and the results go to SymbolsGridView in its "normal" style. Five category buttons
 * scroll the grid to starting positions stored as integer resources, and long-press menu choices
 * are passed to SymbolsGridView.gridItemSelect.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;

import com.lanlalin.coolsymbols.DatabaseOperate;
import com.lanlalin.coolsymbols.R;

public class EmojiFragment extends Fragment{
	
	Context context;
	FragmentActivity activity;
	String[] symbols;
	ClipboardManager cmb;
	DatabaseOperate databaseOperate;
	GridView gridView;
	Button faceButton,natureButton,objectButton,placesButton,symbolsButton;
	SymbolsGridView symbolsGridView;
	String[] emoji;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview =  inflater.inflate(R.layout.symbols_emoji_fragment, container, false);
		
		activity = getActivity(); 
        context = activity.getApplicationContext();
        databaseOperate = new DatabaseOperate(context);
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
        // each entry is a comma-separated list of hex code points
        emoji = getResources().getStringArray(R.array.emoji);
        // symbols keeps the order of the resource array, with one string per entry.
        symbols = new String[emoji.length];
        for(int i=0;i<emoji.length;i++)
        {
        	StringBuilder sb = new StringBuilder();    
        	String[] arr = emoji[i].split(",");
        	for (int j = 0; j < arr.length; j++) {     
        		// Each hex field is one code point, and appendCodePoint writes two UTF-16 chars
        		// for values above 0xFFFF; for example "41,42" gives "AB". A field that is not
        		// valid hex throws NumberFormatException and aborts view creation.
        		int cp = Integer.parseInt(arr[j], 16);      
        		sb.appendCodePoint(cp);     
        		} 
        	symbols[i] = sb.toString();
        }
		
		gridView = (GridView) rootview.findViewById(R.id.symbols_gridView);
		faceButton = (Button) rootview.findViewById(R.id.emojiPeople);
		natureButton = (Button) rootview.findViewById(R.id.emojiNature);
		objectButton = (Button) rootview.findViewById(R.id.emojiObject);
		placesButton = (Button) rootview.findViewById(R.id.emojiPlaces);
		symbolsButton = (Button) rootview.findViewById(R.id.emojiSymbols);
		faceButton.setText("\ud83d\ude04\ud83d\udc66\ud83d\udc96");
		natureButton.setText("\ud83d\udc3c\ud83c\udf38\ud83c\udf01");
		objectButton.setText("\ud83d\udd14\ud83c\udf81\ud83c\udf55");
		placesButton.setText("\ud83c\udfe0\ud83d\ude80\ud83d\udeb2");
		symbolsButton.setText("\ud83d\udd21\u2648\ud83d\udd03");
        faceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button reads its target position from resources at click time, so changing
				// the integer resource moves the jump without code changes.
				gridViewScroll(gridView,getResources().getInteger(R.integer.faceButton));
			}
		});
        natureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridViewScroll(gridView,getResources().getInteger(R.integer.natureButton));
			}
		});
        objectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridViewScroll(gridView,getResources().getInteger(R.integer.objectButton));
			}
		});
        placesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridViewScroll(gridView,getResources().getInteger(R.integer.placesButton));
			}
		});
        symbolsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gridViewScroll(gridView,getResources().getInteger(R.integer.symbolsButton));
			}
		});
        // The scroll listener only logs the last visible position when the scroll state changes,
        // and onScroll does nothing.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int scrollPos = gridView.getLastVisiblePosition();
				System.out.println("scrollPos--->"+scrollPos);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});
        symbolsGridView =  new SymbolsGridView(rootview,activity);
        symbolsGridView.create(symbols, "normal", gridView);
        
        return rootview;
	}
	
	/**
	 * Posting the scroll to the GridView's message queue runs it on the UI thread after work
	 * already queued, such as a pending layout. pos is final so the anonymous Runnable can capture
	 * it.
	 */
	public void gridViewScroll(GridView gv,final int pos)
	{
		 final GridView gridView = gv;   
		 gridView.post(new Runnable() { 
		
		 @Override 
		 public void run() { 
			 gridView.smoothScrollToPosition(pos); 
		 
		 } 
		 
		 }); 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu action is delegated to SymbolsGridView, and super's result is always returned,
		// whatever gridItemSelect did.
		symbolsGridView.gridItemSelect(item, gridView);   
		return super.onContextItemSelected(item);
	}
	
}
