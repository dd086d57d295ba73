/*
 * Shows an about screen whose text view is filled from the about_text string array resource.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class About extends Activity 
{
	private static final String TAG = "InAbout";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.about);
        TextView abouttext = (TextView) findViewById(R.id.textView1);
        // The view is cleared first and each item is appended after two newlines, so the text
        // opens with a blank line, and an empty array leaves the view empty.
        abouttext.setText("");
        final String[] items = getResources().getStringArray(R.array.about_text);
        for (int i = 0; i<items.length; i++)
	        abouttext.setText(abouttext.getText() + "\n\n" + items[i]);
	}
}
