/*
 * Adapter that shows each string of a fixed array as one text item, choosing the item layout by
 * size, the text size by buttonSize, and the text color by color. Positions index straight into
 * the array, and getItem returns the position itself rather than the string.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SymbolsListAdapter extends BaseAdapter {
	String[] list;
	Context context;
	String color;
	String size;
	String buttonSize;

	public SymbolsListAdapter(Context c, String[] s, String color,
			String size, String buttonSize) {
		this.list = s;
		this.context = c;
		this.color = color;
		this.size = size;
		this.buttonSize = buttonSize;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new item view on each call and returns the inner LinearLayout found by id rather
	 * than the inflated root.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		if (size.equals("normal")) {
			View normal = View
					.inflate(context, R.layout.symbol_item_normal, null);
			layout = (LinearLayout) normal
					.findViewById(R.id.symbol_item_normal_layout);
			TextView normalText = (TextView) normal
					.findViewById(R.id.symbol_item_normal);
			normalText.setText(list[position]);
			// Only in the normal layout does buttonSize matter: "big" gives 30 sp text and a 350
			// pixel width, "normal" gives 18 sp, and any other value keeps the layout's own size.
			if (buttonSize.equals("big")) {
				normalText.setTextSize(30);
				normalText.setWidth(350);
			} else if (buttonSize.equals("normal")) {
				normalText.setTextSize(18);
			}

			setColor(normalText, color);
		} else if (size.equals("big")) {
			View big = View.inflate(context, R.layout.symbol_item_big, null);
			layout = (LinearLayout) big
					.findViewById(R.id.symbol_item_big_layout);
			TextView bigText = (TextView) big
					.findViewById(R.id.symbol_item_big);
			bigText.setText(list[position]);
			// The big layout always uses 13 sp text, whatever buttonSize holds.
			bigText.setTextSize(13);
			setColor(bigText, color);
		}
		return layout;

	}

	/**
	 * Only black, red, blue and green are recognised, as pure RGB primaries; any other name leaves
	 * the color set by the layout.
	 */
	private void setColor(TextView text, String color) {
		if (color.equals("black")) {
			text.setTextColor(Color.rgb(0, 0, 0));
		}
		if (color.equals("red")) {
			text.setTextColor(Color.rgb(255, 0, 0));
		}
		if (color.equals("blue")) {
			text.setTextColor(Color.rgb(0, 0, 255));
		}
		if (color.equals("green")) {
			text.setTextColor(Color.rgb(0, 255, 0));
		}
	}

}
