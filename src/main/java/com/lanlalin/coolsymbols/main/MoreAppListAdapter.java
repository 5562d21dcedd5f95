/*
 * Adapts a list of PingStart Ads to rows that show a title, a rating, a description and an icon
 * loaded by Fresco from each ad's icon link. Positions double as item ids, and getItem returns the
 * Ads object that MoreAppFragment's click listener casts. Each getView call inflates a new row and
 * stores its child views in fields that the next call overwrites.
 */
package com.lanlalin.coolsymbols.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanlalin.coolsymbols.GetAdData;
import com.lanlalin.coolsymbols.R;
import com.pingstart.adsdk.model.Ads;

import java.util.ArrayList;

public class MoreAppListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Ads> list;
	private LayoutInflater inflater;
	
	GetAdData getAdData;
	
	SimpleDraweeView iconImageView;
	TextView titleTextView;
	RatingBar ratingBar;
	
	TextView descriptionTextView;
	LinearLayout appItem;
	
	int adPosition;
	
	String iconLink;
	Bitmap iconBm;

	public MoreAppListAdapter(Context context, ArrayList<Ads> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		getAdData = new GetAdData();
		this.context = context;
	}

	@Override
	public int getCount() {
		// list must be non-null because its size is read directly; an empty list gives an empty
		// ListView.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call with no parent, and convertView is not used.
		View view = inflater.inflate(R.layout.more_app_fragment_item, null);
		
		iconImageView = (SimpleDraweeView) view.findViewById(R.id.app_icon);
		titleTextView = (TextView) view.findViewById(R.id.app_title);
		ratingBar = (RatingBar) view.findViewById(R.id.app_rating);
		descriptionTextView = (TextView) view.findViewById(R.id.app_description);
		appItem = (LinearLayout) view.findViewById(R.id.app_item);
		
		/*对ListView中的每个item进行配置*/
		titleTextView.setText(list.get(position).getTitle());
		// getRatings is cast because RatingBar.setRating takes a float.
		ratingBar.setRating((float) list.get(position).getRatings());
		descriptionTextView.setText(list.get(position).getDescription());
		
		
		/*加载图标*/
		iconLink = list.get(position).getIcon_link();
		// The link is parsed as given; Fresco then fetches and decodes the image asynchronously,
		// and autoplay starts animated icons on their own.
		Uri uri = Uri.parse(iconLink);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setAutoPlayAnimations(true)
				.build();
		iconImageView.setController(controller);

		return view;
	}
}
