/*
 * Fragment that shows the user's own symbols: FileOperate reads a saved text, which is split on
 * single spaces and drawn by SymbolsGridView in its "big" style. A button opens CustomSymbols for
 * a result. When that activity returns RESULT_OK, the file is read again and the grid rebuilt, so
 * the saved edits appear without recreating the fragment.
 */
package com.lanlalin.coolsymbols.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.lanlalin.coolsymbols.FileOperate;
import com.lanlalin.coolsymbols.R;

import java.io.IOException;

public class CustomFragment extends Fragment{
	
	Context context;
	FragmentActivity activity;
	SymbolsGridView symbolsGridView;
	ClipboardManager cmb;
	String[] symbols;
	String s;
	GridView gridView;
	Button customButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView =  inflater.inflate(R.layout.symbols_custom_fragment, container, false);
		
		activity = getActivity(); 
        context = activity.getApplicationContext();
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        
        FileOperate symbolFile = new FileOperate(context);
        try {
			s = symbolFile.readFile();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read falls back to "", which split turns into one empty entry rather than
			// an empty array.
			s = "";
		}

        symbolsGridView =  new SymbolsGridView(rootView,activity);
        gridView = (GridView) rootView.findViewById(R.id.symbols_gridView);
	    // Consecutive spaces yield empty entries and trailing ones are dropped: "a  b " becomes
	    // ["a", "", "b"].
	    symbols = s.split(" ");
	    symbolsGridView.create(symbols, "big", gridView);
		
	    customButton = (Button) rootView.findViewById(R.id.custom_symbols);
	    customButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CustomSymbols.class);
				startActivityForResult(intent, 1);//启动第一个custom symbols页面
			}
		});
	    
		return rootView;
	}
	
	   @Override
	   public void onActivityResult(int requestCode, int resultCode, Intent data) { 
	       // Only resultCode is checked, so any child returning RESULT_OK triggers the reload
	       // regardless of requestCode.
	       switch(resultCode) {
	           case Activity.RESULT_OK:
	        	   
	        	   FileOperate symbolFile = new FileOperate(context);
	               try {
	       			s = symbolFile.readFile();
	       		} catch (IOException e) {
	       			// If this read fails, s keeps its previous text and the grid is rebuilt from
	       			// that.
	       			e.printStackTrace();
	       		}
	               symbols = s.split(" ");
	               symbolsGridView.create(symbols,"big",gridView);
	               System.out.println("requestCode--->"+requestCode+"resultCode--->"+resultCode);
	               break;
	           default:
	               break;
	       }
	       super.onActivityResult(requestCode, resultCode, data);  
	   }   

}
