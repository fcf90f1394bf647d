/*
 * Shows the release notes screen. The raw resource whatsnew is read fully into memory and parsed
 * as JSON into a map. Its LastUpdatedString, Description and ItemList entries then fill a time
 * label, the header title and an expandable-style list. Each ItemList entry is changed in place
 * before binding: its title gets a prefix, its detail is turned from HTML into styled text, and
 * answerVisible is set to true. Any parse or lookup failure is caught and printed, leaving the
 * screen partly filled.
 */
package com.eu.exe.acts.personal;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.resolver.JSONResolver;
import com.eu.exe.utils.resolver.Resolver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class Act_UpdateInfo extends  BaseActivity{

	private HeaderController hc;

	/**
	 * Set from the JSON Description field in iniComponents and used as the header's left title.
	 */
	private String Description;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_update_info);
		iniComponents();
	}
	
	
	@Override
	public void setUpHead(View view) {
		hc = new HeaderController(view);
		hc.setLeftTitle("最近更新");
		// Replaces the fixed title set on the line above with the parsed description.
		hc.setLeftTitle(Description);
		
	}
	
	private void iniComponents(){
		InputStream is = getResources().openRawResource(R.raw.whatsnew);
		ByteArrayOutputStream fos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks and stops at the first non-positive count, which read
			// returns as -1 at end of stream.
			while(true){
				int count = is.read(buffer);
				if(count > 0){
					fos.write(buffer, 0, count);
				}else{
					break;
				}
			}
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Resolver resolver = new JSONResolver();
		try{
			@SuppressWarnings("unchecked")
			Map<String, Object> result = (Map<String, Object>) resolver.getData(new String(fos.toByteArray()));
			// A missing Description throws a NullPointerException here, which skips the rest of
			// the setup through the catch.
			Description = result.get("Description").toString();
			TextView updateTime =(TextView)findViewById(R.id.updateTime);
			updateTime.setText(String.valueOf(result.get("LastUpdatedString")));
			final ListView listView = (ListView)findViewById(R.id.list);
			Object l = result.get("ItemList");
			if(l != null && l instanceof List<?>){
				@SuppressWarnings("unchecked")
				List<Map<String,Object>> list = (List<Map<String, Object>>)l;
				for(Object o : list){
					@SuppressWarnings("unchecked")
					Map<String, Object> temp = (Map<String, Object>) o;
					// For example, an ItemTitle of 2.1 becomes 版本---2.1.
					temp.put("ItemTitle", "版本---" + temp.get("ItemTitle"));
					temp.put("ItemDetail", Html.fromHtml((String)temp.get("ItemDetail")));
					temp.put("answerVisible", true);
				}
				SimpleAdapter sa = new SimpleAdapter(this, list, 
						R.layout.list_item_for_faq, 
						new String[]{"ItemTitle", "ItemDetail"}, 
						new int[]{R.id.question,R.id.answer}){
					
					@Override
					public View getView(int position,View convertView, ViewGroup parent){
						View v = super.getView(position, convertView, parent);
						@SuppressWarnings("unchecked")
						Map<String, Object> temp = (Map<String, Object>) getItem(position);
						Log.v("TAG", "temp.get(answerVisible)" + temp.get("answerVisible"));
						// Rows are recycled, so visibility is set in both branches; a missing or
						// non-true flag hides the answer view.
						if(temp.get("answerVisible") != null && Boolean.valueOf(temp.get("answerVisible").toString())){
							v.findViewById(R.id.answer).setVisibility(View.VISIBLE);
						}else{
							v.findViewById(R.id.answer).setVisibility(View.GONE);
						}
						return v;
					}
				};
				listView.setAdapter(sa);
				// Posted so it runs after the pending layout pass, when the list's children exist
				// to be measured for its height.
				listView.post(new Runnable(){

					@Override
					public void run() {
						ComponentUtils.setListViewHeightBasedOnChildren(listView);
					}
					
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
}
