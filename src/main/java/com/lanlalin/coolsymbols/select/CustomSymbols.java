/*
 * Activity for editing the custom symbol text: it loads the saved file into an EditText. Submit
 * writes the edited text back and returns RESULT_OK so CustomFragment reloads its grid. Cancel
 * closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.lanlalin.coolsymbols.select;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlalin.coolsymbols.FileOperate;
import com.lanlalin.coolsymbols.R;

import java.io.IOException;

public class CustomSymbols extends FragmentActivity{
	
	EditText editSymbols;
	Button submit,canncel;
	String symbols;
	FileOperate symbolFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_symbols);
		
		symbolFile = new FileOperate(this);
		try {
			symbols = symbolFile.readFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		editSymbols = (EditText) findViewById(R.id.editSymbols);
		editSymbols.setText(symbols);
		
		submit = (Button) findViewById(R.id.submit);
		canncel = (Button) findViewById(R.id.canncel);
		submit.setOnClickListener(new submitListener());
		canncel.setOnClickListener(new canncelListener());
		
	}
	

	public class submitListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			symbols = editSymbols.getText().toString();
			try {
				// The write comes before setResult, so RESULT_OK is reported only once the file
				// holds the new text.
				symbolFile.writeFile(symbols, CustomSymbols.this);
				setResult(Activity.RESULT_OK);
				System.out.println("symbols--->"+symbols);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			finish();
		}

	}
	
	public class canncelListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			finish();
		}

	}
	
}
