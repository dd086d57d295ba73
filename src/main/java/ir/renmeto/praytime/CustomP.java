/*
 * Looks up a typed place name with Android's Geocoder and lets the user keep its coordinates.
 * MyTask runs the lookup off the UI thread, then fills three text views with the name, latitude
 * and longitude and shows a toast. Only a lookup that finds a result sets seted. On Back, the
 * shown values are saved as "cityName" and "city" if seted is true, and the screen closes either
 * way.
 */
package ir.renmeto.praytime;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CustomP extends Activity {
	private EditText et;
	private ProgressDialog progressDialog;
	private TextView tx1, tx2, tx3;
	/**
	 * True only after the latest lookup found an address; it is reset at the start of each lookup.
	 */
	private boolean seted;
	private static final String TAG = "InSaveLogCat";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_place);
        Button bt1 =(Button)findViewById(R.id.button1);
		bt1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			new MyTask().execute();
    		}
	    });
    }
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(event.getAction() == KeyEvent.ACTION_DOWN)
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
            	try {
            		tx1 = (TextView)findViewById(R.id.textView1);
            		tx2 = (TextView)findViewById(R.id.textView2);
            		tx3 = (TextView)findViewById(R.id.textView3);
            		if (seted) {
            			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            			SharedPreferences.Editor editor = settings.edit();
            			editor.putString("cityName", tx1.getText().toString());
            			// Stored as latitude and longitude joined by a comma, so 35.7 and 51.4
            			// become "35.7,51.4".
            			editor.putString("city", tx2.getText().toString() + "," + tx3.getText().toString());
            			editor.commit();
            			Toast.makeText(this, getResources().getString(R.string.new_set), Toast.LENGTH_LONG).show();
            			super.finish(); 
            		}
            		else {
            			super.finish();
            		}
            	}
            	catch (Exception e) {
            		// Any error while saving is logged, and the screen still closes.
            		Log.i("---", " "+ e.getMessage());
            		super.finish();
            	}
            	
                return true;
            }

        return super.onKeyDown(keyCode, event);
    }
	private class MyTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * txt1 is the toast text: the success message by default, or the exception message if the
		 * lookup threw. txt2 and txt3 stay null when no address is found.
		 */
		String txt1 = getString(R.string.loading_OK), txt2, txt3;
		@Override
		protected void onPreExecute(){
			progressDialog = ProgressDialog.show(CustomP.this, 	getResources().getString(R.string.loading_title), getResources().getString(R.string.loading), true);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			Geocoder geocoder = new Geocoder(CustomP.this);
			et = (EditText) findViewById(R.id.editText1);
			// only a successful lookup may be saved
			seted = false;
			try {
				// Asks for at most one match.
				List<Address> geoResults = geocoder.getFromLocationName(et.getText().toString(), 1);
				if(geoResults.size()>0){
					Address addr = geoResults.get(0);
					txt2 = String.valueOf(addr.getLatitude());
					txt3 = String.valueOf(addr.getLongitude());
					seted = true;
					Log.i("Latitude: " + addr.getLatitude(), "Longitude: " + addr.getLongitude());
				}
			}
			catch (Exception e) {
				txt2 = "Error!";
				txt3 = "Error!";
				txt1 = e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			progressDialog.dismiss();
			et = (EditText) findViewById(R.id.editText1);
			tx1 = (TextView) findViewById(R.id.textView1);
			tx2 = (TextView) findViewById(R.id.textView2);
			tx3 = (TextView) findViewById(R.id.textView3);
			tx1.setText(et.getText().toString());
			// With no match, txt2 and txt3 are null and these views show empty text.
			tx2.setText(txt2);
			tx3.setText(txt3);
			Toast.makeText(CustomP.this, txt1, Toast.LENGTH_LONG).show();
		}
	}
}
