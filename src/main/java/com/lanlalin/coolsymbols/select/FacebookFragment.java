/*
 * Fragment that shows the symbols from the facebook string array in a "big" SymbolsGridView grid
 * and offers a button that opens FacebookSymbolReadme. It also handles the grid's context menu for
 * favourites and clipboard edits. The menu handler reuses the symbols array, DatabaseOperate and
 * clipboard set up in onCreateView, so it depends on the view having been created.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.content.Intent;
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

public class FacebookFragment extends Fragment{
	
	Context context;
	FragmentActivity activity;
	String[] symbols;
	ClipboardManager cmb;
	DatabaseOperate databaseOperate;
	GridView gridView;
	Button facebookReadMeButton;
	SymbolsGridView symbolsGridView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview =  inflater.inflate(R.layout.symbols_facebook_fragment, container, false);
		
		activity = getActivity(); 
        context = activity.getApplicationContext();
        databaseOperate = new DatabaseOperate(context);
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
		symbols = getResources().getStringArray(R.array.facebook);
		gridView = (GridView) rootview.findViewById(R.id.symbols_gridView);
		gridView = (GridView) rootview.findViewById(R.id.symbols_gridView);
		symbolsGridView =  new SymbolsGridView(rootview,activity);
	    symbolsGridView.create(symbols, "big", gridView);
	    
	    facebookReadMeButton = (Button) rootview.findViewById(R.id.facebook_readme);
	    facebookReadMeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is requested, since FacebookSymbolReadme only shows a page and
				// finishes on a tap.
				Intent intent = new Intent(activity,FacebookSymbolReadme.class);
				startActivity(intent);
			}
		});
	    
        return rootview;
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = true;   
		// info.id serves as the array index for every handled item, so grid ids must match
		// positions in symbols.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo(); 
		
		switch (item.getItemId()) {   
		case R.id.add_fav:
        	 databaseOperate.insertFav(symbols[(int) info.id]);
        	 symbolsGridView.showToast((int)info.id, "fav");
             break;
             
		case R.id.select_multiple:
			CharSequence  originalString = cmb.hasText() ? cmb.getText() : "";
        	// Appending keeps what is already copied: "p " plus "q" becomes "p q ". If the
        	// clipboard has no text the base is "", giving "q ".
        	String  newString = symbols[(int)info.id];
        	CharSequence  pastString = originalString + newString + " ";
        	cmb.setText(pastString);
        	Toast.makeText(activity, pastString + getString(R.string.copy), Toast.LENGTH_LONG).show();
        	break;
        	
        case R.id.clean_clipboard:
        	cmb.setText("");
        	Toast.makeText(activity, getString(R.string.clipboard_cleaned), Toast.LENGTH_LONG).show();
        	break;
		
		default:  
			// Any other item id is passed to the base class, and its answer is returned.
			ret = super.onContextItemSelected(item);
			break;  
		}
		return ret;
	}

}
