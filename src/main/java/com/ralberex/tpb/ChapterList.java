/*
 * Lists prayer headings read line by line from the raw heading resource. It shows every line when
 * isFav is 0, and only the lines whose zero-based index appears in favList when isFav is 1.
 * Tapping a row maps its text back to an index in the loaded array. That index is written to the
 * shared TPBApplication fields current (and currentFav), then this screen closes and TPBActivity
 * opens to show that prayer.
 */
package com.ralberex.tpb;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChapterList extends ListActivity{
	String[] heading;
	private TPBApplication objTPBApp;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		objTPBApp = (TPBApplication)getApplication();		
				
		initLoad();
	}
	
	/**
	 * If reading fails, the user sees a toast and heading keeps its previous value.
	 */
	private void initLoad(){
		try {
			InputStream iFile = getResources().openRawResource(R.raw.heading);
			heading = readFileData(iFile);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience", Toast.LENGTH_SHORT).show();
		}		
	
		setListAdapter(new CustomAdapter(this, heading, objTPBApp));

		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Open the prayer for the clicked heading
				final String data = ((TextView) view).getText().toString();
				openPageForSelected(data);
			}
		});
	}	
	
	private void openPageForSelected(String selData){
		int row = getHeadingRow(selData);
		int saveCurRow = row;
		// Among favorites the row is a place in favList, not the prayer itself.
		if(objTPBApp.isFav == 1){
			objTPBApp.currentFav = row;
			saveCurRow = objTPBApp.favList[row];
		}
		
		objTPBApp.current = saveCurRow;
		// This list is finished before TPBActivity starts, so it is not left on the back stack.
		finish();
		
		Intent intent = new Intent(this, TPBActivity.class);
   		startActivity(intent);
	}
	
	private String[] readFileData(InputStream is) throws IOException{
		
		ArrayList<Integer> arrTmp = new ArrayList<Integer>();
		if(objTPBApp.isFav == 1){
				for(int j=0;j<objTPBApp.favList.length;j++){
					arrTmp.add(new Integer(objTPBApp.favList[j]));
				}
		}			
		
		String[] arrData = null;
		if(objTPBApp.isFav == 1){
			arrData = new String[objTPBApp.favList.length];
		}else if(objTPBApp.isFav == 0){
			arrData = new String[objTPBApp.headingSize];
		}
	
		 DataInputStream dataIO = new DataInputStream(is);
	     String strLine = null;
	     int j=0;
	     int k = 1;
	     int i = 0;
	     while((strLine = dataIO.readLine()) != null)   {

	     // Strip the UTF-8 byte order mark as read byte by byte
	     if(strLine.startsWith("\u00ef\u00bb\u00bf")) {
	 		strLine = strLine.substring(3);
	 	  }

	     if(objTPBApp.isFav == 1){
	    	 
	    	 if(arrTmp.contains(new Integer(i))){
	    		 arrData[j] = k + ". " + strLine;
	    		 j++;
	    	 }
	    	 
	     }else if(objTPBApp.isFav == 0){
				arrData[i] = k + ". " + strLine;
	     }
	     
	     i++;
	     k++;
      }

	     dataIO.close();  
	     is.close();      
	                
	return arrData;
}	
	/**
	 * Compares trimmed texts, number prefix included, against the loaded headings. It returns 0
	 * for null or for no match, so such a tap opens the first row.
	 */
	private int getHeadingRow(String selData) {
		 int selIndex = 0;
		 if(selData != null){
			for(int i=0; i < objTPBApp.headingSize; i++){
				if(heading[i].trim().equals(selData.trim())){
					selIndex = i;
					break;
				}
			}			
		 }
		 
		 return selIndex;
	}
}
