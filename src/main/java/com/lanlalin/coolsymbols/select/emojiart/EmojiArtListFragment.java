package com.lanlalin.coolsymbols.select.emojiart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lanlalin.coolsymbols.R;
import com.lanlalin.coolsymbols.select.EmojiArtFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Emoji art包列表，点击打开该包
 */
public class EmojiArtListFragment extends Fragment {

	String[] packageName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.symbols_emoji_art_list_fragment, container, false);

		EmojiArtUtil util = new EmojiArtUtil(getActivity());
		packageName = util.readPackageName();

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < packageName.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("icon", util.getIconPath(packageName[i]));
			map.put("name", packageName[i]);
			list.add(map);
		}

		ListView listView = (ListView) rootView.findViewById(R.id.emoji_art_package_listview);
		listView.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.emoji_art_package_item,
				new String[] { "icon", "name" },
				new int[] { R.id.emoji_art_package_icon, R.id.emoji_art_package_name }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EmojiArtFragment emojiArtFragment = new EmojiArtFragment();
				Bundle args = new Bundle();
				args.putString("packageName", packageName[position]);
				emojiArtFragment.setArguments(args);
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.symbols_list_fragment, emojiArtFragment).commit();
			}
		});
		return rootView;
	}
}
