/*
 * Lists the azan recordings the user can choose from, and shows whether each mp3 is already in the
 * TimeFG folder on external storage. The chosen file name is stored under the "custom_azan"
 * preference. The adapter's getView rescans that folder and refills azanStatuses and
 * azanDownloaded. onListItemClick then reads those arrays to decide between selecting a stored
 * file and downloading it. A download runs in DownloadFile, which writes the file, saves the
 * selection and restarts the activity so the list is redrawn from storage. azanNames, azanUrls and
 * the size resource are read by the same index.
 */
package ir.renmeto.praytime;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AzanSelector extends ListActivity {
	private String[] azanNames;
	private String[] azanStatuses;
	/**
	 * One flag per azan, true when its file exists. It is rebuilt on every getView call, so it is
	 * null until the first row is drawn and is only as fresh as the last row drawn.
	 */
	private Boolean[] azanDownloaded;
	private ProgressDialog mProgressDialog;
	private ArrayAdapter<String> adapter = null;
	/**
	 * Indexed like azanNames: list position i downloads azanUrls[i]. The names resource must list
	 * the azans in this same order and have no more entries than there are URLs.
	 */
	private String[] azanUrls = new String[] {
		"http://praytimes.org/audio/adhan/Shia/Aghati.mp3",//0
		"http://praytimes.org/audio/adhan/Shia/Ghelvash.mp3",//1
		"http://praytimes.org/audio/adhan/Shia/Kazem-Zadeh.mp3",//2
		"http://praytimes.org/audio/adhan/Shia/Moazzen-Zadeh%20Ardabili.mp3",//3
		"http://praytimes.org/audio/adhan/Shia/Mohammad-Zadeh.mp3",//4
		"http://praytimes.org/audio/adhan/Shia/Rezaeian.mp3",//5
		"http://praytimes.org/audio/adhan/Shia/Rowhani-Nejad.mp3",//6
		"http://praytimes.org/audio/adhan/Shia/Salimi.mp3",//7
		"http://praytimes.org/audio/adhan/Shia/Sharif.mp3",//8
		"http://praytimes.org/audio/adhan/Shia/Sobhdel.mp3",//9
		"http://praytimes.org/audio/adhan/Shia/Tasvieh-Chi.mp3",//10
		"http://praytimes.org/audio/adhan/Shia/Tookhi.mp3",//11
		"http://praytimes.org/audio/adhan/Sunni/Abdul-Basit.mp3",//12
		"http://praytimes.org/audio/adhan/Sunni/Abdul-Ghaffar.mp3",//13
		"http://praytimes.org/audio/adhan/Sunni/Abdul-Hakam.mp3",//14
		"http://praytimes.org/audio/adhan/Sunni/Adhan%20Alaqsa.mp3",//15
		"http://praytimes.org/audio/adhan/Sunni/Adhan%20Egypt.mp3",//16
		"http://praytimes.org/audio/adhan/Sunni/Adhan%20Halab.mp3",//17
		"http://praytimes.org/audio/adhan/Sunni/Adhan%20Madina.mp3",//18
		"http://praytimes.org/audio/adhan/Sunni/Adhan%20Makkah.mp3",//19
		"http://praytimes.org/audio/adhan/Sunni/Al-Hossaini.mp3",//20
		"http://praytimes.org/audio/adhan/Sunni/Bakir%20Bash.mp3",//21
		"http://praytimes.org/audio/adhan/Sunni/Hafez.mp3",//22
		"http://praytimes.org/audio/adhan/Sunni/Hafiz%20Murad.mp3",//23
		"http://praytimes.org/audio/adhan/Sunni/Menshavi.mp3",//24
		"http://praytimes.org/audio/adhan/Sunni/Naghshbandi.mp3",//25
		"http://praytimes.org/audio/adhan/Sunni/Saber.mp3",//26
		"http://praytimes.org/audio/adhan/Sunni/Sharif%20Doman.mp3",//27
		"http://praytimes.org/audio/adhan/Sunni/Yusuf%20Islam.mp3"//28
		};
	/**
	 * Scratch lists reused by getView to build azanStatuses and azanDownloaded. They are cleared
	 * before each rebuild so entries never pile up.
	 */
	private ArrayList<String> statusList = new ArrayList<String>();
	private ArrayList<Boolean> downloadedList = new ArrayList<Boolean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.full, Toast.LENGTH_LONG).show();
        // finish() only asks for the activity to close; the statements after it still run.
        finish();


        setContentView(R.layout.azan_select);
        azanNames = getResources().getStringArray(R.array.azans);
        // Every stored azan lives in this folder, and the adapter and the download task build
        // their paths from the same prefix.
        File fold = new File(Environment.getExternalStorageDirectory() + "/TimeFG");
    	if (!fold.exists()) {
    		fold.mkdir();
    	}
        adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textView1, azanNames);
        setListAdapter(adapter);
        
    	
    	
    }
    @Override
	protected void onListItemClick(ListView l, final View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());        
		SharedPreferences.Editor editor = settings.edit();
		// The file is not on storage yet, so a download starts if a network is reported; otherwise
		// the user is told there is none.
		if (!azanDownloaded[position]) {
			try {
				if (isNetworkAvailable()) {
					Log.i("ff", "Internet!");
					mProgressDialog = new ProgressDialog(this);
					mProgressDialog.setMessage(getString(R.string.downloading));
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					DownloadFile down = new DownloadFile();
					// The URL and the display name travel as one string joined by "%%", which
					// doInBackground splits apart again.
					down.execute(azanUrls[position] + "%%" + azanNames[position]);
				}
				else {
					Toast.makeText(this, R.string.ninternet, Toast.LENGTH_SHORT).show();
				}
			}  catch (Exception e) {
				Log.i("---", "Error!");
				Toast.makeText(this, "Error in downloading!", Toast.LENGTH_LONG).show();
				// If starting the download throws, the selection falls back to "az6", the same
				// default the adapter reads.
				editor.putString("custom_azan", "az6" );
				editor.commit();
			}
			
		}
		else {
			// The file is already stored, so its name is saved: the display name without its
			// "Shia-" or "Sunni-" prefix, plus ".mp3". For example, "Sunni-Hafez" becomes
			// "Hafez.mp3".
			editor.putString("custom_azan",azanNames[position].replace("Shia-", "").replace("Sunni-", "") + ".mp3");
			editor.commit();
			Toast.makeText(this, R.string.sound_sel, Toast.LENGTH_SHORT).show();
			
			finish();
		}
	}
    /**
     * Reports only whether Android has an active network, not whether the server can be reached. A
     * download can still fail, and DownloadFile then reports the error.
     */
    private boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // if no network is available active network is null
	    return activeNetwork != null;
	}
    
    /**
     * Draws each azan row with its name and download status, and shows the current selection's
     * name in larger red text.
     */
    private class MyAdapter extends ArrayAdapter<String>{

		private final String[] strings1;
		public MyAdapter(Context context, int resource, int textViewResourceId, String[] strings1) {
			super(context, resource, textViewResourceId, strings1);
			this.strings1 =strings1; 
			
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// A new row is inflated on every call; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.azan_select_items, parent, false);
			
			
			// Sizes are read by index, so this array needs an entry for each name. It is replaced
			// with the status texts further down.
			azanStatuses = getResources().getStringArray(R.array.azansSize);
			
			// rebuild the download status of every azan from the files on storage
			statusList.clear();
			downloadedList.clear();
			for (int i=0; i< azanNames.length; i++) {
				// Uses the same name-to-file rule as the click handler and the download task, so
				// all three agree on which file belongs to an azan.
				File file = new File(Environment.getExternalStorageDirectory() + "/TimeFG/" + azanNames[i].replace("Shia-", "").replace("Sunni-", "") + ".mp3");
				if(!file.exists()) {
					// A missing file shows the not-downloaded text, its size and the full path
					// where the file is expected.
					statusList.add(getString(R.string.ndownload) + " - " + azanStatuses[i] + "\n" + file.toString());
					downloadedList.add(false);
				} else {
					statusList.add(getString(R.string.download));
					downloadedList.add(true);
				}
			}
			
			azanStatuses = statusList.toArray(new String[statusList.size()]);
			azanDownloaded = downloadedList.toArray(new Boolean[downloadedList.size()]);
			TextView azan = (TextView)row.findViewById(R.id.textView1);
			TextView status = (TextView)row.findViewById(R.id.textView2);
			// The selected azan is highlighted. The stored name loses ".mp3" and is matched against
			// the display name without its prefix.
			String customazan = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("custom_azan", "az6");
			azan.setText(strings1[position]);
			status.setText(azanStatuses[position]);
			// Example: a stored "Hafez.mp3" becomes "Hafez", which matches the row "Sunni-Hafez".
			// The default "az6" matches a row only if a name strips to exactly that.
			if (strings1[position].replace("Shia-", "").replace("Sunni-", "").equals(customazan.replace(".mp3", ""))) {
				azan.setTextColor(Color.RED);
				azan.setTextSize(20);
			}
			
			return row;
		}
   }
    
    
    
    
    /**
     * Downloads one azan in the background while the progress dialog shows the percent complete.
     * Its input is "url%%name", and its result is the saved file name or null.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

    	@Override
    	protected String doInBackground(String... sUrl) {
    		// Example: ".../Sunni/Hafez.mp3%%Sunni-Hafez" yields the file name "Hafez.mp3".
    		String name = sUrl[0].split("%%")[1].replace("Shia-", "").replace("Sunni-", "") + ".mp3";
    		InputStream input = null;
    		OutputStream output = null;
    		try {
    			URL url = new URL(sUrl[0].split("%%")[0]);
    			URLConnection connection = url.openConnection();
    			connection.connect();
    			// this will be useful so that you can show a typical 0-100%
    			// progress bar
    			int fileLength = connection.getContentLength();
                   
    			// download the file
    			input = new BufferedInputStream(url.openStream());
    			output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/TimeFG/" + name);
                   
    			byte data[] = new byte[1024];
    			long total = 0;
    			int count;
    			while ((count = input.read(data)) != -1) {
    				total += count;
    				// publishing the progress....
    				if (fileLength > 0) {
    					// The percentage is computed in long so large byte counts don't overflow.
    					// For example, 512 of 2048 bytes gives 25.
    					publishProgress((int) (total * 100 / fileLength));
    				}
    				output.write(data, 0, count);
    			}
                      
    			output.flush();
    			output.close();
    			input.close();
    			return name;
    		} catch (Exception e) {
    			// A failed download is closed and removed, so it doesn't count as downloaded.
    			try {
    				if (output != null) output.close();
    				if (input != null) input.close();
    			} catch (Exception e1) {}
    			// Removing the partial file matters because the adapter treats any existing file
    			// as fully downloaded.
    			new File(Environment.getExternalStorageDirectory() + "/TimeFG/" + name).delete();
    		}
    		return null;
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// mProgressDialog is created in onListItemClick before execute is called, so it exists
    		// when this runs on the UI thread.
    		mProgressDialog.show();
    	}
    	@Override
    	protected void onProgressUpdate(Integer... progress) {
    		super.onProgressUpdate(progress);
    		mProgressDialog.setProgress(progress[0]);
    	}
    	@Override
    	protected void onPostExecute(String result) {
    		mProgressDialog.dismiss();
    		// The result is the downloaded file's name, or null when the download failed.
    		if (result == null) {
    			Toast.makeText(AzanSelector.this, "Error in downloading!", Toast.LENGTH_LONG).show();
    		} else {
    			// The downloaded file becomes the selected azan at once, under the same key the
    			// click handler uses.
    			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("custom_azan", result).commit();
    			Toast.makeText(AzanSelector.this, R.string.sound_sel, Toast.LENGTH_SHORT).show();
    		}
    		// Restarting this activity rebuilds the list, so the new file shows as downloaded and
    		// highlighted.
    		Intent intent = new Intent(AzanSelector.this, AzanSelector.class);
    		finish();
			startActivity(intent);
            
            
    		super.onPostExecute(result);
    	}
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Forces getView to run again, which rescans storage and refreshes every row's status.
		this.getListView().invalidateViews();
	}
}
