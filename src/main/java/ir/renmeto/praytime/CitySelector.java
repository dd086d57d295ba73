/*
 * Lets the user pick a city from a bundled list and saves its name as "cityName" and its
 * coordinates as "city". The City and LongLat resource arrays are parallel. On every keystroke the
 * search box rebuilds two matching filtered arrays and swaps in a new adapter over them. A click
 * then reads whichever pair of arrays is on screen. Two buttons open MyPlaceGPS and CustomP as
 * other ways to set the place.
 */
package ir.renmeto.praytime;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CitySelector extends ListActivity {
	private static final String TAG = "InSaveLogCat";
	private String[] cities;
	private String[] cordins;
	private ArrayAdapter<String> adapter = null;
	EditText et;
	int textlength=0;
	/**
	 * Filtered names and coordinates share each index, just as the full arrays do.
	 */
	private String[] filteredCities;
	private String[] filteredCordins;
	private ArrayList<String> array_sort1= new ArrayList<String>();
	private ArrayList<String> array_sort2 = new ArrayList<String>() ;
	/**
	 * Set on the first keystroke and never cleared, so from then on clicks index the filtered
	 * arrays. An empty box keeps every city, so the indices still line up.
	 */
	boolean issearcha = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.city_selector);
        
        cities = getResources().getStringArray(R.array.City);
        cordins = getResources().getStringArray(R.array.LongLat);
        Button bt1 = (Button) findViewById(R.id.button1);
        bt1.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                startActivity(new Intent(CitySelector.this, MyPlaceGPS.class));
            }
        });
        
        Button bt2 = (Button) findViewById(R.id.button2);
        bt2.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
                startActivity(new Intent(CitySelector.this, CustomP.class));
            }
        });
        
        
        adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textView1, cities);
        setListAdapter(adapter);
        
        et = (EditText)findViewById(R.id.editText1);
        et.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				issearcha=true;
				textlength = et.getText().length();
			     
				array_sort1.clear();
				array_sort2.clear();
			    for (int i=0; i<cities.length; i++)
			    {
			        // Names shorter than the query cannot contain it, so they are skipped early.
			        if (textlength <= cities[i].length())
			        {
			            // This is a case-sensitive substring match: typing "ab" keeps "Tabriz" but
			            // not "Abadan".
			            if(cities[i].contains(et.getText().toString())){
			                array_sort1.add(cities[i]);
			                array_sort2.add(cordins[i]);
			            }
			        }
			    }
			    //we should return a list to string array and then apply the list to 
			    //listview    
			    filteredCities = array_sort1.toArray(new String[array_sort1.size()]);
			    filteredCordins = array_sort2.toArray(new String[array_sort2.size()]);
			    
			    // A fresh adapter replaces the one set in onCreate, so list positions now refer to
			    // filteredCities.
			    getListView().setAdapter(new MyAdapter(CitySelector.this, android.R.layout.simple_list_item_1, R.id.textView1, filteredCities));
				
			}
     	
        });
    }
    
    private class MyAdapter extends ArrayAdapter<String>{

		private final String[] strings;
		public MyAdapter(Context context, int resource, int textViewResourceId, String[] strings) {
			super(context, resource, textViewResourceId, strings);
			this.strings =strings; 
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.city_list_items, parent, false);
			TextView tvcity = (TextView)row.findViewById(R.id.textView1);
			tvcity.setText(strings[position]);
			return row;
		}
   }
    @Override
	protected void onListItemClick(ListView l, final View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = settings.edit();
		// The position is relative to the list on screen, so it must index the arrays that list
		// was built from.
		if(this.issearcha){
			editor.putString("cityName", filteredCities[position]);
			editor.putString("city", filteredCordins[position]);
		}
		else
		{
			editor.putString("cityName", cities[position]);
			editor.putString("city", cordins[position]);
		}

		editor.commit();
		Toast.makeText(this, getResources().getString(R.string.new_set), Toast.LENGTH_LONG).show();
		finish();
	}
}
