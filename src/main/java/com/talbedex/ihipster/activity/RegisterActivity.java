/*
 * Registration screen built on LoginActivity. It first shows the page under html/agb in a WebView
 * with an accept button. The first tap swaps the heading and page to the data-security text and
 * rebinds the same button, and the second tap moves the ViewSwitcher to its next child. The
 * register button sends the inherited user name and password getters' values, plus the email typed
 * here, through the inherited loginController.
 */
package com.talbedex.ihipster.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.helpers.Util;

import java.io.IOException;

import org.json.JSONException;

public class RegisterActivity extends LoginActivity {
	ViewSwitcher switcher;

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_register);
        
        FontUtils.setCustomFont(findViewById(R.id.topView), getAssets()); // Apply Dosis Font...
        
        switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
         
        // This button keeps the login screen's id but starts registration here.
        Button button =(Button) findViewById(R.id.loginActivity_ButtonLogin);
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onRegisterButtonClicked();
			}
		});
        
         Button button1 =(Button) findViewById(R.id.agbAcceptButton);
        
        button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onAGBAcceptButtonClicked();				
			}
		});
        
        WebView wv = (WebView) findViewById(R.id.WebView01);
        
        String file = getBestHTMLFileFor("html/agb");
        
        // HTML laden
        wv.loadUrl(file);
	}
	
	/**
	 * Picks the page for the device language. Opening and at once closing the asset only checks
	 * that the file exists. For language code X it returns path/X.html when that asset exists, and
	 * otherwise path/en.html.
	 */
	private String getBestHTMLFileFor(String path) {
		
		AssetManager mg = getResources().getAssets();
		
		String language = Util.deviceToAPILanguage();
		
		String testPath = path+"/"+language+".html";
		
		try
		{
		 mg.open(testPath).close();
		}
		catch (IOException e) {
			return "file:///android_asset/"+path+"/en.html";
		}
		
		return "file:///android_asset/"+testPath;
	}
	
	protected void onAGBAcceptButtonClicked() {
		Button button =(Button) findViewById(R.id.agbAcceptButton);
        // Replaces the listener, so the next tap on the same button goes to
        // onDataSecureAcceptButtonClicked instead of reloading this page.
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onDataSecureAcceptButtonClicked();
			}
		});
        TextView tv =(TextView) findViewById(R.id.TextView01);
        tv.setText(getString(R.string.datasecurity));
        
        WebView wv = (WebView) findViewById(R.id.WebView01);
        
        String file = getBestHTMLFileFor("html/datasecurity");
        
        // HTML laden
        wv.loadUrl(file);
        
	}
	
	protected void onDataSecureAcceptButtonClicked() {
		// Advances the switcher to its next child, reached only after both pages were accepted in
		// order.
		switcher.showNext();
	}

	protected String getEMailAdress() {
		EditText t = (EditText) findViewById(R.id.loginActivity_EditTextEMail);
		return t.getText().toString();		
	} 
	
	@Override
	public void onRegisterButtonClicked() {
		doRegister(); 
	}
	
	private void doRegister() {
		
		try {
			// A JSONException is only logged, and the user gets no message.
			loginController.register(this, getUserName(), getPassword(), getEMailAdress());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
