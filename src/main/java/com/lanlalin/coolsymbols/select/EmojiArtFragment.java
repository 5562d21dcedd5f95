/*
 * Fragment that lists one emoji-art collection. The collection name arrives in the arguments under
 * "packageName", EmojiArtUtil.getEmojiArt turns it into an array of texts, and a SimpleAdapter
 * shows each text in the list. Tapping an entry copies it to the clipboard, shows a toast through
 * SymbolsGridView and finishes the hosting activity. The back button swaps the list container back
 * to EmojiArtListFragment.
 */
package com.lanlalin.coolsymbols.select;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.select.emojiart.EmojiArtListFragment;
import com.lanlalin.coolsymbols.select.emojiart.EmojiArtUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class EmojiArtFragment extends Fragment{
	
	String[] symbols;
	EmojiArtListFragment emojiArtListFragment;
	Context context;
	FragmentActivity activity;
	ListView listView;
	Button backButton;
	ClipboardManager cmb;
	SymbolsGridView symbolsGridView;
	EmojiArtUtil emojiArtUtil;
	String emojiArtPackagName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.symbols_emoji_art_fragment, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.emojiart_listview);
		backButton = (Button) rootView.findViewById(R.id.emoji_art_back);
		backButton.setOnClickListener(new backButtonListener());
		
		activity = getActivity(); 
        context = activity.getApplicationContext();
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        symbolsGridView =  new SymbolsGridView(rootView,activity);
        emojiArtUtil = new EmojiArtUtil(activity);
        // getArguments() must be non-null and carry "packageName", so whoever creates this
        // fragment has to set that Bundle before it is shown.
        emojiArtPackagName = getArguments().getString("packageName");
        symbols = emojiArtUtil.getEmojiArt(emojiArtPackagName);
        
        // Each row is a one-key map, and SimpleAdapter binds its "emojiArt" value into the
        // emoji_art_item view of emoji_art_list_item.
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();    
        for(int i=0;i<symbols.length;i++)
        {
        	 HashMap<String, String> map = new HashMap<String, String>();    
             map.put("emojiArt", symbols[i]);  
             mylist.add(map); 
        }
        
        SimpleAdapter sa=new SimpleAdapter(getActivity(),mylist,R.layout.emoji_art_list_item,
            new String[] {"emojiArt"}, 
            new int[] {R.id.emoji_art_item});
        listView.setAdapter(sa); 
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Math.random() * 5, truncated, gives 0 to 4 evenly. Cases 2 and 3 append a
				// newline and a fixed sign-off, so about 2 in 5 copies carry it.
				int random = (int)(Math.random() * 5);
				System.out.println("random--->"+random);
				switch (random) {
				case 2:
					cmb.setText(symbols[position] + "\n Send by Coolsymbols");
					break;
				case 3:
					cmb.setText(symbols[position] + "\n Send by Coolsymbols");
					break;
				default:
					cmb.setText(symbols[position]);
					break;
				}
				symbolsGridView.showToast(symbols[position]);
				// The whole activity closes after copying, not just this fragment.
				activity.finish();
				
			}
        	
        });
		
        System.out.println("getArguments--->"+getArguments().getString("packageName"));
        
        return rootView;
	}
	
	/**
	 * Reads a text asset line by line and rejoins the lines with "\n", adding one after the last
	 * line: "ab\ncd" returns "ab\ncd\n". Any failure, such as a missing asset, is logged and "" is
	 * returned, and try-with-resources closes the reader either way.
	 */
	public String getFromAssets(String fileName){ 
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) )) { 
        	BufferedReader bufReader = new BufferedReader(inputReader); 
        	String line = ""; 
        	String Result = ""; 
        	while((line = bufReader.readLine()) != null) 
        		Result += line + "\n"; 
        	return Result; 
        } 
        catch (Exception e) { 
        	e.printStackTrace(); 
        } 
        
        return ""; 
      }


	
	public class backButtonListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			FragmentManager fm = getActivity().getSupportFragmentManager(); 
	       	FragmentTransaction ft = fm.beginTransaction(); 
	       	emojiArtListFragment = new EmojiArtListFragment();
	       	// Replacing the content of R.id.symbols_list_fragment removes this fragment. No
	       	// back-stack entry is added, so the system Back key will not return to this list.
	       	ft.replace(R.id.symbols_list_fragment,emojiArtListFragment); 
	       	ft.commit(); 
			
		}
		
	}

}
