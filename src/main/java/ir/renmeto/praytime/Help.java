/*
 * Shows the help screen: textView1 of the about layout is cleared, then each entry of the
 * help_text string array is appended after two newlines, so the text opens with a blank line.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Help extends Activity {
	private static final String TAG = "InSaveLogCat";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView abouttext = (TextView) this.findViewById(R.id.textView1);

		abouttext.setText("");
		int i;
		String[] items = getResources().getStringArray(R.array.help_text);
		for (i = 0; i < items.length; i++) {
			abouttext.setText(abouttext.getText() + "\n\n" + items[i]);
		} 
	}
	

	
}
