/*
 * Declares the schema of an SQLite database served through an Android content provider: the
 * database file name and version, the provider authority, and one nested holder class per table.
 * Each holder carries its table name, column-name constants, a columns projection array, a content
 * URI built from the shared authority, and a directory/item pair of MIME types. Every holder
 * implements BaseColumns, so each also inherits the _ID and _COUNT names, and no columns array
 * includes _ID. Each URI is parsed when its holder class is first initialized. Apart from those
 * URIs, the arrays and Company's map, the members are compile-time string constants copied into
 * callers when they compile. Company is the only holder that adds a projection map, a drop
 * statement and a default sort order.
 */
package com.eu.exe.utils.metaData;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * The class has no instance members and serves only as a namespace. Nested classes can read the
 * outer constants directly, as BlobTable does with AUTHORIY without qualifying it.
 */
public final class TableMetaData {
	/**
	 * If this is passed to SQLiteOpenHelper, the helper calls onUpgrade when an existing database
	 * file stores a lower number. It must therefore rise whenever any table layout below changes.
	 * It must also stay at 1 or more, because the helper rejects lower values.
	 */
	public static final int DATABASE_VERSION = 3;
	/**
	 * This is a bare file name, not a path. SQLiteOpenHelper places such a name in the app's
	 * private database directory, so renaming it opens a new, empty database and leaves the old
	 * file where it was.
	 */
	public static final String DATABASE_NAME = "demo_erh.db";
	/**
	 * This is the authority part of every CONTENT_URI below. It must match the authority the
	 * provider is registered under, or resolvers find no provider for these URIs. Because it is a
	 * compile-time constant, callers compiled against an old value keep that old text until they
	 * are recompiled.
	 */
	public static final String AUTHORIY = "com.eu.ehr.data.DemoTableMetaData";

	/**
	 * 
	 * 登录，“记住密码”表
	 */
	public static final class Users implements BaseColumns {

		/**
		 * The table name is also the last path segment of CONTENT_URI and the suffix of both MIME
		 * types. Renaming the table therefore changes all three together.
		 */
		public final static String TABLE_NAME = "users";
		public final static String employeeId = "employeeId";// 员工ID
		public final static String account = "account";// 账号
		public final static String password = "password";// 密码
		public final static String isKeepPassword = "isKeepPassword";// 是否记住密码：1
																		// 记住；0
																		// 不记住
		public final static String pay = "pay";//费用
		public final static String userName = "userName";//员工姓名
		public final static String userEmail = "userEmail";//员工邮件
		public final static String companyName = "companyName";//公司名称
		
		/**
		 * The projection order differs from the declaration order. Cursor columns come back in
		 * projection order, so a query using this array puts employeeId at index 0 and password at
		 * index 6. Positional reads must follow this array, not the field list above it.
		 */
		public final static String[] columns = { employeeId,  isKeepPassword,pay,userName,userEmail,companyName,password,account};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		/**
		 * The vnd.android.cursor.dir prefix is the Android convention for a MIME type that
		 * describes a set of rows. It fits a URI such as CONTENT_URI that names the whole table.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		/**
		 * The vnd.android.cursor.item prefix marks a single row, such as CONTENT_URI with an _ID
		 * appended by ContentUris.withAppendedId. This value differs from CONTENT_TYPE only in
		 * that prefix.
		 */
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 独立的文档表
	 */
	public static final class BlobTable implements BaseColumns {

		/**
		 * SQLite compares table names without regard to case. This mixed-case name must not match
		 * any other TABLE_NAME except by letter case.
		 */
		public final static String TABLE_NAME = "blobTable";
		public final static String title = "title";// 文档标题
		public final static String content = "content";// 文档内容
		
		/**
		 * The projection holds just two names. The row key comes from BaseColumns._ID, which a
		 * caller must add to the array itself if it needs the key in a cursor.
		 */
		public final static String[] columns = { title,  content};

		/**
		 * This uses the outer AUTHORIY without the class qualifier, which reads the same constant
		 * as the qualified form used by the other holders.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放最新的两条员工信息（晋升/调岗和奖惩）
	 */
	public static final class LatestStaffInfo implements BaseColumns {

		/**
		 * SQLite ignores case in identifiers, so this table is found whether SQL spells it
		 * LatestStaffInfo or lateststaffinfo.
		 */
		public final static String TABLE_NAME = "LatestStaffInfo";
		public final static String employeeId = "employeeId";// 员工ID
		/**
		 * typeDic and type are two separate columns. Code that fills one does not fill the other,
		 * so each must be written on its own.
		 */
		public final static String typeDic = "typeDic";// 类型
		public final static String type = "type";// 类型
		/**
		 * DESC is also an SQL keyword. Raw SQL that names this column, whether in a create
		 * statement or an order-by clause, may need the name quoted to be read as a column.
		 */
		public final static String desc = "desc";// 描述
		public final static String date = "date";// 日期
		
		/**
		 * The order matches the declarations, so a cursor from this projection has employeeId at
		 * index 0 and date at index 4.
		 */
		public final static String[] columns = {employeeId,typeDic,type,desc,date};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的社会关系
	 */
	public static final class SocialRelation implements BaseColumns {

		/**
		 * The table name is all lower case, unlike the holder class name. Only this string reaches
		 * SQL and the URI.
		 */
		public final static String TABLE_NAME = "socialrelation";
		public final static String srId = "srId";// 社会关系ID
		public final static String srRelationship = "srRelationship";// 关系
		public final static String srName = "srName";// 姓名
		public final static String srDateOfBirth = "srDateOfBirth";// 出生日期
		public final static String srIsNotify = "srIsNotify";// 是否通知
		public final static String srCompany = "srCompany";// 公司
		public final static String srJobTitle = "srJobTitle";// 职务
		public final static String srContactMethod = "srContactMethod";// 联系方式
		/**
		 * This column is stored alongside srRelationship, not derived from it, so updates must set
		 * both to keep them in step.
		 */
		public final static String srRelationshipDic = "srRelationshipDic";// 关系，无类型
		
		/**
		 * The projection follows the declaration order, starting with srId at index 0 and ending
		 * with srRelationshipDic at index 8. The table declares no employeeId column.
		 */
		public final static String[] columns = { srId, srRelationship, srName,
				srDateOfBirth, srIsNotify, srCompany, srJobTitle,
				srContactMethod, srRelationshipDic };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的教育历史
	 */
	public static final class EduBackground implements BaseColumns {

		/**
		 * The table name is all lower case, so CONTENT_URI ends in /edubackground even though the
		 * class is named EduBackground.
		 */
		public final static String TABLE_NAME = "edubackground";
		public final static String eduId = "eduId";// 教育历史ID
		public final static String employeeId = "employeeId";// 员工ID
		public final static String eduStartDate = "eduStartDate";// 教育开始时间
		public final static String eduEndDate = "eduEndDate";// 教育完成时间
		public final static String eduNameOfSchool = "eduNameOfSchool";// 学校名称
		public final static String eduMajor = "eduMajor";// 专业
		public final static String eduAwardedDegree = "eduAwardedDegree";// 授予学位
		public final static String eduComments = "eduComments";// 评论
		public final static String eduAttachment = "eduAttachment";// 附件
		
		/**
		 * The order matches the declarations. Index 1 is employeeId, the column that ties each
		 * education row to an employee.
		 */
		public final static String[] columns = { eduId, employeeId,
				eduStartDate, eduEndDate, eduNameOfSchool, eduMajor,
				eduAwardedDegree, eduComments, eduAttachment };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的合同信息
	 */
	public static final class EmployeeCont implements BaseColumns {

		public final static String TABLE_NAME = "employeecont";
		public final static String empContId = "empContId";// 合同ID
		public final static String employeeId = "employeeId";// 员工ID
		public final static String contClassId = "contClassId";
		/**
		 * The field name and the stored column name differ: the constant contClassDic holds the
		 * text contClassIdDic. SQL and cursors therefore see contClassIdDic, and renaming the
		 * field alone changes nothing in the database.
		 */
		public final static String contClassDic = "contClassIdDic";
		public final static String empContCode = "empContCode";// 用工合同编号
		public final static String empContAttach = "empContAttach";// 劳动合同附件
		public final static String empContNote = "empContNote";// 用工合同备注
		public final static String empContStatus = "empContStatus";
		public final static String empContStatusDic = "empContStatusDic";
		public final static String startDate = "startDate";// 生效日期
		public final static String endDate = "endDate";// 截止日期
		public final static String expireFlag = "expireFlag";// 是否到期
		public final static String expireFlagDic = "expireFlagDic";// 是否到期,没有类型
		public final static String terminateDate = "terminateDate";// 终止日期
		public final static String terminateReason = "terminateReason";// 终止原因
		public final static String removeDate = "removeDate";// 合同作废日期
		public final static String removeReason = "removeReason";// 合同作废原因
		
		/**
		 * The projection puts employeeId first and the record's own empContId at index 5.
		 * Positional reads must use these indexes, not the declaration order.
		 */
		public final static String[] columns = { employeeId, contClassId,
				contClassDic, empContAttach, empContCode, empContId,
				empContNote, empContStatus, empContStatusDic, startDate,
				endDate, expireFlag, expireFlagDic, terminateDate,
				terminateReason, removeDate, removeReason };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的企业培训历史
	 */
	public static final class TrainingHistory implements BaseColumns {

		/**
		 * The table name is all lower case, so CONTENT_URI ends in /traininghistory.
		 */
		public final static String TABLE_NAME = "traininghistory";
		public final static String thId = "thId";//企业培训历史ID
		public final static String employeeId = "employeeId";// 员工ID
		public final static String employeeCode = "employeeCode";//员工编号
		public final static String employeeName = "employeeName";//员工名称
		public final static String orgName = "orgName";//部门名称
		public final static String thAttachment = "thAttachment";// 附件
		public final static String thAwarded = "thAwarded";// 授予证书
		public final static String thComments = "thComments";// 评论
		public final static String thCourse = "thCourse";// 课程
		public final static String thCreatedDate = "thCreatedDate";// 创建时间
		public final static String thEndDate = "thEndDate";// 完成时间
		public final static String thNameOfTrainingOrg = "thNameOfTrainingOrg";// 培训机构名称
		public final static String thStartDate = "thStartDate";// 开始时间
		public final static String thTrainingPlace = "thTrainingPlace";// 培训地点
		
		/**
		 * The order follows the declarations. The employee fields employeeId, employeeCode,
		 * employeeName and orgName occupy indexes 1 to 4, ahead of the training fields.
		 */
		public final static String[] columns = { thId, employeeId,
				employeeCode, employeeName,orgName, thAttachment, thAwarded, thComments, thCourse,
				thCreatedDate, thEndDate, thNameOfTrainingOrg, thStartDate,
				thTrainingPlace };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的工作经历
	 */
	public static final class WorkBackground implements BaseColumns {

		/**
		 * The table name is all lower case. The table carries no employee column of its own.
		 */
		public final static String TABLE_NAME = "workbackground";
		public final static String workBackgroundId = "workBackgroundId";//工作经历ID
		public final static String nameOfCompany = "nameOfCompany";// 公司名称
		public final static String busStartDate = "busStartDate";// 开始日期
		public final static String busEndDate = "busEndDate";// 结束日期
		public final static String busJobTitle = "busJobTitle";// 职务名称
		public final static String busJobDesc = "busJobDesc";// 工作描述
		
		/**
		 * The order matches the declarations, from workBackgroundId at index 0 to busJobDesc at
		 * index 5.
		 */
		public final static String[] columns = { workBackgroundId,
				nameOfCompany, busStartDate, busEndDate,
				busJobTitle, busJobDesc };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的工资
	 */
	public static final class EmpSalary implements BaseColumns {

		/**
		 * This is a mixed-case table name. SQLite matches it case-insensitively, so no other table
		 * may be named empsalary in any casing.
		 */
		public final static String TABLE_NAME = "empSalary";
		public final static String esId = "esId";
		public final static String employeeId = "employeeId";// 员工ID
		public final static String employeeCode = "employeeCode";// 员工编号
		public final static String employeeName = "employeeName";// 员工姓名
		/**
		 * The same guid column name appears in Position and Employee. Column names only need to be
		 * unique within one table.
		 */
		public final static String guid = "guid";//guid
		public final static String esMonth = "esMonth";//归属月份
		public final static String esBasic = "esBasic";//基本
		public final static String esBasicTotal = "esBasicTotal";//基本合计
		public final static String esSubsidy = "esSubsidy";//补贴
		public final static String esSubsidyTotal = "esSubsidyTotal";//补贴合计
		public final static String floatWage = "floatWage";//浮动工资
		public final static String floatWageTotal = "floatWageTotal";//浮动工资合计
		public final static String deduction = "deduction";//扣除
		public final static String deductionTotal = "deductionTotal";//扣除合计
		public final static String other = "other";//其他
		public final static String otherTotal = "otherTotal";//其他合计
		/**
		 * esShouldWage and esRealWage are stored columns. Nothing here computes them from the
		 * component totals above.
		 */
		public final static String esShouldWage = "esShouldWage";//应发工资
		public final static String esRealWage = "esRealWage";//实发工资
		
		/**
		 * The projection has 18 names. Each base and total pair sits side by side, for example
		 * esBasic at index 6 and esBasicTotal at index 7, with esShouldWage at 16 and esRealWage
		 * at 17.
		 */
		public final static String[] columns = { esId,employeeId,employeeCode,
			employeeName,guid,esMonth,esBasic,esBasicTotal,esSubsidy,esSubsidyTotal,
			floatWage,floatWageTotal,deduction,deductionTotal,other,otherTotal,
			esShouldWage,esRealWage};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的任命记录
	 */
	public static final class Assignment implements BaseColumns {

		/**
		 * The table name is lower case. CONTENT_URI and the MIME types end in assignment.
		 */
		public final static String TABLE_NAME = "assignment";
		public final static String employeeId = "employeeId";
		public final static String employeeCode = "employeeCode";//员工编号
		public final static String employeeName = "employeeName";//员工名称
		public final static String asmId = "asmId";
		public final static String asmComments = "asmComments";//评价
		/**
		 * asmBy is a single text column. The existing comment describes its content as a code and
		 * a name together, which this class does not split apart.
		 */
		public final static String asmBy = "asmBy";//任命人：员工编号员工名称
		public final static String asmFrom = "asmFrom";//任命开始时间
		public final static String asmResult = "asmResult";//任命结果
		public final static String asmResultDic = "asmResultDic";//任命结果，没有类型
		public final static String asmTo = "asmTo";//任命截止时间
		public final static String asmDep = "asmDep";//任命部门
		public final static String asmCreatedDate = "asmCreatedDate";//任命创建时间
		public final static String asmType = "asmType";//任命类型
		public final static String asmTypeDic = "asmTypeDic";//任命类型，没有类型
		public final static String orgName = "orgName";//部门名称
		public final static String posName = "posName";//岗位名称
		
		
		/**
		 * The Dic columns follow their base columns, asmResultDic at index 9 and asmTypeDic at 12.
		 * orgName and posName sit at indexes 13 and 14.
		 */
		public final static String[] columns = { employeeId, employeeCode,
				employeeName, asmId, asmBy, asmComments, asmDep, asmFrom,
				asmResult, asmResultDic, asmTo, asmType, asmTypeDic,orgName ,posName};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	
	/**
	 * 
	 * 用于存放与登录员工相关联的奖惩
	 */
	public static final class EmpReward implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /empreward.
		 */
		public final static String TABLE_NAME = "empreward";
		public final static String employeeId = "employeeId";
		public final static String employeeCode = "employeeCode";//员工编号
		public final static String employeeName = "employeeName";//员工名称
		public final static String erId = "erId";//奖惩ID
		public final static String erComments = "erComments";//评价
		public final static String erDate = "erDate";//奖惩日期
		public final static String erType = "erType";//奖惩类型
		public final static String erEvent = "erEvent";//奖惩事件
		public final static String erEventDic = "erEventDic";//奖惩事件：无类型
		public final static String erDep = "erDep";//奖惩部门
		public final static String erTypeDic = "erTypeDic";//奖惩类型：无类型
		public final static String orgName = "orgName";//部门名称
		public final static String posName = "posName";//岗位名称
		
		/**
		 * Positions in this array: erDate is at index 6, erDep at 9, and erTypeDic and erEventDic
		 * at 10 and 11, placed after erDep rather than beside erType and erEvent. Positional
		 * cursor reads must follow these indexes.
		 */
		public final static String[] columns = { employeeId, employeeCode,
				employeeName, erId, erComments, erComments, erDate,
				erType, erEvent, erDep, erTypeDic, erEventDic, orgName,posName };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}

	/**
	 * 
	 * 用于存放与登录员工相关联的考勤记录
	 */
	public static final class Attendance implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /attendance.
		 */
		public final static String TABLE_NAME = "attendance";
		public final static String employeeId = "employeeId";//员工ID
		public final static String employeeName = "employeeName";//员工名称
		public final static String employeeCode = "employeeCode";//员工编号
		public final static String orgName = "orgName";//部门名称
		public final static String attId = "attId";//考勤ID
		public final static String attComments = "attComments";//评论
		public final static String attCreatedDate = "attCreatedDate";//考勤创建时间
		public final static String attLocation = "attLocation";//考勤地点
		public final static String attDate = "attDate";//考勤日期
		public final static String attStatus = "attStatus";//考勤状态
		public final static String attStatusDic = "attStatusDic";//考勤状态：无类型
		/**
		 * attTime and attDate are separate columns. A full timestamp must be built by combining
		 * the two.
		 */
		public final static String attTime = "attTime";//考勤时间：格式时分
		
		/**
		 * The array lists employeeCode at index 1 and employeeName at 2, the reverse of their
		 * declaration order. attCreatedDate comes last, at index 11.
		 */
		public final static String[] columns = { employeeId, employeeCode,
				employeeName, attId, attComments, attLocation, attDate, attStatus,
				attStatusDic, attTime, orgName, attCreatedDate };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 用于存放与登录员工相关联的员工人事变动表
	 */
	public static final class EmpPersonnalChangeLog implements BaseColumns {

		/**
		 * The table name is lower case. It is the only place the spelling emppersonnalchangelog
		 * reaches SQL and the URI.
		 */
		public final static String TABLE_NAME = "emppersonnalchangelog";
		public final static String empPclId = "empPclId";//员工人事变动日志ID
		public final static String employeeId = "employeeId";// 员工ID
		public final static String employeeCode = "employeeCode";//员工编号
		public final static String employeeName = "employeeName";//员工姓名
		/**
		 * changeType and changeTypeDic are stored as two independent columns. Writing one leaves
		 * the other unchanged.
		 */
		public final static String changeType = "changeType";// 变动类型：晋升，调岗，其他等
		public final static String changeTypeDic = "changeTypeDic";//变动类型:无类型
		public final static String orderCode = "orderCode";// 文档号
		public final static String changeReason = "changeReason";// 变动原因
		public final static String orgAfterChange = "orgAfterChange";// 变换后的组织
		public final static String posAfterChange = "posAfterChange";// 变换后的岗位代号
		public final static String orgBeforeChange = "orgBeforeChange";// 变动前的组织
		public final static String posBeforeChange = "posBeforeChange";// 变动前的岗位代号
		public final static String comment = "comment";//备注
		public final static String changeDate = "changeDate";// 变动日期
		public final static String pclCreatedDate = "pclCreatedDate";// 上载日期
		public final static String proTitleLevelBeforeChange = "proTitleLevelBeforeChange";// 变动前职称等级
		public final static String proTitleLevelAfterChange = "proTitleLevelAfterChange";// 变动后职称等级
		
		
		/**
		 * The order matches the declarations across all 17 names. The after-change fields
		 * orgAfterChange and posAfterChange, at indexes 8 and 9, come before orgBeforeChange and
		 * posBeforeChange at 10 and 11.
		 */
		public final static String[] columns = { empPclId, employeeId,
				employeeCode, employeeName, changeType, changeTypeDic, orderCode,
				changeReason, orgAfterChange, posAfterChange, orgBeforeChange,
				posBeforeChange, comment, changeDate, pclCreatedDate,
				proTitleLevelBeforeChange, proTitleLevelAfterChange };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	
	/**
	 *                     =====简历相关===========
	 */
	/**
	 * 
	 * 简历表
	 */
	public static final class Resume implements BaseColumns {

		/**
		 * This is the first of the tables grouped under the resume heading. The table name is
		 * lower case, so the URI ends in /resume.
		 */
		public final static String TABLE_NAME = "resume";
		public final static String resumeId = "resumeId";//简历ID
		public final static String dateofbirth = "dateofbirth";// 出生日期
		public final static String lastPosition = "lastPosition";//上一岗位
		public final static String lastCompany = "lastCompany";// 上一公司
		public final static String imageUrl = "imageUrl";// 头像图片的url
		/**
		 * A column here has the same text, resumeState, as the ResumeState table name. SQLite
		 * keeps table and column names in separate namespaces, so the two do not clash.
		 */
		public final static String resumeState = "resumeState";//简历状态ID
		public final static String planState = "planState";//计划状态
		public final static String readState = "readState";// 阅读状态
		public final static String graduatedFrom = "graduatedFrom";//毕业学校
		public final static String moreopt = "moreopt";
		public final static String sourceName = "sourceName";// 来源名称
		public final static String age = "age";// 年龄
		public final static String name = "name";//员工姓名
		public final static String gender = "gender";//性别
		public final static String genderDic = "genderDic";//性别，无类型
		/**
		 * The same refPosId column name is declared in ResumePosition. Matching rows across the
		 * two tables relies on these names being equal.
		 */
		public final static String refPosId = "refPosId";//岗位ID
		public final static String major = "major";// 专业
		public final static String commentFlag = "commentFlag";// 评论标志：即评价相关
		public final static String resumeUrl = "resumeUrl";// 简历文件的Url
		public final static String  impression= "impression";//印象，评级
		public final static String serviceYear= "serviceYear";//工作经验
		public final static String serviceYearDic= "serviceYearDic";//工作经验,无类型
		public final static String degree= "degree";//学历
		public final static String degreeDic= "degreeDic";//学历,无类型
		public final static String source= "source";//来源
		public final static String email= "email";//邮件
		public final static String obsoleteFlag= "obsoleteFlag";//无效标志
		public final static String mobile= "mobile";//电话
		
		/**
		 * The projection matches the declaration order for all 28 names, starting with resumeId at
		 * index 0 and ending with mobile at 27.
		 */
		public final static String[] columns = { resumeId, dateofbirth,
				lastPosition, lastCompany, imageUrl, resumeState, planState,
				readState, graduatedFrom, moreopt, sourceName, age, name,
				gender, genderDic, refPosId, major, commentFlag, resumeUrl,
				impression, serviceYear, serviceYearDic, degree, degreeDic,
				source, email, obsoleteFlag, mobile };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 简历评论表
	 */
	public static final class ResumeComment implements BaseColumns {

		/**
		 * This is a mixed-case table name. Because SQLite ignores case, it must stay distinct from
		 * the other table names in any casing.
		 */
		public final static String TABLE_NAME = "resumeComment";
		public final static String resumeId = "resumeId";//简历ID
		public final static String commentId = "commentId";// 评论ID
		public final static String commentLevel = "commentLevel";//评论等级
		public final static String commentContent = "commentContent";// 评论内容
		public final static String commentTime = "commentTime";// 评论时间
		public final static String empId = "empId";//评论人
		public final static String empIdDic = "empIdDic";// 评论人:无类型，表示评论人姓名员工编号
		public final static String commentMoment = "commentMoment";// 评论记录时的时刻
		
		/**
		 * commentMoment is at index 6 and empIdDic at index 7. This order differs from the
		 * declarations, which list empIdDic before commentMoment.
		 */
		public final static String[] columns = { resumeId, commentId, commentLevel,
				commentContent, commentTime, empId, commentMoment, empIdDic };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 简历岗位表,即求职意向岗位
	 */
	public static final class ResumePosition implements BaseColumns {

		/**
		 * The table name is lower case. The table holds only a position id and name, apart from
		 * the inherited _ID.
		 */
		public final static String TABLE_NAME = "resumeposition";
		public final static String refPosId = "refPosId";//岗位ID
		public final static String refPosName = "refPosName";// 岗位名称
	
		/**
		 * The array has two entries, refPosId at index 0 and refPosName at index 1.
		 */
		public final static String[] columns = { refPosId, refPosName };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 简历状态表
	 */
	public static final class ResumeState implements BaseColumns {

		/**
		 * This is a mixed-case table name. SQL may spell it in any case and still reach the same
		 * table.
		 */
		public final static String TABLE_NAME = "resumeState";
		public final static String stateId = "stateId";//状态ID
		public final static String stateName = "stateName";// 状态名称
	
		/**
		 * The array has two entries, stateId at index 0 and stateName at index 1.
		 */
		public final static String[] columns = { stateId, stateName };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 
	 * 沟通计划表
	 */
	public static final class CommunicatePlan implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /communicateplan.
		 */
		public final static String TABLE_NAME = "communicateplan";
		public final static String planId = "planId";//沟通计划ID
		public final static String planNote= "planNote";// 沟通事项
		public final static String mobile = "mobile";// 手机
		public final static String contactPhone = "contactPhone";// 联系电话
		public final static String respEmpId = "respEmpId";//计划责任人
		public final static String respEmpIdDic = "respEmpIdDic";// 计划责任人，无类型
		public final static String empId = "empId";//人才
		public final static String empIdDic = "empIdDic";// 人才，无类型
		public final static String name = "name";// 人才姓名
		public final static String contactEmpIdDic = "contactEmpIdDic";//沟通对象,即联系人
		public final static String contactEmpId = "contactEmpId";// 联系人姓名
		public final static String planEndTime = "planEndTime";// 计划结束时间
		public final static String planStartTime = "planStartTime";//计划开始时间
		public final static String planState = "planState";//计划状态
		public final static String receiveEmail = "receiveEmail";// 推送给邮件附有的电子邮件地址
		public final static String commentId = "commentId";// 评论ID
		public final static String planType = "planType";// 计划类型
		public final static String resumeId = "resumeId";//简历ID
		
		/**
		 * The projection order is unrelated to the declarations. receiveEmail is at index 0,
		 * planId at 4, resumeId at 9 and mobile at 17, so positional reads must use these indexes.
		 */
		public final static String[] columns = { receiveEmail, respEmpIdDic,
				contactPhone, empId, planId, planNote, commentId, empIdDic,
				planType, resumeId, name, planStartTime, contactEmpId,
				planState, respEmpId, contactEmpIdDic, planEndTime, mobile };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 *                     =====公司相关===========
	 */
	
	/**
	 * 
	 * 公司表
	 */
	public static final class Company implements BaseColumns {
		
		/**
		 * This is the first of the tables grouped under the company heading. Its holder is the
		 * only one that also declares a projection map, DROPSQL and a default sort order.
		 */
		public final static String TABLE_NAME = "company";
		public final static String companyId = "companyId";//公司ID
		public final static String companyName = "companyName";//公司名称
		public final static String companySize = "companySize";//公司规模
		public final static String companyQuality = "companyQuality";// 公司性质，没有类型
		public final static String companyTrade = "companyTrade";// 公司行业，没有类型
		public final static String companyTel = "companyTel";// 公司电话
		public final static String introduce = "introduce";// 公司介绍
		public final static String registerCode = "registerCode";// 注册号
		public final static String address = "address";// 公司地址
		public final static String companyArea= "companyArea";//公司区域
		public final static String ndUserName= "ndUserName";//单位经办人
		public final static String shortName= "shortName";//公司简称
		public final static String expireTime= "expireTime";//到期时间
		public final static String ndUserId= "ndUserId";//单位经办人
		public final static String balance= "balance";//账户余额
		public final static String integral= "integral";//账户可用积分
		
		/**
		 * Every key maps to the same string, so a lookup returns the name it was given. A name not
		 * put into the map, such as companyTel or introduce, gets null from get. The map is filled
		 * by the static block below when Company is first initialized.
		 */
		public static HashMap<String ,String> userProjectionMap;
		static{
			userProjectionMap= new HashMap<String, String>();
			// _ID comes from BaseColumns and is the only entry here that is not one of the column
			// constants declared in this class.
			userProjectionMap.put( _ID ,_ID );
			userProjectionMap.put( companyId ,companyId );
			userProjectionMap.put( companyName ,companyName );
			userProjectionMap.put( companySize ,companySize );
			userProjectionMap.put( companyQuality ,companyQuality );
			userProjectionMap.put( companyTrade ,companyTrade );
			userProjectionMap.put( ndUserName ,ndUserName );
			userProjectionMap.put( registerCode ,registerCode );
			userProjectionMap.put( companyArea ,companyArea );
			userProjectionMap.put( shortName ,shortName );
			userProjectionMap.put( address ,address );
			userProjectionMap.put( expireTime ,expireTime );
			userProjectionMap.put( ndUserId ,ndUserId );
			userProjectionMap.put( balance ,balance );
			userProjectionMap.put( integral ,integral );
		}
		
		/**
		 * companyTel and introduce are at indexes 5 and 6 of this array, though neither is a key
		 * in userProjectionMap. This array and the map do not list the same names.
		 */
		public final static String[] columns = { companyId, companyName,
				companySize, companyQuality, companyTrade, companyTel,
				introduce, ndUserName, registerCode, companyArea, shortName,
				address, expireTime, ndUserId, ndUserId, balance, integral };
		
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);
		
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
		
		/**
		 * The if exists clause keeps the statement from failing when the company table is absent.
		 * Executing it removes only the company table and its rows. The spaces before the
		 * semicolon have no effect.
		 */
		public static final String DROPSQL="drop table if exists "+TABLE_NAME+"  ;" ;
		/**
		 * 默认排序：按_id降序
		 */
		public static final String DEFAULT_SORT_ORDER = Company._ID + " desc";
	}

	/**
	 * 组织结构表
	 */
	public static final class Organization implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /organization.
		 */
		public final static String TABLE_NAME = "organization";
		public final static String orgId = "orgId";//组织ID
		public final static String orgCode = "orgCode";// 组织代号
		public final static String orgName = "orgName";// 组织名称
		public final static String orgDesc = "orgDesc";// 组织描述
		public final static String orgNote = "orgNote";// 组织备注
		public final static String lastOperateTime = "lastOperateTime";//最后操作时间
		/**
		 * orgParentId is stored in the same table as orgId, so a hierarchy is read by matching one
		 * row's orgParentId to another row's orgId.
		 */
		public final static String orgParentId = "orgParentId";//父节点
		public final static String companyId = "companyId";	//公司ID
		public final static String sortId = "sortId";// 排序ID
		
		/**
		 * The order matches the declarations, from orgId at index 0 to sortId at index 8.
		 */
		public final static String[] columns = { orgId, orgCode, orgName,
				orgDesc, orgNote, lastOperateTime, orgParentId, companyId,
				sortId };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}

	/**
	 * 岗位表
	 */
	public static final class Position implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /position.
		 */
		public final static String TABLE_NAME = "position";
		public final static String posId = "posId";//岗位ID
		public final static String posCode = "posCode";//岗位代号
		public final static String posName = "posName";//岗位名称
		public final static String posDesc = "posDesc";//岗位描述
		public final static String posLevel = "posLevel";//岗位等级
		public final static String posMaxEmp = "posMaxEmp";//岗位最大人数
		public final static String posWorkTime = "posWorkTime";//岗位工作时长
		public final static String posWorkAddress = "posWorkAddress";//岗位工作地址
		public final static String posWorkTool = "posWorkTool";//岗位工作工具
		public final static String proTitleName = "proTitleName";//岗位职称名
		public final static String orgId = "orgId";		//组织ID
		public final static String posNote = "posNote";//岗位备注
		public final static String posCreateTime = "posCreateTime";	//岗位创建时间
		public final static String companyId = "companyId";
		/**
		 * isDelete is an ordinary column. Rows stay in the table whatever it holds, so queries
		 * that should skip such rows must filter on it themselves.
		 */
		public final static String isDelete= "isDelete";
		public final static String posCoreFlag= "posCoreFlag";
		public final static String guid= "guid";
		public final static String posRespFlag= "posRespFlag";
		
		/**
		 * The array follows the declaration order for all 18 names, with companyId at index 13 and
		 * posRespFlag at 17.
		 */
		public final static String[] columns = { posId, posCode, posName,
				posDesc, posLevel, posMaxEmp, posWorkTime, posWorkAddress,
				posWorkTool, proTitleName, orgId, posNote, posCreateTime,
				companyId, isDelete, posCoreFlag, guid, posRespFlag };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	
	/**
	 * 公司文件表
	 */
	public static final class CompanyInstitution implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /companyinstitution.
		 */
		public final static String TABLE_NAME = "companyinstitution";
		public final static String title = "title";//文件标题
		public final static String fileNames = "fileNames";//文件名称列表
		public final static String inId = "inId";//文件id
		public final static String effectDate = "effectDate";//文件生效日期
		public final static String expireDate = "expireDate";//文件截止日期
		public final static String attachments = "attachments";//文档附件名称列表
		public final static String serialNumber = "serialNumber";//文件编号
		public final static String companyId = "companyId";	//公司ID
		public final static String publishUserId = "publishUserId";// 发布者姓名（员工编号）
		public final static String text = "text";//文件摘要
		public final static String publishDate = "publishDate";	//发布日期
		public final static String read = "read";	//阅读人数
		/**
		 * The projection starts with companyId and inId and ends with text at index 10. Positional
		 * reads must use these indexes.
		 */
		public final static String[] columns = { companyId, inId, title,
				attachments, publishDate, publishUserId, effectDate,
				expireDate, serialNumber, fileNames ,text };
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 公告表
	 */
	public static final class CompanyBulletin implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /companybulletin.
		 */
		public final static String TABLE_NAME = "companybulletin";
		public final static String title = "title";//公告标题
		public final static String fileNames = "fileNames";//文件名称列表
		public final static String bulletinId = "bulletinId";//公告id
		public final static String attachments = "attachments";//文档附件名称列表
		public final static String serialNumber = "serialNumber";//文件编号
		public final static String companyId = "companyId";	//公司ID
		public final static String publishUserId = "publishUserId";// 发布者姓名（员工编号）
		public final static String text = "text";//文件摘要
		public final static String publishDate = "publishDate";	//发布日期
		public final static String read = "read";	//阅读人数
		
		/**
		 * The order runs from companyId at index 0 to read at index 9. bulletinId is at index 1.
		 */
		public final static String[] columns = { companyId, bulletinId, title,
				attachments, publishDate, publishUserId, serialNumber,
				fileNames ,text ,read };

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	/**
	 * 员工信息表
	 */
	public static final class Employee implements BaseColumns {

		/**
		 * The table name is lower case, so the URI ends in /employee.
		 */
		public final static String TABLE_NAME = "employee";
		public final static String employeeId = "employeeId";//员工ID
		public final static String employeeName = "employeeName";// 员工名称
		public final static String employeeCode = "employeeCode";//员工号码
		public final static String createBy = "createBy";// 创建者
		public final static String createDate = "createDate";//	创建时间
		public final static String lastChanged = "lastChanged";//员工信息最后更新时间
		public final static String guid = "guid";//guid一般用作服务端的标识码
		public final static String lastChangedBy = "lastChangedBy";// 最后更新者
		public final static String companyId = "companyId";// 公司ID
		public final static String orgId = "orgId";// 部门ID
		public final static String orgName = "orgName";// 部门名称
		public final static String posId = "posId";// 岗位ID
		public final static String posName = "posName";// 岗位名称
		public final static String status = "status";// 员工信息：状态：1,2.....
		public final static String statusDic= "statusDic";// 员工信息：状态：无类型
		/**
		 * regularStaff and regularStaffType are separate columns. Setting one does not set the
		 * other.
		 */
		public final static String regularStaff= "regularStaff";// 员工合同信息：状态：0：临时工；1：合同工
		public final static String regularStaffType = "regularStaffType";// 员工合同信息：用工类型1,2......
		public final static String isInAddList = "isInAddList";// 员工是否在员工通讯录
		public final static String  resumeId= "resumeId";//简历ID
		public final static String  photo= "photo";//员工头像
		public final static String typeOfEmployment = "typeOfEmployment";// 用工类型
		public final static String typeOfEmploymentDic = "typeOfEmploymentDic";// 用工类型，无类型
		public final static String startWorkDate = "startWorkDate";// 参加工作时间
		public final static String dateOfEntrant = "dateOfEntrant";// 入职时间
		public final static String workPlace = "workPlace";// 工作地点
		public final static String proTitleLevel = "proTitleLevel";// 职称级别
		public final static String attendanceMethod = "attendanceMethod";// 考勤方式
		public final static String emergencyContact = "emergencyContact";// 紧急联系人
		public final static String emergencyContactMethod = "emergencyContactMethod";// 紧急联系人联系方式
		public final static String remarks = "remarks";// 备注
		public final static String attachments = "attachments";//文档附件名称列表
	
		/**
		 * hasChild is stored as text under this name. The 1 convention in the existing comment is
		 * not checked anywhere in this class.
		 */
		public final static String hasChild= "hasChild";//是否有小孩：1表示有
		
		public final static String otherCard= "otherCard";//其他证件
		public final static String hopeSalary= "hopeSalary";//期望薪水
		public final static String hopeLife= "hopeLife";//期望生活
		
		public final static String hopePos= "hopePos";//期望岗位
		public final static String empType= "empType";//员工类型：1代表自己的员工
		public final static String occupationPeriod= "occupationPeriod";//任职期限
		public final static String turnoverSuccessorCode= "turnoverSuccessorCode";//离职继任者：编号
		public final static String turnoverSuccessorName= "turnoverSuccessorName";//离职继任者:，姓名
		public final static String turnOverRisk= "turnOverRisk";//离职风险
		
		public final static String diffToHope= "diffToHope";//层次差距
		public final static String tag= "tag";// 员工标签
		
		public final static String personalSkill= "personalSkill";// 员工个人专长
		public final static String customValue= "customValue";// 个性化
		
		public final static String dateOfBirth= "dateOfBirth";// 员工出生日期
		public final static String gender= "gender";// 员工性别
		public final static String maritalStatus= "maritalStatus";// 婚姻状况:1未婚2已婚3离异4丧偶
		public final static String maritalStatusDic= "maritalStatusDic";// 婚姻状况:1未婚2已婚3离异4丧偶,无类型

		public final static String bloodGroup= "bloodGroup";// 血型
		public final static String politicalStatus= "politicalStatus";// 政治面貌:1党员2预备党员3团员4青年志愿者5民主党派6普通群众
		public final static String politicalStatusDic= "politicalStatusDic";// 政治面貌:1党员2预备党员3团员4青年志愿者5民主党派6普通群众:无类型

		public final static String education= "education";// 学历
		public final static String graduatedFrom= "graduatedFrom";// 毕业学校
		public final static String major = "major";// 专业
		public final static String nativePlace = "nativePlace";// 籍贯
		public final static String nationality = "nationality";// 国籍
		public final static String registeredPermanentResidence = "registeredPermanentResidence";// 户口所在派出所
		public final static String personalFile = "personalFile";// 档案所在地:1人才中心;2家中;3其它
		
		public final static String idNo= "idNo";// 员工身份证号码
		public final static String typeOfSocialInsurance= "typeOfSocialInsurance";// 参加社保类型:1社保+农保;2城镇职工社保;3城镇居民社保
		public final static String insuranceId= "insuranceId";// 员工保险号码：社保账号

		public final static String homeTel= "homeTel";// 家中电话
		public final static String mobile= "mobile";// 员工手机
		public final static String postCode= "postCode";// 邮政编号
		public final static String currentAddress= "currentAddress";// 现居住地址
		public final static String userId= "userId";// 此员工是否有用户账号：1代表有账号
		
		public final static String msn= "msn";// 员工msn
		public final static String empEmail= "empEmail";// 员工邮箱

		public final static String workPhone= "workPhone";// 员工工作电话
		public final static String ageOfEnterCompany= "ageOfEnterCompany";//入职年龄
		
		/**
		 * The array begins with the four Dic columns, statusDic at index 0 through
		 * typeOfEmploymentDic at index 3. orgName and posName sit at 4 and 5, and employeeId at 6.
		 * Positional cursor reads must follow this order, not the declaration order.
		 */
		public final static String[] columns = {statusDic,politicalStatusDic,maritalStatusDic,typeOfEmploymentDic,
				orgName,posName,employeeId,employeeCode,dateOfBirth,employeeName,gender, maritalStatus, bloodGroup, politicalStatus,
				education, graduatedFrom, major, nativePlace,
				nationality, registeredPermanentResidence, personalFile,
				idNo, typeOfSocialInsurance, insuranceId, homeTel,
				mobile, postCode, currentAddress, lastChangedBy, msn,
				empEmail, workPhone,photo,
				startWorkDate, dateOfEntrant, regularStaff, orgId, posId,
				typeOfEmployment, workPlace, proTitleLevel,
				attendanceMethod, emergencyContact, emergencyContactMethod,
				remarks, attachments,
				createBy,createDate,lastChanged,resumeId, isInAddList,status,
				hasChild,guid, otherCard,hopeSalary,hopeSalary,hopePos,hopeLife,
				empType,occupationPeriod,turnoverSuccessorCode,turnoverSuccessorName,
				turnOverRisk,diffToHope,regularStaffType,tag, personalSkill,
				companyId,userId,customValue,ageOfEnterCompany};

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ TableMetaData.AUTHORIY + "/" + TABLE_NAME);

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.EhrContentProvider."
				+ TABLE_NAME;
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.EhrContentProvider."
				+ TABLE_NAME;
	}
	
	
	
}
