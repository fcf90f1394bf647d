/*
 * Names a local SQLite database and a content-provider authority, and describes its user table in
 * the nested LocalUserMetaData class. That class builds the table's content URI from the authority
 * and the table name, names each user column, and gives MIME types, a default sort order and
 * ready-made SQL to drop and create the table. The projection map and the column array cover the
 * same user columns, but only the map includes _id.
 */
package com.eu.exe.utils.metaData;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public class EhrContentProviderMetaData {
	public static final String DATABASE_NAME = "eHR.db";
	public static final int DATABASE_VERSION = 3;//数据库版本
	/**
	 * Every content URI built here starts from this value, so CONTENT_URI below becomes the
	 * content scheme, this authority, then /users.
	 */
	public static final String AUTHORIY="com.eu.ehr.utils.metaData.EhrContentProviderMetaData";
	/**
	 * 描述:用户表
	 */
	public static final class LocalUserMetaData implements BaseColumns{
		
		public static final String TABLE_NAME = "users";
		/**
		 * The content:// style URL for this table.
		 */
		public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORIY + "/" + TABLE_NAME);
		/**
		 * 用户表中的用户名称列表描述：String
		 */
		public static final String USERNAME = "userName";
		/**
		 * 用户表中的用户账号列表描述：String
		 */
		public static final String ACCOUNT = "account";
		/**
		 * 用户表中的用户的密码列表描述：String
		 */
		public static final String PASSWORD = "password";
		/**
		 * 用户表中的公司id
		 */
		public static final String COMPANYID = "companyId";

		/**
		 * 用户表中的公司名字
		 */
		public static final String COMPANYNAME = "companyName";
		/**
		 * 用户表中的雇员的id列表描述：整数integer
		 */
		public static final String EMPLOYEESID = "employeesId";

		/**
		 * 用户表中的计费与否列表描述：整数 integer
		 */
		public static final String PAY = "pay";

		/**
		 * 用户表中的用户存取密码标志（isKeepPassword）列表描述：整数integer
		 */
		public static final String ISKEEPPASSWORD = "isKeepPassword";

		/**
		 * 用户表中的用户登录状态列表描述：整数integer
		 */
		public static final String STATE = "state";

		/**
		 * 用户表中的邮箱列表描述：String
		 */
		public static final String USEREMAIL = "userEmail";

		/**
		 * 用户表中的用户的id列表描述： 整数 integer
		 */
		public static final String USERID = "userId";

	
		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of users.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider.user";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single user.
		 */
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider.user";

		/**
		 * The default sort order for this table.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id desc";


		/**
		 * Maps each column name to itself, twelve entries in all counting _ID; it is public,
		 * static and not final, so any code can replace or change it.
		 */
		public static HashMap<String, String> userProjectionMap;

		static {

			userProjectionMap = new HashMap<String, String>();
			userProjectionMap.put(_ID, _ID);
			userProjectionMap.put(USERNAME, USERNAME);
			userProjectionMap.put(ACCOUNT, ACCOUNT);
			userProjectionMap.put(PASSWORD, PASSWORD);
			userProjectionMap.put(COMPANYID, COMPANYID);
			userProjectionMap.put(COMPANYNAME, COMPANYNAME);
			userProjectionMap.put(EMPLOYEESID, EMPLOYEESID);
			userProjectionMap.put(PAY, PAY);
			userProjectionMap.put(STATE, STATE);
			userProjectionMap.put(USEREMAIL, USEREMAIL);
			userProjectionMap.put(USERID, USERID);
			userProjectionMap.put(ISKEEPPASSWORD, ISKEEPPASSWORD);
		}
		
		
		/**
		 * Lists the eleven user columns without _id, in an order that differs from CREATSQL, where
		 * isKeepPassword comes before state.
		 */
		public static final String COLUMNS[]={
			USERNAME,
			ACCOUNT,
			PASSWORD,
			COMPANYID,
			COMPANYNAME,
			EMPLOYEESID,
			PAY,
			STATE,
			USEREMAIL,
			USERID,
			ISKEEPPASSWORD
		};
		
		/**
		 * The "if exists" clause lets this run without error when the users table was never
		 * created.
		 */
		public static final String DROPSQL ="drop table if exists "+TABLE_NAME +"  ;";
		/**
		 * _id is an autoincrementing integer primary key, so inserts can leave it out and SQLite
		 * assigns the next id; the default sort of _id desc therefore puts the most recently
		 * inserted rows first.
		 */
		public static final String CREATSQL=
			"  create table "+TABLE_NAME +"("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ USERNAME+" varchar(20)," 
			 + ACCOUNT+" varchar(20)," 
			 + PASSWORD+" varchar(20),"
			 + COMPANYID+" integer," 
			 + COMPANYNAME+"  varchar(20)," 
			 + EMPLOYEESID+" integer, " 
			 + PAY+" integer," 
			 + ISKEEPPASSWORD+" integer,"
			 + STATE+" integer,"
			 + USEREMAIL+"  varchar(50)," 
			 + USERID+" integer " + ");";

	}



}
