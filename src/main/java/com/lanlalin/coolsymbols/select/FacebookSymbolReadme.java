/*
 * Activity that shows the facebook_readme layout and closes when its background LinearLayout is
 * tapped, returning to the screen that started it.
 */
package com.lanlalin.coolsymbols.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlalin.coolsymbols.R;

public class FacebookSymbolReadme extends Activity {
	
	LinearLayout facebookReadmeBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_readme);
		
		facebookReadmeBackground = (LinearLayout) findViewById(R.id.facebook_readme_background);
		// The whole background is the close target, so a tap anywhere it covers dismisses the
		// page.
		facebookReadmeBackground.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
