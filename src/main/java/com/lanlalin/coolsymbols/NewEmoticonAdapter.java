/*
 * Feeds the emoticon grid. Each cell loads a remote image named icon[position] through Fresco with
 * animations playing automatically, and a tap opens link[position] with an ACTION_VIEW intent. The
 * count comes from icon, so link must have at least as many entries.
 */
package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class NewEmoticonAdapter extends BaseAdapter{

	Context context;
	
	String[] icon;
	String[] link;
	
	FileOperate fileOperate;
	
	public NewEmoticonAdapter(Context context, String[] icon, String[] link) {
		this.context = context;
		this.icon = icon;
		this.link = link;
		
		fileOperate = new FileOperate(context);
	}
	
	

	@Override
	public int getCount() {
		return icon.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new cell and starts a new image
		// request.
		View view = View.inflate(context, R.layout.more_emoticon_item, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.more_emoticon_item_layout);
		SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.more_emoticon_item);
		
		Uri uri = Uri.parse("http://www.emoticon-host.example/images/"+icon[position]);
		Log.i("image_link", uri.toString());
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();  
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
		    .setImageRequest(request)
		    .setAutoPlayAnimations(true)
		    .build(); 
		image.setController(draweeController);
		
		// The position is stored as the view's id so the click handler can read back which link to
		// open.
		image.setId(position);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i = v.getId();
				Uri uri = Uri.parse(link[i]);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);
			}

		});
		
		// This returns the inner layout found in the inflated view, not the inflated root.
		return layout;
	}
	

}
