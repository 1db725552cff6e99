/*
 * Adapts an array of heading strings to rows of the headinglist layout. Each row gets the shared
 * font size and the Tamil font from assets. The second constructor also takes parallel
 * sortheading/order arrays and a flag marking the sort page.
 */
package com.ralberex.tpb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String>{

	TPBApplication objTPBApp;
	boolean isSortPage = false;
	String[] sortHeading;
	int[] sortOrder;
	
	public CustomAdapter(Context context, String[] list, TPBApplication app) {
		super(context, R.layout.headinglist, list);
		objTPBApp = app;
	}
	
	public CustomAdapter(Context context, String[] list, TPBApplication app, String[] sortheading, int[] order, boolean page) {
		super(context, R.layout.headinglist, list);
		objTPBApp = app;
		sortHeading = sortheading;
		sortOrder = order;
		isSortPage = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the headinglist layout's root view is a TextView.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextSize(objTPBApp.globalfontSize);
		// The font file is loaded from assets again on every getView call.
		Typeface tf = Typeface.createFromAsset(objTPBApp.getAssets(),"fonts/tamil.ttf");
		if(isSortPage){
			String selText = (String)view.getText();
			position = getHeadingRow(selText);
		}
		view.setTypeface(tf);
		return view;
	}
	
	
	/**
	 * Returns the order value paired with the first sortHeading that matches the text after
	 * trimming, or 0 if the text is null or nothing matches. Example: sortHeading {"A","B"} with
	 * sortOrder {3,1} and text "B" gives 1.
	 */
	private int getHeadingRow(String selData) {
		 int selIndex = 0;
		 if(selData != null){
			for(int i=0; i < objTPBApp.headingSize; i++){
				if(sortHeading[i].trim().equals(selData.trim())){
					selIndex = sortOrder[i];
					break;
				}
			}			
		 }
		 
		 return selIndex;
	}
	
}
