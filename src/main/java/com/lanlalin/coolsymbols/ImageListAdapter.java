package com.lanlalin.coolsymbols;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 贴图列表基本码
 */
public class ImageListAdapter extends BaseAdapter {

	Uri uri;
	ImageRequest request;
	Context context, emoticonPackageContext;
	String[] fileName;
	String path;
	FileOperate fileOperate;
	boolean customImage;


	/**
	 * The asset path becomes its png or gif-thumb subfolder. If both exist, the later one in the
	 * listing wins. If neither exists or the listing fails, the field stays unset.
	 */
	public ImageListAdapter(String[] fileName, String path, Context context, Context emoticonPackageContext, boolean customImage) {
		this.fileName = fileName;
		this.context = context;

		try {
			String[] folders = emoticonPackageContext.getAssets().list(path);
			for (int i = 0; i < folders.length; i++) {
				Log.i("s-->", folders[i]);
				if (folders[i].equals("png")) {
					this.path = path + "/png";
				} else if (folders[i].equals("gif")) {
					this.path = path + "/gif-thumb";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.customImage = customImage;
		this.emoticonPackageContext = emoticonPackageContext;
	}

	@Override
	public int getCount() {
		return fileName.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!customImage) {
			String packageNamePath = emoticonPackageContext.getPackageName() + "/";
			// Only the first segment is kept, e.g. "abc/png" gives "abc".
			String assetsFolder = path.split("/")[0];
			String tempFilePath = packageNamePath + assetsFolder + "/";

			// Each call copies the asset to a temp file so Fresco can load it by file URI.
			// Directories are created parent first. Example: package "p", path "abc/png", file
			// "x.png" gives sdPath + "coolsymbols/.tmp/p/abc/x.png".
			fileOperate = new FileOperate(context);
			fileOperate.creatFile("coolsymbols/", false);
			fileOperate.creatFile("coolsymbols/" + ".tmp/", false);
			fileOperate.creatFile("coolsymbols/.tmp/" + packageNamePath, false);
			fileOperate.creatFile("coolsymbols/.tmp/" + packageNamePath + assetsFolder + "/", false);
			Log.i("path", "coolsymbols/.tmp/" + packageNamePath + assetsFolder + "/");

			InputStream in = fileOperate.getImageAssetsFileInputStream(path, fileName[position], emoticonPackageContext);
			try {
				fileOperate.writeImageTmpFile(in, tempFilePath, fileName[position]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			String filePath = fileOperate.sdPath + "coolsymbols/.tmp/" + tempFilePath + fileName[position];
			uri = Uri.fromFile(new File(filePath));
			request = ImageRequestBuilder.newBuilderWithSource(uri).build();
		} else if (customImage) {
			// In custom mode the fileName entries are file-system paths, not asset names.
			uri = Uri.parse("file:///" + fileName[position]);
			request = ImageRequestBuilder.newBuilderWithSource(uri).build();
			Log.i("uri", uri.toString());
		}

		// convertView is never reused, so every call inflates and copies again.
		View itemView = View.inflate(context, R.layout.image_item, null);

		LinearLayout layout =  (LinearLayout)itemView.findViewById(R.id.image_item_layout);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.image_item);
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setAutoPlayAnimations(true)
				.build();
		simpleDraweeView.setController(controller);

		return layout;
	}

	/**
	 * 显示/预览 贴图
	 * @param context
	 * @param fileName
	 * @return 位图
	 */
	public Bitmap getImage(Context context, String fileName) {
		Bitmap image = null;
		if (!customImage) {
			AssetManager am = context.getResources().getAssets();
			try {
				InputStream is = am.open(fileName);
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (customImage) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This decodes at half width and height, e.g. 1000x800 becomes 500x400.
			options.inSampleSize = 2;
			image = BitmapFactory.decodeFile(fileName, options);
			System.out.println("filePath-->" + fileName);
		}
		return image;
	}

}
