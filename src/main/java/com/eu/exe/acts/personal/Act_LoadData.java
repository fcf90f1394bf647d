/*
 * Fills a local SQLite database from remote service calls so the app can show staff, company and
 * resume data offline, and also exports that database file and refetches its stored binary
 * content. Confirming the load dialog starts LoadDataTask, which calls the load methods in a fixed
 * order on a background thread and reports steps 0 to 20 to a progress dialog. Each loader clears
 * its table, queries the service, copies the known columns of each result map as strings and
 * inserts one row per item. loadEmployee must run first, because the later per-employee loaders
 * read employee IDs back from the local employee table. Photos and resume files go into blobTable,
 * keyed by their URL. The single helper is shared by every step; it is set in onCreate and closed
 * in onDestroy.
 */
package com.eu.exe.acts.personal;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.dbs.DemoDataBaseHelper;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.image.ImageUtil;
import com.eu.exe.utils.metaData.TableMetaData;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.stream.EhrByteUtils;
import com.eu.exe.utils.stream.StreamWorker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Activity behind the offline-data screen; all of its work starts from the buttons wired in
 * iniComponents.
 */
public class Act_LoadData extends BaseActivity{
	private HeaderController hc;
	/**
	 * Database helper shared by every loader, the blob reset and the export; it is set in onCreate
	 * and closed in onDestroy.
	 */
	private SQLiteOpenHelper helper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_load_data);
		iniComponents();
		// helper is assigned after iniComponents. This order works because the listeners only use
		// helper once a button is clicked.
		helper=new DemoDataBaseHelper(this,null);
	}
	
	@Override
	public void setUpHead(View header) {
		hc=new HeaderController(header);
		hc.setLeftTitle("加载离线数据");
	}

	/**
	 * Wires four buttons. Export copies the database file out, reset refetches resume blobs, load
	 * asks for confirmation before running LoadDataTask, and resume starts RestoreDemoDbTask.
	 */
	private void iniComponents(){
		Button export=(Button) findViewById(R.id.exportBase);
		export.setVisibility(View.VISIBLE);
		export.setOnClickListener(new ExportDBListener());
		
		Button btn_resetBlobTable=(Button) findViewById(R.id.btn_resetBlobTable);
		btn_resetBlobTable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The downloads run off the main thread.
				new Thread() {
					// Both columns of the resume table are handled one after the other on the same
					// thread. Each call reads the stored paths and overwrites or inserts the
					// matching blobTable rows.
					public void run() {
						resetDemoBlobTableData("resume","resumeUrl");
						resetDemoBlobTableData("resume","imageUrl");
					}
				}.start();
			}
		});
		
		Button loadButton=(Button) findViewById(R.id.loadData);
		loadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb=new StringBuilder();
				sb.append("加载离线数据，将会加载比较多的数据至手机内存，\n");
				sb.append(" 请确保在有wifi等快速连接状态下使用此功能\n,");
				sb.append("你确定要下载吗？");
				// The confirm button dismisses this dialog before starting the load, so only the
				// progress dialog is on screen while data loads. The cancel button only dismisses
				// it.
				final CustomDialog dialog=new CustomDialog(Act_LoadData.this, "加载确认", sb.toString(),null);
				dialog.setConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// A new task is made on every confirm because an AsyncTask instance can be
						// executed only once.
						new LoadDataTask().execute();
					}
				});
				dialog.setCancelListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		Button resume=(Button) findViewById(R.id.resume);
		resume.setOnClickListener(new OnClickListener() {
			// The last task is kept in this listener. A new one is made and executed only when
			// none exists or the previous one is no longer RUNNING, so repeated taps do not start
			// two restores at once.
			private RestoreDemoDbTask task;
			@Override
			public void onClick(View v) {
				if(task==null||task.getStatus()!=Status.RUNNING){
					task=new RestoreDemoDbTask(Act_LoadData.this);
					task.execute();
				}
			}
		});
	}
	
	/**
	 * 加载通知公告数据
	 * 注：在这里不加载图片相关数据
	 */
	private void loadAnnounceData(){
		// Handles bulletins, then institutions, in the same way. It clears the table and fetches
		// page 1 with up to 999 rows. For each item it fetches the detail by id and lays the
		// detail's non-null columns over the same ContentValues, so detail values replace list
		// values while list-only values are kept.
		String tablename;
		tablename="companybulletin";
		// delete returns the number of removed rows, which is logged after the table name.
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		String action="inquireCompanyBulletinWithPage";
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("pageIndex", 1);
		param.put("pageRows", 999);
		Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for(String s:TableMetaData.CompanyBulletin.columns){
					if(temp.get(s)!=null){
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				// The id is read through toString and Long.valueOf, so each list item needs a
				// numeric bulletinId.
				long bulletinId=Long.valueOf(temp.get("bulletinId").toString());
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("bulletinId", bulletinId);
				Map<String, Object> subResult=EhrServiceCenter.getService().query("inquireCompanyBulletinById", map);
				if(ServiceResultResolver.isCorrectInvokeResult(subResult)){
					// Only the first element of the detail result is used for the overlay.
					temp=(Map<String, Object>) ServiceResultResolver.getDataFromResult(subResult).get(0);
					for(String s:TableMetaData.CompanyBulletin.columns){
						if(temp.get(s)!=null){
							c.put(s, String.valueOf(temp.get(s)));
						}
					}
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
		
		// The institution table follows the same list-then-detail pattern, keyed by inId instead
		// of bulletinId.
		tablename="companyinstitution";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		action="inquireCompanyInstitutionWithPage";
		param=new HashMap<String, Object>();
		param.put("pageIndex", 1);
		param.put("pageRows", 999);
		resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for(String s:TableMetaData.CompanyInstitution.columns){
					if(temp.get(s)!=null){
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				long inId=Long.valueOf(temp.get("inId").toString());
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("inId", inId);
				Map<String, Object> subResult=EhrServiceCenter.getService().query("inquireCompanyInstitutionById", map);
				if(ServiceResultResolver.isCorrectInvokeResult(subResult)){
					temp=(Map<String, Object>) ServiceResultResolver.getDataFromResult(subResult).get(0);
					for(String s:TableMetaData.CompanyInstitution.columns){
						if(temp.get(s)!=null){
							c.put(s, String.valueOf(temp.get(s)));
						}
					}
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
	}
	
	/**
	 * Replaces the organization table with the result of one unpaged call that sends empty
	 * parameters. Only the Organization.columns present in each item are stored.
	 */
	private void loadOrgData(){
		String tablename;
		tablename="organization";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		
		String action="inquireOrgByCompany";
		Map<String, Object> param=new HashMap<String, Object>();
		Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for(String s:TableMetaData.Organization.columns){
					if(temp.get(s)!=null){
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
	}
	
	/**
	 * Generic per-employee loader. It reads every employeeId from the local employee table, makes
	 * one service call per employee with page 1 of up to 999 rows, and keeps only the fields in
	 * filterFiled. For example, with 3 stored employees it makes 3 calls and inserts every
	 * returned row, each tagged with the id used for its call.
	 */
	@SuppressWarnings("unchecked")
	private void loadStaffInfoData(String action,String tableName,String[] filterFiled){
		// The table is cleared before the early return below, so with no employees it is simply
		// left empty.
		helper.getWritableDatabase().delete(tableName, null, null);
		//从本地获取员工ID
		Cursor cursor=null;
		List<Long> employeesIds=null;
		
		cursor=helper.getReadableDatabase().query("employee", new String[]{"employeeId"}, null, null, null, null, null);
		if(cursor.getCount()>0){
			employeesIds=new ArrayList<Long>(cursor.getCount());
			while (cursor.moveToNext()){
				employeesIds.add(cursor.getLong(cursor.getColumnIndex("employeeId")));
			}
		}
		cursor.close();
		if(employeesIds==null||employeesIds.size()==0) return;
		
		for(Long l:employeesIds){
			long employeesId=l;
			Map<String, Object> param=new HashMap<String, Object>();
			param.put("employeeId", employeesId);
			param.put("pageIndex", 1);
			param.put("pageRows", 999);
			
			Map<String, Object> data=EhrServiceCenter.getService().query(action, param);
			if(ServiceResultResolver.isCorrectInvokeResult(data)){
				List list=ServiceResultResolver.getDataFromResult(data);
				for(Object object:list){
					Map<String, Object> temp=(Map<String, Object>)object;
					ContentValues c=new ContentValues();
					for (String s : filterFiled) {
						if (temp.get(s) != null) {
							c.put(s, String.valueOf(temp.get(s)));
						}
					}
					// employeeId is put after the filtered fields, so it replaces any employeeId
					// from the response with the id used for the query.
					c.put("employeeId", employeesId);
					helper.getWritableDatabase().insert(tableName, null, c);
				}
			}
		}
		
	}
	
	
	/**
	 * 加载职位申请表 
	 * 加载简历
	 * 加载简历评论
	 */
	@SuppressWarnings("unchecked")
	private void loadResumeRelationData(){
		// Clears the resume, resumeposition and resumeComment tables first, then loads positions,
		// then resumes, then the data that hangs off each resume. Positions must come before
		// resumes because resumes look up refPosId in the position list fetched here.
		String tablename;
		tablename="resume";
		Log.v("deleteTable", tablename+":"+helper.getWritableDatabase().delete(tablename, null, null));
		tablename="resumeposition";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		tablename="resumeComment";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		
		Map<String, Object> data;
		/**
		 * 加载职位信息
		 */
		tablename="resumeposition";
		String action="inquireResumePosition";
		// The list starts empty, so if the position call fails the refPosName lookup below has
		// nothing to match.
		List resumePositionList=new ArrayList();
		data=EhrServiceCenter.getService().query(action, null);
		if(ServiceResultResolver.isCorrectInvokeResult(data)){
			resumePositionList=ServiceResultResolver.getDataFromResult(data);
			for(Object object:resumePositionList){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				Iterator<String> iterator=temp.keySet().iterator();
				String key;
				while (iterator.hasNext()) { 
					key=String.valueOf(iterator.next()).trim();
				    // Unlike the other loaders, every key of the response map is copied, with key
				    // and value trimmed. The response keys must therefore match resumeposition
				    // columns, and a null value is stored as the text "null", which is what
				    // String.valueOf returns for null.
				    c.put(key, String.valueOf(temp.get(key)).trim());
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
		
		/**
		 * 加载简历信息
		 */
		action="inquireResume";
		tablename="resume";
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageIndex", 1);
		params.put("pageRows", 999);
		data=EhrServiceCenter.getService().query(action, params);
		if(ServiceResultResolver.isCorrectInvokeResult(data)){
			List list=ServiceResultResolver.getDataFromResult(data);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for (String s : TableMetaData.Resume.columns) {
					if (temp.get(s) != null) {
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				// refPosId is derived by matching refPosName against the fetched positions, and
				// the first equal name wins. For example, refPosName "Sales" matching a position
				// whose refPosId is 7 stores "7". A missing refPosName stores -1, and a name with
				// no match leaves whatever the column copy above put in.
				Object value=temp.get("refPosName");
				if(value!=null){
					for(Object obj:resumePositionList){
						Map<String, Object> subtemp=(Map<String, Object>)obj;
						if(value.equals(subtemp.get("refPosName"))){
							c.put("refPosId", String.valueOf(subtemp.get("refPosId")));
							break;
						}
					}
				}else{
					c.put("refPosId", -1);
				}
				
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
		//查询简历数据
		loadResumeRelateData();
	}
	
	/**
	 * 加载简历 相关数据
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void loadResumeRelateData() {

		// For every stored resume, it saves the image and the resume file into blobTable, then
		// fetches that resume's comments and tags each one with its resumeId. The cursor stays
		// open through the loop, which is safe because the inserts go into other tables.
		Map<String, Object> data;
		Cursor cursor=helper.getWritableDatabase().query("resume", new String[]{"resumeId","imageUrl","resumeState","resumeUrl"}, null, null, null, null, null);
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				long resumeId=cursor.getLong(cursor.getColumnIndex("resumeId"));
				/**
				 * read resume and image
				 */
				String url=cursor.getString(cursor.getColumnIndex("imageUrl"));
				// Only the image URL is treated as a picture, so only it may be scaled and
				// recompressed. The resume file is stored as read.
				if(url!=null)updateBlobTable(url, true);
				url=cursor.getString(cursor.getColumnIndex("resumeUrl"));
				if(url!=null)updateBlobTable(url,false);
				/**
				 * 查询简历评论
				 */
				String subAction = "inquireCommentByResume";
				String subTableName="resumeComment";
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("pageIndex", 1);
				params.put("pageRows", 999);
				params.put("resumeId", resumeId);
				data = EhrServiceCenter.getService().query(subAction, params);
				if (ServiceResultResolver.isCorrectInvokeResult(data)) {
					List list = ServiceResultResolver.getDataFromResult(data);
					for (Object object : list) {
						Map<String, Object> temp = (Map<String, Object>) object;
						ContentValues c = new ContentValues();
						for (String s : TableMetaData.ResumeComment.columns) {
							if (temp.get(s) != null) {
								c.put(s, String.valueOf(temp.get(s)));
							}
						}
						c.put("resumeId", resumeId);
						helper.getWritableDatabase().insert(subTableName, null, c);
					}
				}
			}
		}
		cursor.close();
	}
	
	/**
	 * Replaces the users table with a single row built from all shared preferences whose keys are
	 * Users columns. Values are stored with toString, for example a long preference 42 becomes
	 * "42", and missing keys are skipped.
	 */
	private void updateCurrentUserData(){
		helper.getWritableDatabase().delete("users", null, null);
		ContentValues c=new ContentValues();
		Map<String, Object> settings=SharedPreferencesUtil.getAll(this);
		int count=TableMetaData.Users.columns.length;
		Object value;
		for(int i=0;i<count;i++){
			if((value=settings.get(TableMetaData.Users.columns[i]))!=null){//不对空值进行放入
				c.put(TableMetaData.Users.columns[i], value.toString());
			}
		}
		helper.getWritableDatabase().insert("users", null, c);
	}
	/**
	 * 根据员工查询最新动态
	 */
	@SuppressWarnings("unchecked")
	private void readLatestStaffInfo(){
		// Works like loadStaffInfoData but asks for the latest 10 entries per employee through
		// count, instead of a page. It also depends on the employee table filled earlier.
		String tablename="LatestStaffInfo";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		//从本地获取员工ID
		Cursor cursor=null;
		List<Long> employeesIds=null;
		
		cursor=helper.getReadableDatabase().query("employee", new String[]{"employeeId"}, null, null, null, null, null);
		if(cursor.getCount()>0){
			employeesIds=new ArrayList<Long>(cursor.getCount());
			while (cursor.moveToNext()){
				employeesIds.add(cursor.getLong(cursor.getColumnIndex("employeeId")));
			}
		}
		cursor.close();
		
		if(employeesIds==null||employeesIds.size()==0) return;
		Map<String, Object> param;
		for(Long l:employeesIds){
			long employeesId=l;
			String action="inquireAllLatestEmployeeInfo";
			param=new HashMap<String, Object>();
			param.put("employeeId", employeesId);
			param.put("count", 10);
			Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
			if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
				List list=ServiceResultResolver.getDataFromResult(resultForNews);
				for(Object object:list){
					Map<String, Object> temp=(Map<String, Object>)object;
					ContentValues c=new ContentValues();
					Object value;
					int count=TableMetaData.LatestStaffInfo.columns.length;
					for(int i=0;i<count;i++){
						if((value=temp.get(TableMetaData.LatestStaffInfo.columns[i]))!=null){//不对空值进行放入
							c.put(TableMetaData.LatestStaffInfo.columns[i], value.toString());
						}
					}
					c.put("employeeId", employeesId);
					helper.getWritableDatabase().insert(tablename, null, c);
				}
			}
		}
	}
	/**
	 * Only the first company in the result is stored, and its companyId is set to -1 after the
	 * column copy, so the local row always has id -1. An empty result returns after the delete and
	 * leaves the table empty.
	 */
	@SuppressWarnings("unchecked")
	private void loadCompany(){
		String tablename;
		tablename="company";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		String[] column=TableMetaData.Company.columns;
		String action="inquireCompanyByKey";
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("pageIndex", 1);
		param.put("pageRows", 999);
		Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			if(list.size()<1) return;
			
			Log.v("CompanySize", "CompanySize:"+list.size());
			
			Map<String, Object> temp=(Map<String, Object>)list.get(0);
			ContentValues c=new ContentValues();
			for(String s:column){
				if(temp.get(s)!=null){
					c.put(s, String.valueOf(temp.get(s)));
				}
			}
			c.put("companyId", -1);
			helper.getWritableDatabase().insert(tablename, null, c);
		}
	}
	/**
	 * Replaces the employee table. The rows stored here feed loadEmployeePicture,
	 * loadStaffInfoData and readLatestStaffInfo.
	 */
	@SuppressWarnings("unchecked")
	private void loadEmployee(){
		String tablename;
		tablename="employee";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		String action="inquireEmployeeByAdvancedCondition";
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("pageIndex", 1);
		param.put("pageRows", 999);
		Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for(String s:TableMetaData.Employee.columns){
					if(temp.get(s)!=null){
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
	}
	
	/**
	 * 当前用户存在员工ID时加载沟通计划数据
	 */
	@SuppressWarnings("unchecked")
	private void loadCommunicatePlan(){
		// The table is always cleared. It is refilled only when an employeeId preference exists,
		// since -1 is the value returned when the key is missing.
		Log.v("deleteTable", "communicateplan:"+helper.getWritableDatabase().delete("communicateplan", null, null));
		long empId=SharedPreferencesUtil.getLong(this,"employeeId",-1L);
		if(empId!=-1){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pageIndex", 1);
			params.put("pageRows", 999);
			
			String subAction="searchCommunicatePlan";
			String subTableName="communicateplan";
			Map<String, Object> data=EhrServiceCenter.getService().query(subAction, params);
			if (ServiceResultResolver.isCorrectInvokeResult(data)) {
				List subList = ServiceResultResolver.getDataFromResult(data);
				for (Object obj : subList) {
					Map<String, Object> temp = (Map<String, Object>) obj;
					ContentValues c = new ContentValues();
					for (String s : TableMetaData.CommunicatePlan.columns) {
						if (temp.get(s) != null) {
							c.put(s, String.valueOf(temp.get(s)));
						}
					}
					helper.getWritableDatabase().insert(subTableName, null, c);
				}
			}
		}
	}
	
	/**
	 * loadEmployeePicture
	 */
	private void loadEmployeePicture(){
		// Collects every photo URL first and closes the cursor before any download starts. Null
		// photos are skipped, and each remaining URL goes through updateBlobTable as a picture.
		List<String> urls=null;
		Cursor cursor=helper.getReadableDatabase().query("employee", new String[]{"photo"}, null, null, null, null, null);
		if(cursor.getCount()>0){
			urls=new ArrayList<String>(cursor.getCount());
			while (cursor.moveToNext()) {
				urls.add(cursor.getString(cursor.getColumnIndex("photo")));
				
			}
		}
		cursor.close();
		if(urls!=null&&urls.size()!=0){
			for(String s:urls){
				if(s!=null)updateBlobTable(s, true);
			}
		}
	}
	
	/**
	 * Replaces the position table from one unpaged call that sends empty parameters, keeping only
	 * Position.columns.
	 */
	private void loadPosition(){
		String tablename;
		tablename="position";
		Log.v("deleteTable", tablename+helper.getWritableDatabase().delete(tablename, null, null));
		
		String action="inquirePositionListByCompany";
		Map<String, Object> param=new HashMap<String, Object>();
		Map<String, Object> resultForNews=EhrServiceCenter.getService().query(action,param);
		if(ServiceResultResolver.isCorrectInvokeResult(resultForNews)){
			List list=ServiceResultResolver.getDataFromResult(resultForNews);
			for(Object object:list){
				Map<String, Object> temp=(Map<String, Object>)object;
				ContentValues c=new ContentValues();
				for(String s:TableMetaData.Position.columns){
					if(temp.get(s)!=null){
						c.put(s, String.valueOf(temp.get(s)));
					}
				}
				helper.getWritableDatabase().insert(tablename, null, c);
			}
		}
	}
	
	
	/**
	 * 检测二进制数据是否已经下载了 避免重复下载
	 * @param key
	 * @return true if already downloaded
	 */
	private boolean checkBlobDataHasDownload(String key){
		// Exact-match lookup on title; any matching row counts as already downloaded.
		Cursor tempCursor=helper.getReadableDatabase().query("blobTable", new String[]{"title"}, " title= ? ", new String[]{key}, null, null, null);
		boolean exists=tempCursor.getCount()>0;
		Log.v("KEY  RESULT", "~~~"+key+exists);
		tempCursor.close();
		return exists;
	}
	
	
	
	/**
	 * 将准备下载的多媒体资源根据URI 在数据库中做一个映射
	 * @param url
	 * @param isPicture
	 */
	private void updateBlobTable(String url,boolean isPicture){
		// Does nothing when a row with this URL as title already exists. If reading or storing the
		// stream throws, uri stays null and a row with empty content is still inserted. That URL
		// then counts as downloaded and is not fetched again until blobTable is cleared, as
		// LoadDataTask does at step 0.
		if(!checkBlobDataHasDownload(url)){
			ContentValues c=new ContentValues();
			c.put("title", url);
			
			//将下载的数据包装放入数据库中
			InputStream in;
			Uri uri = null;
			try{
				in=EhrServiceCenter.getService().read(url);
				uri=StreamWorker.readStream(this, in, in.available());//将读出的数据存储到本地临时文件中
			}catch(Throwable e){
				e.printStackTrace();
			}
			Log.v("updateBlobTable", " uri : "+uri);
			byte[] data=new byte[0];
			if(uri!=null){
				// Pictures that ImageUtil reports as needing scaling are decoded scaled and
				// recompressed, with the same 100 passed to both calls. Everything else is stored
				// as the raw bytes read from the uri.
				if(isPicture&&ImageUtil.isNeedScaleToReduceMemory(uri, 100)){
					Bitmap bm=ImageUtil.byteScaleToBitmap(uri, 100);
					data=ImageUtil.compressBitmapToByte(bm);//图片缓存到本地时，进行压缩
				}else{
					data=EhrByteUtils.getBytesFromUri(this, uri);
				}	
			}
			c.put("content",data);
			helper.getWritableDatabase().insert("blobTable", null, c);
			c.clear();
		}
	}
	
	/**
	 * Refetches content for every value in fieldName of tableName by sending a GET to baseUrl plus
	 * that value. Unlike updateBlobTable it always downloads and overwrites. A failure on one URL
	 * is logged and the loop moves on to the next.
	 */
	private void resetDemoBlobTableData(String tableName,String fieldName){
		String baseUrl = "http://demo-server.example";
		// A single client is used for all requests in this run.
		HttpClient client = new DefaultHttpClient();   
		//遍历demodatabase中的对应Table，找到所有需要替换数据的URI
		Cursor c=helper.getReadableDatabase().query(tableName, null, null, null, null, null, null);
		List<String> urls=new ArrayList<String>();
		String realUri;
		while (c.moveToNext()) {
			realUri=c.getString(c.getColumnIndex(fieldName));
			Log.v("URL", "" + realUri);
			urls.add(realUri);
		}
		c.close();
		//更新表
		byte[] buffer=new byte[16*1024];
		for(String s:urls){
			try {   
			    
	           HttpGet get = new HttpGet(baseUrl+s);           
	            HttpResponse response = client.execute(get);   
	            InputStream in=response.getEntity().getContent();
	            ByteArrayOutputStream bos=new ByteArrayOutputStream();
	            int len;
	            while ((len=in.read(buffer))!=-1) {
					bos.write(buffer, 0, len);
					bos.flush();
				}
	            byte[] bytes=bos.toByteArray();
	            Log.v("TAG", s+",length:"+bytes.length);
	            ContentValues values=new ContentValues();
	            values.put("content", bytes);
	            // update returns the number of affected rows, and 0 means no blobTable row has
	            // this title yet, so the row is inserted instead.
	            int effectLine=helper.getWritableDatabase().update("blobTable", values, "title=?", new String[]{s});
	            if(effectLine==0){
	            	//没有对应记录时插入
	            	values.put("title", s);
	            	helper.getWritableDatabase().insert("blobTable", null, values);
	            }
	            
	        } catch (Throwable e) {   
	        	 e.printStackTrace();
	        }   
		}
	}
	
	
	/**
	 * Runs the whole offline load in doInBackground. Each publishProgress passes an Integer step
	 * and a message, which onProgressUpdate shows in the horizontal progress dialog.
	 */
	private class LoadDataTask extends AsyncTask<Void, Object, Void>{
		private final ProgressDialog pdg;
		public LoadDataTask(){
			pdg=new ProgressDialog(Act_LoadData.this);
			pdg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pdg.setMessage("准备加载数据");
			pdg.setIndeterminate(false);
			// The maximum of 20 matches the final step published in doInBackground.
			// onProgressUpdate dismisses the dialog when progress reaches this maximum, because
			// onPostExecute is not overridden.
			pdg.setMax(20);
			pdg.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdg.show();
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// values[0] holds the autoboxed int step and values[1] the message text, in that order
			// on every publish.
			pdg.setProgress((Integer) values[0]);
			pdg.setMessage((CharSequence) values[1]);
			if(pdg.getProgress()==pdg.getMax()){
				pdg.dismiss();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			/**
			 * 1.清空二进制格式数据,更新当前用户信息
			 * 
			 */
			publishProgress(0,"正在清空大数据文件资料");
			// Clearing blobTable first makes updateBlobTable download every image and file again
			// in this run, while still skipping a URL already saved earlier in the same run.
			helper.getWritableDatabase().delete("blobTable", null, null);//清空保存二进制数据的表
			
			publishProgress(1,"正在加载用户信息相关信息");
			updateCurrentUserData();
			
			/**
			 * 2.加载公司信息
			 * 3.加载员工信息，检查是否以及下载过的图片
			 * 	检查是否下载过了，避免资源浪费
			 */
			publishProgress(2,"正在加载公司信息");
			loadCompany();
			
			publishProgress(3,"正在加载员工信息");
			// Employees are loaded before their pictures and before every per-employee step below,
			// because those read employeeId and photo back from this table.
			loadEmployee();
			
			/**
			 * loadEmployeePicture
			 */
			publishProgress(3,"正在加载员工图片信息");
			// This step reuses progress 3, so the bar does not move while pictures download.
			loadEmployeePicture();
			
			/**
			 * 4.加载职位信息
			 */
			publishProgress(4,"正在加载职位信息");
			loadPosition();
			
			/**
			 * 5.加载部门信息
			 */
			publishProgress(5,"正在加载部门信息");
			loadOrgData();
			
			/**
			 * 6.加载公告制度信息
			 * 注：不加载原始图片、 预览图相关信息
			 */
			publishProgress(6,"正在加载公告制度信息");
			loadAnnounceData();
			
			
			
			/**
			 * 7.加载员工薪资相关信息 
			 */
			publishProgress(7,"正在加载员工薪资相关信息"); 
			// Each loadStaffInfoData call makes one request per stored employee, so these ten
			// steps make ten times as many requests as there are employees.
			loadStaffInfoData("inquireSalaryByEmployeeId","empSalary",TableMetaData.EmpSalary.columns);
			
			/**
			 * 8.加载员工变动相关信息
			 */
			publishProgress(8,"正在加载员工变动相关信息");
			loadStaffInfoData("inquireEmpPersonnalChangeLogListByEmp", "emppersonnalchangelog", TableMetaData.EmpPersonnalChangeLog.columns);
			
			/**
			 * 9.加载员工考评相关信息
			 */
			publishProgress(9,"正在加载员工考评相关信息");
			loadStaffInfoData("inquireAssignmentListByEmp", "assignment", TableMetaData.Assignment.columns);
			
			/**
			 * 10.加载员工奖惩相关信息
			 */
			publishProgress(10,"正在加载员工奖惩相关信息");
			loadStaffInfoData("inquireEmpRewardListByEmp", "empreward", TableMetaData.EmpReward.columns);
			
			
			/**
			 * 11.加载员工培训经历相关信息
			 */
			publishProgress(11,"正在加载员工培训经历相关信息");
			loadStaffInfoData("inquireTrainingHistoryListByEmp", "traininghistory", TableMetaData.TrainingHistory.columns);
			
			/**
			 * 12.加载员工考勤相关信息
			 */
			publishProgress(12,"正在加载员工考勤相关信息");
			loadStaffInfoData("inquireAttendanceListByEmp", "attendance", TableMetaData.Attendance.columns);
			
			
			/**
			 * 13.加载员工合同相关信息
			 */
			publishProgress(13,"正在加载员工合同相关信息");
			loadStaffInfoData("inquireContractByEmpId", "employeecont", TableMetaData.EmployeeCont.columns);
			
			
			/**
			 * 14.加载员工工作经历相关信息
			 */
			publishProgress(14,"正在加载员工工作经历相关信息");
			loadStaffInfoData("inquireWorkBackgroundByEmployeeId", "workbackground", TableMetaData.WorkBackground.columns);
			
			
			/**
			 * 15.加载员工社会关系相关信息
			 */
			publishProgress(15,"正在加载员工社会关系相关信息");
			loadStaffInfoData("inquireSocialRelationByEmployeeId", "socialrelation", TableMetaData.SocialRelation.columns);
			
			
			/**
			 * 16.加载员工教育背景相关信息
			 */
			publishProgress(16,"正在加载员工教育背景相关信息");
			loadStaffInfoData("inquireEduBackgroundByEmployeeId", "edubackground", TableMetaData.EduBackground.columns);
			
			
			/**
			 * 17.加载简历相关信息
			 */
			publishProgress(17,"正在加载简历相关信息");
			// Resumes, positions, comments and resume files all load in this single step.
			loadResumeRelationData();
			
			/**
			 * 加载沟通计划相关信息
			 */
			publishProgress(18,"正在加载沟通计划");
			loadCommunicatePlan();
			
			/**
			 * 加载员工最新动态相关信息
			 */
			publishProgress(19,"正在加载员工最新动态相关信息");
			readLatestStaffInfo();
			
			// Publishing 20, which equals the dialog maximum, is what dismisses the progress
			// dialog.
			publishProgress(20,"数据下载完毕");
			return null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed only here, not when the screen pauses, as a load may still be running then.
		helper.close();
	}
	
	/**
	 * export DB
	 */
	private class ExportDBListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Copies the app's ehr_demo.db, found with getDatabasePath, to the root of external
			// storage under the same name, 8 KB at a time. FileOutputStream truncates an existing
			// file, so earlier exports are overwritten. The loop ends when read returns -1 at end
			// of file, and an IOException is only logged.
			String db="ehr_demo.db";
			File outPath=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+db);
			
			Log.v("tag", outPath.toString());
			File inPath=Act_LoadData.this.getDatabasePath(db);
			try {
				if(!outPath.exists()){
					outPath.createNewFile();
				}
				InputStream is=new FileInputStream(inPath);
				FileOutputStream fos=new FileOutputStream(outPath);
				byte[] buffer=new byte[8*1024];
				while (true) {
					int count =is.read(buffer);
					if(count>0){
						fos.write(buffer, 0, count);
					}else{
						break;
					}
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.e("Copy DB", "DB copyed");
		}
		
	}
}
