package com.lanlalin.coolsymbols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 贴图：自己的图片(coolsymbols/images/)和已安装表情包assets中的贴图，点击分享
 */
public class SelectImage extends Activity {

	/* 表情包的贴图在其assets的这个文件夹下，png/ 或 gif/ 与 gif-thumb/ */
	static final String PACKAGE_ASSETS = "emoticon";

	GridView gridView;
	RadioGroup sourceGroup;
	FileOperate fileOperate;
	/**
	 * Full paths for own images, bare asset names for a package.
	 */
	String[] fileName;
	String packageName;
	/**
	 * Set only when a package source is shown.
	 */
	Context packageContext;
	/**
	 * True when the package's emoticon folder has a png subfolder, otherwise its stickers are
	 * gifs.
	 */
	boolean png;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_image);

		fileOperate = new FileOperate(this);
		// Only the images folder is needed here, not the symbols file.
		fileOperate.creatFile("coolsymbols/images/", false);

		gridView = (GridView) findViewById(R.id.image_gridView);
		sourceGroup = (RadioGroup) findViewById(R.id.image_source_group);

		// A null tag marks own images; this is always the first button.
		addSource(getString(R.string.my_images), null);
		SharedPreferences emoticonPackageInfo = getSharedPreferences("emoticonPackage", MODE_PRIVATE);
		// Both link lists are joined with "#" into one list. Entries without an id query
		// parameter, including empty ones, are skipped.
		String links = emoticonPackageInfo.getString("feeLink", "") + "#" + emoticonPackageInfo.getString("freeLink", "");
		for (String link : links.split("#")) {
			String id = Uri.parse(link).getQueryParameter("id");
			// Only installed packages become sources.
			if (id != null && SoloUtils.isApkExist(this, id)) {
				try {
					PackageManager pm = getPackageManager();
					addSource(pm.getApplicationLabel(pm.getApplicationInfo(id, 0)).toString(), id);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		sourceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag holds the package name, or null for own images.
				showImages((String) group.findViewById(checkedId).getTag());
			}
		});
		((RadioButton) sourceGroup.getChildAt(0)).setChecked(true);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For png packages the image is shared from
				// coolsymbols/.tmp/<package>/emoticon/<name>.
				String dir = packageName + "/" + PACKAGE_ASSETS + "/";
				// The gif grid shows gif-thumb thumbnails, so the full gif is copied out of assets
				// on each tap, replacing any earlier copy.
				if (packageName != null && !png) {
					/* gif表情包：分享gif/中的贴图，不是gif-thumb/中的缩略图 */
					dir = packageName + "/gif/";
					try {
						fileOperate.writeImageTmpFile(fileOperate.getImageAssetsFileInputStream(PACKAGE_ASSETS + "/gif",
								fileName[position], packageContext), dir, fileName[position]);
					} catch (IOException e) {
						e.printStackTrace();
						// Returns without finishing, so the picker stays open when the copy fails.
						return;
					}
				}
				// Own images already hold their full path in fileName.
				File image = new File(packageName == null ? fileName[position]
						: fileOperate.sdPath + "coolsymbols/.tmp/" + dir + fileName[position]);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
				startActivity(Intent.createChooser(intent, getTitle()));
				// Closes the picker once the chooser has been started.
				finish();
			}
		});
	}

	/**
	 * Buttons appear in call order, so child 0 is own images.
	 */
	private void addSource(String label, String packageName) {
		RadioButton button = new RadioButton(this);
		button.setText(label);
		button.setTag(packageName);
		sourceGroup.addView(button);
	}

	/** packageName为null时显示自己的图片 */
	private void showImages(String packageName) {
		this.packageName = packageName;
		try {
			if (packageName == null) {
				String dir = fileOperate.sdPath + "coolsymbols/images/";
				String[] list = new File(dir).list();
				// list is null when the folder is missing or unreadable, which gives an empty
				// grid.
				fileName = new String[list == null ? 0 : list.length];
				for (int i = 0; i < fileName.length; i++) {
					fileName[i] = dir + list[i];
				}
				// All entries share the same folder prefix, so they sort by file name.
				Arrays.sort(fileName);
				gridView.setAdapter(new ImageListAdapter(fileName, dir, this, this, true));
			} else {
				// If the package is gone, fileName and the grid keep their previous contents.
				packageContext = createPackageContext(packageName, 0);
				png = Arrays.asList(packageContext.getAssets().list(PACKAGE_ASSETS)).contains("png");
				// Asset names only, without the folder.
				fileName = packageContext.getAssets().list(PACKAGE_ASSETS + (png ? "/png" : "/gif-thumb"));
				gridView.setAdapter(new ImageListAdapter(fileName, PACKAGE_ASSETS, this, packageContext, false));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
