/*
 * Collects, as compile-time String constants, the names of remote actions and the keys of their
 * request parameters and response fields, grouped per action into nested static classes. Each
 * action class usually pairs a NAME with a Param class for keys to send and a Field class for keys
 * to read back, and some add Flag strings or int codes. Nothing here holds state or runs logic:
 * callers read constants by qualified path, so ActionMetaData.Login.Param.userName yields
 * "userName". Because every value is a constant expression, Java inlines it into each calling
 * class, so changing one needs those callers recompiled.
 */
package com.eu.exe.utils.metaData;

/**
 * 接口元数据
 */

public class ActionMetaData {
	

	/**
	 * IsCanInsertFreeTrial has an empty Param, so no request keys come from it, and a Field
	 * holding the single reply key isCan. Its NAME text "isCanInsertFreeTrial" differs from the
	 * class name only in the case of the first letter, but that pattern does not hold for every
	 * class here (InsetTask maps to "insertTask"), so the action string should be read from NAME
	 * and not derived from a class name.
	 */
	public static class IsCanInsertFreeTrial {
		
		public static final String NAME = "isCanInsertFreeTrial";
		
		public static class Param {
		}
		
		public static class Field {
			public static final String isCan = "isCan";
		}
	}
	
	/**
	 * AddHotTag sends three keys and reads back a resume record. Its Field holds the same eighteen
	 * keys, with identical values, as UpdateResumeState.Field, yet the two are separate
	 * declarations: editing one leaves the other unchanged, so renaming a shared reply key means
	 * changing both lists.
	 */
	public static class AddHotTag {
		
		public static final String NAME = "addHotTag";
		
		public static class Param {
			/**
			 * The key text "resumeId" is declared here and again in Field. They are independent
			 * constants holding equal strings, so String.equals, and even == on these interned
			 * literals, treats them as equal, but renaming one does not rename the other.
			 */
			public static final String resumeId = "resumeId";
			public static final String tagName = "tagName";
			/**
			 * fromType is declared only in this Param; no other class in this table holds the text
			 * "fromType".
			 */
			public static final String fromType = "fromType";
		}
		
		public static class Field {
			public static final String age = "age";
            public static final String dateOfBirth = "dateOfBirth";
            public static final String degree = "degree";
            public static final String email = "email";
            public static final String gender = "gender";
            public static final String graduatedFrom = "graduatedFrom";
            public static final String imageUrl = "imageUrl";
            public static final String impression = "impression";
            public static final String lastCompany = "lastCompany";
            public static final String lastPosition = "lastPosition";
            public static final String major = "major";
            public static final String mobile = "mobile";
            /**
             * moveto keeps the all-lower-case key "moveto" while its neighbours are camel case;
             * the constant name matches its value exactly, so a hand-typed lookup must use
             * "moveto", since String keys compare case-sensitively.
             */
            public static final String moveto = "moveto";
            public static final String name = "name";
            public static final String resumeId = "resumeId";
            public static final String resumeState = "resumeState";
            public static final String resumeUrl = "resumeUrl";
            public static final String serviceYear = "serviceYear";
		}
	}
	
	/**
	 * DeleteFeedBack uses the one key feedBackId in both directions, sent through Param and listed
	 * again in Field. The capital B matters: a lookup with "feedbackId" would not match, because
	 * the keys are plain Strings compared with equals. The same text is returned by
	 * InsertFeedBack.Field.feedBackId.
	 */
	public static class DeleteFeedBack {
		
		public static final String NAME = "deleteFeedBack";
		
		public static class Param {
			public static final String feedBackId = "feedBackId";
		}
		
		public static class Field {
			public static final String feedBackId = "feedBackId";
		}
		
	}
	
	/**
	 * InquireResumeState declares no Param class at all, so InquireResumeState.Param does not
	 * compile; only NAME and the two reply keys stateId and stateName exist. stateName also
	 * appears in INQUIRERESUME.Field with the same text.
	 */
	public static class InquireResumeState {
		public static final String NAME = "inquireResumeState";
		
		public static class Field {
			public static final String stateId = "stateId";
			public static final String stateName = "stateName";
		}
	}
	
	/**
	 * DeleteProject takes projectId plus cascadeDelete and declares an empty Field, so no reply
	 * keys are named for it. The table fixes only the key text of cascadeDelete, not the type or
	 * form of its value.
	 */
	public static class DeleteProject {
		
		public static final String NAME = "deleteProject";
		
		public static class Param {
			public static final String projectId = "projectId";
			public static final String cascadeDelete = "cascadeDelete";
		}
		
		public static class Field {
			
		}
		
	}
	
	/**
	 * DeleteResume sends the keys "all" and "resumeId" and declares an empty Field, so no reply
	 * keys are listed. The constant all is a legal Java identifier whose value is its own name.
	 */
	public static class DeleteResume {
		
		public static final String NAME = "deleteResume";
		
		public static class Param {
			public static final String all = "all";
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			
		}
		
	}
	
	/**
	 * UpdateReadState needs only resumeId and names no reply keys; its Param.resumeId is one more
	 * independent copy of the "resumeId" literal that many action classes here declare, and
	 * READSTATE in INQUIRERESUME.Param holds the related key "readState".
	 */
	public static class UpdateReadState {
		public static final String NAME = "updateReadState";
		
		public static class Param {
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * UpdateResumeState sends positionId, resumeState and resumeId. resumeState appears both as a
	 * parameter and as a reply field with the same value, so the key written into a request is the
	 * same one read from the returned record.
	 */
	public static class UpdateResumeState {
		public static final String NAME = "updateResumeState";
		
		public static class Param {
			public static final String positionId = "positionId";
			public static final String resumeState = "resumeState";
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			public static final String age = "age";
            public static final String dateOfBirth = "dateOfBirth";
            public static final String degree = "degree";
            public static final String email = "email";
            public static final String gender = "gender";
            public static final String graduatedFrom = "graduatedFrom";
            public static final String imageUrl = "imageUrl";
            public static final String impression = "impression";
            public static final String lastCompany = "lastCompany";
            public static final String lastPosition = "lastPosition";
            public static final String major = "major";
            public static final String mobile = "mobile";
            public static final String moveto = "moveto";
            public static final String name = "name";
            public static final String resumeId = "resumeId";
            public static final String resumeState = "resumeState";
            public static final String resumeUrl = "resumeUrl";
            public static final String serviceYear = "serviceYear";
		}
	}
	
	/**
	 * InquireOrgByCompany sends no keys from this table (its Param is empty) and reads six
	 * organisation keys, all starting with org.
	 */
	public static class InquireOrgByCompany {
		
		public static final String NAME = "inquireOrgByCompany";
		
		public static class Param {
			
		}
		
		public static class Field {
			public static final String orgId = "orgId";
			public static final String orgCode = "orgCode";
			public static final String orgName = "orgName";
			public static final String orgDesc = "orgDesc";
			public static final String orgNote = "orgNote";
			/**
			 * The constant is spelled orgparentid in lower case but its value is "orgParentId"
			 * with capital P and I; the value is what appears on the wire, so any key typed by
			 * hand must use the camel-case form.
			 */
			public static final String orgparentid = "orgParentId";
		}
		
	}
	
	/**
	 * InquirePositionListByCompany sends nothing from this table and reads nine keys; seven start
	 * with pos, while orgId and proTitleName do not. posCoreFlag and posRespFlag also appear in
	 * the employee search replies further down.
	 */
	public static class InquirePositionListByCompany {
		
		public static final String NAME = "inquirePositionListByCompany";
		
		public static class Param {
			
		}
		
		public static class Field {
			public static final String orgId = "orgId";
			public static final String posCoreFlag = "posCoreFlag";
			public static final String posId = "posId";
			public static final String posLevel = "posLevel";
			public static final String posMaxEmp = "posMaxEmp";
			public static final String posName = "posName";
			public static final String posNowEmp = "posNowEmp";
			public static final String posRespFlag = "posRespFlag";
			public static final String proTitleName = "proTitleName";
		}
		
	}
	
	/**
	 * CareForOthers sends five keys, three of them about an email (emailContent, emailName,
	 * receiveEmail) plus careType and resumeId, and declares an empty Field. receiveEmail is the
	 * same key text used by the communicate-plan classes further down, though each class holds its
	 * own copy.
	 */
	public static class CareForOthers {
		
		public static final String NAME = "careForOthers";
		
		public static class Param {
			public static final String careType = "careType";
			public static final String emailContent = "emailContent";
			public static final String emailName = "emailName";
			public static final String receiveEmail = "receiveEmail";
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			
		}
		
	}
	
	/**
	 * InquireResumePosition has an empty Param and sixteen reply keys. Its first thirteen, from
	 * changeDate through proTitleLevelBeforeChange, match in name and value the first thirteen
	 * keys of GetClient.Field, url is shared with GetClient too, and refPosId with refPosName also
	 * appear in BindPosition.Field.
	 */
	public static class InquireResumePosition {
		
		public static final String NAME = "inquireResumePosition";
		
		public static class Param {
			
		}
		
		public static class Field {
			public static final String changeDate = "changeDate";
			public static final String changeReason = "changeReason";
			public static final String codeUpdateTime = "codeUpdateTime";
			public static final String comment = "comment";
			public static final String describe = "describe";
			public static final String lastUpdateTime = "lastUpdateTime";
			public static final String orgAfterChange = "orgAfterChange";
			public static final String orgBeforeChange = "orgBeforeChange";
			public static final String pclCreatedDate = "pclCreatedDate";
			public static final String posAfterChange = "posAfterChange";
			public static final String posBeforeChange = "posBeforeChange";
			public static final String proTitleLevelAfterChange = "proTitleLevelAfterChange";
			public static final String proTitleLevelBeforeChange = "proTitleLevelBeforeChange";
			public static final String refPosId = "refPosId";
			public static final String refPosName = "refPosName";
			public static final String url = "url";
		}
		
	}
	
	/**
	 * BindPosition sends positionId and resumeId but reads back refPosId and refPosName, so the
	 * request key for the position ("positionId") differs from the reply key ("refPosId"); code
	 * that looks up a sent id in the reply must switch key names.
	 */
	public static class BindPosition {
		
		public static final String NAME = "bindPosition";
		
		public static class Param {
			public static final String positionId = "positionId";
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			public static final String refPosId = "refPosId";
			public static final String refPosName = "refPosName";
		}
		
	}
	
	/**
	 * CheckShortName takes only shortName and lists no reply keys. The same "shortName" text is a
	 * Field key of Login and of InquireCompanyByKey and a Param key of InsertFreeTrial, each
	 * declared separately.
	 */
	public static class CheckShortName {
		
		public static final String NAME = "checkShortName";
		
		public static class Param {
			public static final String shortName = "shortName";
		}
		
		public static class Field {
			
		}
		
	}
	
	/**
	 * GetCode has only NAME and an empty Param; with no Field class declared, GetCode.Field cannot
	 * be referenced.
	 */
	public static class GetCode {
		
		public static final String NAME = "getCode";
		
		public static class Param {
			
		}
	}
	
	/**
	 * CheckRegisterEmail sends userEmail and carries a single String constant named Flag rather
	 * than a nested Flag class. Its text equals Register.Flag_FAILURE_EMAIL_HAS_USED, so a result
	 * checked with equals against either constant gives the same answer.
	 */
	public static class CheckRegisterEmail {
		
		public static final String NAME = "checkRegisterEmail";
		
		/**
		 * Because Flag is a String field here, not a nested class as in Login or SignIntegral, it
		 * is read as CheckRegisterEmail.Flag with no further member name.
		 */
		public static final String Flag = "FAILURE_EMAIL_HAS_USED";
		
		public static class Param {
			public static final String userEmail = "userEmail";
		}
	}
	
	/**
	 * InquireCompanyByKey sends no keys from this table and reads sixteen company keys. As
	 * everywhere in this table, only the key text is fixed; the type of each value, for example
	 * balance or integral, is not stated by these constants.
	 */
	public static class InquireCompanyByKey {
		
		public static final String NAME = "inquireCompanyByKey";
		
		public static class Param {
			
		}
		
		public static class Field {
			public static final String address = "address";
            public static final String balance = "balance";
            public static final String companyArea = "companyArea";
            public static final String companyName = "companyName";
            public static final String companyQuality = "companyQuality";
            public static final String companySize = "companySize";
            public static final String companyTel = "companyTel";
            public static final String companyTrade = "companyTrade";
            public static final String contact = "contact";
            public static final String expireTime = "expireTime";
            public static final String integral = "integral";
            public static final String introduce = "introduce";
            public static final String registerCode = "registerCode";
            public static final String shortName = "shortName";
            public static final String totalConsumption = "totalConsumption";
            public static final String totalTopUp = "totalTopUp";
		}
	}
	
	/**
	 * UpdateCustomPrivilege sends employeeId with a single privilegeName key, while
	 * InquireUserPrivilege uses the separate key privilegeNameArray; the two strings differ and
	 * cannot stand in for each other.
	 */
	public static class UpdateCustomPrivilege {
		
		public static final String NAME = "updateCustomPrivilege";
		
		public static class Param {
			public static final String employeeId = "employeeId";
			public static final String privilegeName = "privilegeName";
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * InquireUserPrivilege defines only NAME and Param, with no Field class, so its reply keys are
	 * not named in this table.
	 */
	public static class InquireUserPrivilege {
		
		public static final String NAME = "inquireUserPrivilege";
		
		public static class Param {
			/**
			 * privilegeNameArray is declared only here; the table gives no rule for how several
			 * names are packed into its value.
			 */
			public static final String privilegeNameArray = "privilegeNameArray";
		}
	}
	
	/**
	 * ValidateSign declares both nested classes empty and contributes only the action string
	 * "validateSign"; Login.Field holds a key "sign", which is a different string from this NAME.
	 */
	public static class ValidateSign {
		
		public static final String NAME = "validateSign";
		
		public static class Param {
			
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * InquireIntegralLog.Param extends PublicParams and adds nothing, so every key it offers comes
	 * from PublicParams; a static constant read through InquireIntegralLog.Param resolves to the
	 * PublicParams declaration by Java's inheritance of static members.
	 */
	public static class InquireIntegralLog {
		
		public static final String NAME = "inquireIntegralLog";
		
		public static class Param extends PublicParams{
			
		}
		
		public static class Field {
			public static final String action = "action";
			/**
			 * actionDic sits beside action, following the pairing seen across this table where a
			 * key and the same key with a Dic suffix are both listed; each must be read by its own
			 * constant.
			 */
			public static final String actionDic = "actionDic";
			public static final String createTime = "createTime";
			public static final String integral = "integral";
			public static final String integralId = "integralId";
			public static final String type = "type";
		}
	}
	
	
	/**
	 * INQUIRERESUME mixes upper-case constant names (RESUMEID, KEYWORD, RESUMESTATE, READSTATE)
	 * with lower-case ones in one Param, yet every value is camel case; for example
	 * INQUIRERESUME.Param.READSTATE yields "readState", the same text as
	 * INQUIRERESUME.Field.readState.
	 */
	public static class INQUIRERESUME {
		
		public static final String NAME = "inquireResume";
		
		/**
		 * Besides these seventeen keys, this Param also exposes whatever static constants
		 * PublicParams declares, under the same qualified path. A constant declared here with a
		 * name PublicParams also uses would hide the inherited one for every caller going through
		 * this class.
		 */
		public static class Param extends PublicParams {
			public static final String RESUMEID = "resumeId";
			/**
			 * KEYWORD holds "keyword" in all lower case, while
			 * InquireContractByConditions.Param.KEYWORD holds "keyWord"; the two constants share a
			 * name but not a value.
			 */
			public static final String KEYWORD = "keyword";
			public static final String gender = "gender";
			public static final String age = "age";
			public static final String major = "major";
			public static final String currentAddress = "currentAddress";
			public static final String lastPosition = "lastPosition";
			public static final String impression = "impression";
			public static final String degree = "degree";
			public static final String source = "source";
			public static final String serviceYear = "serviceYear";
			public static final String RESUMESTATE = "resumeState";
			/**
			 * planState is a filter key here and a reply key of INQUIRECOMMUNICATEPLAN.Field, each
			 * declared separately with the same text.
			 */
			public static final String planState = "planState";
			public static final String READSTATE = "readState";
			public static final String positionId = "positionId";
			public static final String searchLastUpdate = "searchLastUpdate";
				
			/**
			 * createFlag is set apart by a blank line but is an ordinary member of Param with
			 * value "createFlag".
			 */
			public static final String createFlag = "createFlag";
		}
		
		/**
		 * Field contains all eighteen resume keys of AddHotTag.Field and adds fourteen more:
		 * degreeDic, serviceYearDic, source, sourceName, readState, the three Num keys commentNum,
		 * communicatePlanNum and recruitRecordNum, currentAddress, positionId, refPosName, the
		 * flags commentFlag, planFlag and obsoleteFlag, and stateName.
		 */
		public static class Field {
			public static final String age = "age";
			public static final String dateOfBirth = "dateOfBirth";
			public static final String degree = "degree";
			public static final String degreeDic = "degreeDic";
			public static final String email = "email";
			public static final String gender = "gender";
			public static final String source = "source";
            public static final String graduatedFrom = "graduatedFrom";
            public static final String imageUrl = "imageUrl";
            public static final String impression = "impression";
            public static final String lastCompany = "lastCompany";
            public static final String lastPosition = "lastPosition";
            public static final String major = "major";
            public static final String mobile = "mobile";
            public static final String moveto = "moveto";
            public static final String name = "name";
            public static final String resumeId = "resumeId";
            public static final String resumeState = "resumeState";
            public static final String resumeUrl = "resumeUrl";
            public static final String serviceYear = "serviceYear";
            public static final String serviceYearDic = "serviceYearDic";
            public static final String sourceName = "sourceName";
            public static final String readState = "readState";
            public static final String commentNum = "commentNum";
            public static final String communicatePlanNum = "communicatePlanNum";
            public static final String recruitRecordNum = "recruitRecordNum";
            public static final String currentAddress = "currentAddress";
            public static final String positionId = "positionId";
            public static final String refPosName = "refPosName";
            public static final String commentFlag ="commentFlag";
            public static final String planFlag = "planFlag";
            public static final String obsoleteFlag = "obsoleteFlag";
            public static final String stateName = "stateName";
		}
	}
	
	
	/**
	 * READClIENT_ANDROID is an int, not a key: it holds 3, the same number as
	 * Login.CHANNEL_ANDROID, while Register.SRC_ANDROID holds 6, so each action carries its own
	 * client code and one cannot be substituted for another by name alone. The identifier must be
	 * typed with its exact mixed case.
	 */
	public static class InquireFreeTrial {
		
		public static final int READClIENT_ANDROID = 3;
		
		public static final String NAME = "inquireFreeTrial";
		
		/**
		 * Param has six filter keys and four keys starting with desOrderOf followed by a time name
		 * (AuditTime, CreateTime, ReadTime, TrialEndTime); the matching reply keys auditTime,
		 * createTime, readTime and trialEndTime are the plain names without that prefix.
		 */
		public static class Param {
			public static final String isReaded = "isReaded";
			public static final String isAudited = "isAudited";
			public static final String isPass = "isPass";
			/**
			 * readClientType appears here, in this class's Field and in
			 * UpdateFreeTrialToRead.Param, each as its own constant holding the same text.
			 */
			public static final String readClientType = "readClientType";
			public static final String companyId = "companyId";
			public static final String id = "id";
            public static final String desOrderOfAuditTime = "desOrderOfAuditTime";
            public static final String desOrderOfCreateTime = "desOrderOfCreateTime";
            public static final String desOrderOfReadTime = "desOrderOfReadTime";
            public static final String desOrderOfTrialEndTime = "desOrderOfTrialEndTime";
		}
		
		/**
		 * Field lists fourteen keys. Six of them, isReaded, isAudited, isPass, readClientType,
		 * companyId and id, repeat Param keys exactly, and token and url also appear as Param keys
		 * of InsertFreeTrial.
		 */
		public static class Field {
			public static final String auditTime = "auditTime";
			public static final String companyId = "companyId";
			public static final String createTime = "createTime";
			public static final String id = "id";
			public static final String isAudited = "isAudited";
			public static final String isPass = "isPass";
			public static final String isReaded = "isReaded";
			public static final String readClientType = "readClientType";
			public static final String readTime = "readTime";
			public static final String remark = "remark";
			public static final String trialEndTime = "trialEndTime";
			public static final String trialStartTime = "trialStartTime";
			public static final String url = "url";
			/**
			 * token is listed as a reply key here and as a request key of InsertFreeTrial; the
			 * table does not describe its content.
			 */
			public static final String token = "token";
		}
	}
	
	
	/**
	 * UpdateFreeTrialToRead sends id and readClientType and defines no reply keys; its id key is
	 * "id", the same short key InquireFreeTrial uses both as a filter and as a reply field.
	 */
	public static class UpdateFreeTrialToRead {
		
		public static final String NAME = "updateFreeTrialToRead";
		
		public static class Param {
			public static final String id = "id";
			public static final String readClientType = "readClientType";
		}
		
		public static class Field {
			
		}
	}
	
	
	/**
	 * InsertResumeComment sends five keys, and Field lists those five plus commentId, so commentId
	 * is the only reply key without a matching request key. The comment keys recur in
	 * inquireCommentByResume.Field.
	 */
	public static class InsertResumeComment {
		
		public static final String NAME = "insertResumeComment";
		
		public static class Param {
			public static final String resumeId = "resumeId";
			public static final String commentContent = "commentContent";
			public static final String commentLevel = "commentLevel";
			public static final String commentMoment = "commentMoment";
			public static final String planId = "planId";
		}
		
		public static class Field {
			public static final String commentContent = "commentContent";
			public static final String commentId = "commentId";
			public static final String commentLevel = "commentLevel";
			public static final String commentMoment = "commentMoment";
			public static final String planId = "planId";
			public static final String resumeId = "resumeId";
		}
	}
	
	
	/**
	 * inquireCommentByResume begins with a lower-case letter, so its class name and NAME text are
	 * identical. It takes resumeId and returns comment keys plus commentTime, empId and empIdDic,
	 * which InsertResumeComment.Field does not list, while it omits planId and resumeId, which
	 * that Field does list.
	 */
	public static class inquireCommentByResume {
		
		public static final String NAME = "inquireCommentByResume";
		
		public static class Param {
			public static final String resumeId = "resumeId";
		}
		
		public static class Field {
			public static final String commentContent = "commentContent";
			public static final String commentId = "commentId";
			public static final String commentLevel = "commentLevel";
			public static final String commentMoment = "commentMoment";
			public static final String commentTime = "commentTime";
			public static final String empId = "empId";
			public static final String empIdDic = "empIdDic";
		}
	}
	
	
	/**
	 * InquireCompanyBulletinWithPage takes only inherited PublicParams keys and reads five
	 * bulletin keys. It also carries DEMOTABLENAME with value "companybulletin", an all-lower-case
	 * string declared after Field at class level, so it is read as
	 * InquireCompanyBulletinWithPage.DEMOTABLENAME.
	 */
	public static class InquireCompanyBulletinWithPage {
		
		public static final String NAME = "inquireCompanyBulletinWithPage";
		
		public static class Param extends PublicParams{
			
		}
		
		public static class Field {
			public static final String bulletinId = "bulletinId";
			public static final String fileNames = "fileNames";
			public static final String publishDate = "publishDate";
			public static final String serialNumber = "serialNumber";
			public static final String title = "title";
		}
	
		public static final String DEMOTABLENAME = "companybulletin";
	}
	
	
	/**
	 * InquireCompanyInstitutionWithPage has the same shape as the bulletin paging class, but its
	 * Field constants are upper case (INID, FILENAMES, PUBLISHDATE, SERIALNUMBER, TITLE) while the
	 * values stay camel case. The id key is "inId" instead of "bulletinId", and its DEMOTABLENAME
	 * is "companyinstitution".
	 */
	public static class InquireCompanyInstitutionWithPage {
		
		public static final String NAME = "inquireCompanyInstitutionWithPage";
		
		public static class Param extends PublicParams{
			
		}
		
		public static class Field {
			public static final String INID = "inId"; 
            public static final String FILENAMES = "fileNames";
            public static final String PUBLISHDATE = "publishDate";
            public static final String SERIALNUMBER = "serialNumber";
            public static final String TITLE = "title";
		}
		public static final String DEMOTABLENAME = "companyinstitution";
	}
	
	
	/**
	 * inquireCompanyBulletinById takes bulletinId and returns eight keys. Compared with the paged
	 * list it drops fileNames and adds attachments, publishUserId, readed and text, so code shared
	 * between a list row and a detail reply must not expect fileNames in the detail.
	 */
	public static class inquireCompanyBulletinById {
		
		public static final String NAME = "inquireCompanyBulletinById";
		
		public static class Param {
			public static final String bulletinId = "bulletinId";
		}
		
		public static class Field {
			public static final String attachments = "attachments";
			public static final String bulletinId = "bulletinId";
			public static final String publishDate = "publishDate";
			public static final String publishUserId = "publishUserId";
			/**
			 * readed is the exact key text, spelled as written; the institution detail class below
			 * uses the same "readed" key, and InquireFreeTrial uses the different key "isReaded".
			 */
			public static final String readed = "readed";
			public static final String serialNumber = "serialNumber";
			public static final String text = "text";
			public static final String title = "title";
		}
	}
	
	
	/**
	 * inquireCompanyInstitutionById is keyed on "inId" rather than "bulletinId"; apart from that
	 * one key its eight reply keys match inquireCompanyBulletinById.Field name for name.
	 */
	public static class inquireCompanyInstitutionById {
		
		public static final String NAME = "inquireCompanyInstitutionById";
		
		public static class Param {
			public static final String inId = "inId";
		}
		
		public static class Field {
			public static final String attachments = "attachments";
			public static final String inId = "inId";
			public static final String publishDate = "publishDate";
			public static final String publishUserId = "publishUserId";
			public static final String readed = "readed";
			public static final String serialNumber = "serialNumber";
			public static final String text = "text";
			public static final String title = "title";
		}
	}
	
	
	/**
	 * ForwardTask has only a Param class with taskId and executorId; executorId here holds the
	 * same text as InsetTask.Param.executorId and InquireTask.Param.executorId, though each is
	 * declared on its own.
	 */
	public static class ForwardTask {// 任务转发
		
		public static final String NAME = "forwardTask";
		
		public static class Param {
			public static final String taskId = "taskId";
			public static final String executorId = "executorId";
		}
	}
	
	
	/**
	 * InquireCompanyOverview sends no keys and reads four counts; newEmployeeCount is the only one
	 * without a total prefix.
	 */
	public static class InquireCompanyOverview {
		
		public static final String NAME = "inquireCompanyOverview";
		
		public static class Param {
		}
		
		public static class Field {
			public static final String newEmployeeCount = "newEmployeeCount";
			public static final String totalEmployeeCount = "totalEmployeeCount";
			public static final String totalOrgCount = "totalOrgCount";
			public static final String totalPosCount = "totalPosCount";
		}
		
	}
	
	/**
	 * SignIntegral has empty Param and Field and names its outcome codes in a nested Flag class.
	 * FAILURE_NO_COMPANY carries the same text as Login.Flag.FAILURE_NO_COMPANY,
	 * UpdatePassword.FAILURE_NO_COMPANY and InsertFreeTrial.FAILURE_NO_COMPANY, so a check with
	 * equals treats all four alike.
	 */
	public static class SignIntegral {
		
		public static final String NAME = "signIntegral";
		
		public static class Param {
		}
		
		public static class Field {
		}		
		
		public static class Flag {
			public static final String FAILURE_NO_COMPANY = "FAILURE_NO_COMPANY";

			/**
			 * FAILURE_INTEGRAL_HAS_SIGN_THIS_DAY is declared only here; as with the other entries
			 * of SignIntegral.Flag and Login.Flag, the constant name equals its value.
			 */
			public static final String FAILURE_INTEGRAL_HAS_SIGN_THIS_DAY = "FAILURE_INTEGRAL_HAS_SIGN_THIS_DAY";
		}

	}
	
	
	/**
	 * InquireContractByEmpId sends employeeId and returns seventeen contract keys, three of them
	 * with Dic twins (contClassIdDic, empContStatusDic, expireFlagDic).
	 * InquireContractByConditions.Field lists none of these Dic keys, so code shared between the
	 * two replies cannot rely on them.
	 */
	public static class InquireContractByEmpId {
		
		public static final String NAME = "inquireContractByEmpId";
		
		public static class Param {
			public static final String employeeId = "employeeId";
		}
		
		public static class Field {
			public static final String contClassId = "contClassId";
            public static final String contClassIdDic = "contClassIdDic";
            public static final String empContAttach = "empContAttach";
            public static final String empContCode = "empContCode";
            public static final String empContId = "empContId";
            public static final String empContNote = "empContNote";
            public static final String empContStatus = "empContStatus";
            public static final String empContStatusDic = "empContStatusDic";
            public static final String employeeId = "employeeId";
            public static final String endDate = "endDate";
            public static final String expireFlag = "expireFlag";
            public static final String expireFlagDic = "expireFlagDic";
            public static final String removeDate = "removeDate";
            public static final String removeReason = "removeReason";
            public static final String startDate = "startDate";
            public static final String terminateDate = "terminateDate";
            public static final String terminateReason = "terminateReason";
		}
	}
	
	/**
	 * InquireContractByConditions uses upper-case constant names whose values are camel case; for
	 * example STARTDATEFROM yields "startDateFrom". The expiry filter key EXPIREFLG holds
	 * "expireFlg" while the reply key expireFlag holds "expireFlag", so a filter value cannot be
	 * looked up with the Field constant.
	 */
	public static class InquireContractByConditions {
		
		public static final String NAME = "inquireContractByConditions";
		
		public static class Param extends PublicParams{
			public static final String CONTCLASSID = "contClassId";
			public static final String CONTCLASSNAME = "contClassName";
			public static final String EMPCONTCODE = "empContCode";
			public static final String ORGNAME = "orgName";
			/**
			 * KEYWORD holds "keyWord", which differs in case from INQUIRERESUME.Param.KEYWORD
			 * ("keyword") and from the "keyWords" keys used by the employee searches; each action
			 * needs its own constant.
			 */
			public static final String KEYWORD = "keyWord";
			public static final String EXPIREFLG = "expireFlg";
			public static final String EMPCONTSTATUS = "empContStatus";
			/**
			 * Dates are filtered through From/To pairs, startDateFrom with startDateTo and
			 * endDateFrom with endDateTo, matching the reply keys startDate and endDate; the table
			 * fixes only the names, not the date format or whether a bound is inclusive.
			 */
			public static final String STARTDATEFROM = "startDateFrom";
			public static final String STARTDATETO = "startDateTo";
			public static final String ENDDATEFROM = "endDateFrom";
			public static final String ENDDATETO = "endDateTo";
		}
		
		/**
		 * Compared with InquireContractByEmpId.Field, this list adds employeeCode, employeeName
		 * and orgName and drops the three Dic keys, so the same contract is described by different
		 * key sets depending on which action returned it.
		 */
		public static class Field {
			
			public static final String contClassId = "contClassId";
            public static final String empContAttach = "empContAttach";
            public static final String empContCode = "empContCode";
            public static final String empContId = "empContId";
            public static final String empContNote = "empContNote";
            public static final String empContStatus = "empContStatus";
            public static final String employeeCode = "employeeCode";
            public static final String employeeId = "employeeId";
            public static final String employeeName = "employeeName";
            public static final String endDate = "endDate";
            public static final String expireFlag = "expireFlag";
            public static final String orgName = "orgName";
            public static final String removeDate = "removeDate";
            public static final String removeReason = "removeReason";
            public static final String startDate = "startDate";
            public static final String terminateDate = "terminateDate";
            public static final String terminateReason = "terminateReason";
		}
	}
	
	/**
	 * INQUIRECOMMUNICATEPLAN takes RESUMEID ("resumeId") plus inherited PublicParams keys and
	 * returns twenty plan keys. It names people through contactEmpName and respEmpName, whereas
	 * SEARCHCOMMUNICATEPLAN.Field lists contactEmpIdDic and respEmpIdDic and no Name keys, so code
	 * reading both replies needs separate key sets.
	 */
	public static class INQUIRECOMMUNICATEPLAN{
		public static final String NAME = "inquireCommunicatePlan";
		public static class Param extends PublicParams{
			public static final String RESUMEID = "resumeId";
		}
		public static class Field {
			public static final String commentId = "commentId";
            public static final String planId = "planId";
            public static final String planType = "planType";
            public static final String contactEmpId = "contactEmpId";
            public static final String contactEmpName = "contactEmpName";
            public static final String respEmpId = "respEmpId";
            public static final String respEmpName = "respEmpName";
            public static final String contactPhone = "contactPhone";
            public static final String receiveEmail = "receiveEmail";
            public static final String planStartTime = "planStartTime";
            public static final String planEndTime = "planEndTime";
            public static final String planNote = "planNote";
            public static final String planState = "planState";
            public static final String name = "name";
            public static final String mobile = "mobile";
            public static final String employeeName = "employeeName";
            public static final String address = "address";
            public static final String empId = "empId";
            public static final String resumeId="resumeId";
            public static final String commentNum = "commentNum";
		}
	}
	/**
	 * InsertOtherCommunicatePlan sends five keys. Its Field lists eight, including contactEmpId,
	 * contactPhone, planId and receiveEmail that were not sent, and it omits resumeId, which was.
	 */
	public static class InsertOtherCommunicatePlan {
		
		public static final String NAME = "insertOtherCommunicatePlan";
		
		public static class Param {
			public static final String resumeId = "resumeId";
			public static final String planType = "planType";
            public static final String planStartTime = "planStartTime";
            public static final String planEndTime = "planEndTime";
            public static final String planNote = "planNote";
		}
		
		public static class Field {
			public static final String contactEmpId = "contactEmpId";
            public static final String contactPhone = "contactPhone";
            public static final String planEndTime = "planEndTime";
            public static final String planId = "planId";
            public static final String planNote = "planNote";
            public static final String planStartTime = "planStartTime";
            public static final String planType = "planType";
            public static final String receiveEmail = "receiveEmail";
		}
		
		/**
		 * Flag holds two outcome codes, neither starting with FAILURE_ as the failure codes of
		 * Login and UpdatePassword do, so a prefix check on FAILURE_ would not match them; compare
		 * each with equals.
		 */
		public static class Flag {
			public static final String PLANTIME_CONFLICT = "PLANTIME_CONFLICT";
			public static final String PLANTIME_IS_ERROR = "PLANTIME_IS_ERROR";
		}
	}

	/**
	 * INQUIREPAGEPOSBYORG has no Field class; its Param adds only VIEWALL ("viewAll") to the
	 * inherited PublicParams keys. The same "viewAll" text is
	 * QUERYEMPLOYEESINFOBYKEYWORDS.Param.VIEWALL.
	 */
	public static class INQUIREPAGEPOSBYORG {

		public static final String NAME = "inquirePagePosByOrg";

		public static class Param extends PublicParams{

			public static final String VIEWALL = "viewAll";
		}
	}
	
	/**
	 * INQUIREPOSBYKEY sends posId and names no reply keys; its NAME "inquirePosByKey" must be used
	 * as written, since the all-capital class name does not match it.
	 */
	public static class INQUIREPOSBYKEY {		
		public static final String NAME = "inquirePosByKey";
		
		public static class Param {		
			public static final String posId = "posId";
		}
	}
	
	/**
	 * InquireEmployeeIdByEmployeeCode declares Field before Param, which Java allows, and both
	 * hold the same two keys, employeeCode and employeeId, so either class yields identical
	 * strings for them.
	 */
	public static class InquireEmployeeIdByEmployeeCode {

		public static final String NAME = "inquireEmployeeIdByEmployeeCode";
		
		public static class Field {
			public static final String employeeCode = "employeeCode";
			public static final String employeeId = "employeeId";
		}
		
		public static class Param {
			public static final String employeeCode = "employeeCode";
			public static final String employeeId = "employeeId";
		}
	}

	/**
	 * InquireEmployeeByEmployeeId lists its large Field before a Param whose only constant
	 * EMPLOYEEID yields "employeeId". This Field has five Dic keys (attendanceMethodDic,
	 * maritalStatusDic, politicalStatusDic, statusDic, typeOfEmploymentDic) that
	 * UpdatePhotoByEmployeeId.Field lacks, while that class has orgId, which this one lacks.
	 */
	public static class InquireEmployeeByEmployeeId {
		public static final String NAME = "inquireEmployeeByEmployeeId";
		
		public static class Field {
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
            public static final String attachments = "attachments";
            public static final String attendanceMethod = "attendanceMethod";
            public static final String attendanceMethodDic = "attendanceMethodDic";
            public static final String bloodGroup = "bloodGroup";
            public static final String currentAddress = "currentAddress";
            public static final String customValue = "customValue";
            public static final String dateOfBirth = "dateOfBirth";
            public static final String dateOfEntrant = "dateOfEntrant";
            public static final String diffToHope = "diffToHope";
            public static final String education = "education";
            public static final String emergencyContact = "emergencyContact";
            public static final String emergencyContactMethod = "emergencyContactMethod";
            public static final String empEmail = "empEmail";
            public static final String empType = "empType";
            public static final String employeeCode = "employeeCode";
            public static final String employeeId = "employeeId";
            public static final String employeeName = "employeeName";
            public static final String gender = "gender";
            public static final String graduatedFrom = "graduatedFrom";
            public static final String guid = "guid";
            public static final String hasChild = "hasChild";
            public static final String homeTel = "homeTel";
            public static final String hopeLife = "hopeLife";
            public static final String hopePos = "hopePos";
            public static final String hopeSalary = "hopeSalary";
            public static final String idNo = "idNo";
            public static final String insuranceId = "insuranceId";
            public static final String major = "major";
            public static final String maritalStatus = "maritalStatus";
            public static final String maritalStatusDic = "maritalStatusDic";
            public static final String mobile = "mobile";
            public static final String msn = "msn";
            public static final String nationality = "nationality";
            public static final String nativePlace = "nativePlace";
            public static final String occupationPeriod = "occupationPeriod";
            public static final String orgName = "orgName";
            public static final String otherCard = "otherCard";
            public static final String personalFile = "personalFile";
            public static final String personalSkill = "personalSkill";
            public static final String photo = "photo";
            public static final String politicalStatus = "politicalStatus";
            public static final String politicalStatusDic = "politicalStatusDic";
            public static final String posId = "posId";
            public static final String posName = "posName";
            public static final String postCode = "postCode";
            public static final String proTitleLevel = "proTitleLevel";
            public static final String registeredPermanentResidence = "registeredPermanentResidence";
            public static final String regularStaff = "regularStaff";
            public static final String regularStaffType = "regularStaffType";
            public static final String remarks = "remarks";
            public static final String resumeId = "resumeId";
            public static final String startWorkDate = "startWorkDate";
            public static final String status = "status";
            public static final String statusDic = "statusDic";
            public static final String tag = "tag";
            /**
             * turnOverRisk has a capital O while turnoverSuccessorCode and turnoverSuccessorName
             * use a lower-case o; each value matches its own constant exactly, so keys typed by
             * hand must follow the same case.
             */
            public static final String turnOverRisk = "turnOverRisk";
            public static final String turnoverSuccessorCode = "turnoverSuccessorCode";
            public static final String turnoverSuccessorName = "turnoverSuccessorName";
            public static final String typeOfEmployment = "typeOfEmployment";
            public static final String typeOfEmploymentDic = "typeOfEmploymentDic";
            public static final String typeOfSocialInsurance = "typeOfSocialInsurance";
            public static final String workPhone = "workPhone";
            public static final String workPlace = "workPlace";
		}
		
		
		public static class Param {		
			public static final String EMPLOYEEID ="employeeId";
		}
	}
	
	/**
	 * INQUIREALLMESSAGEWITHPAGE reads the same five key values as
	 * InquireCompanyBulletinWithPage.Field, but through upper-case constant names such as
	 * BULLETINID; its Param adds nothing to PublicParams.
	 */
	public static class INQUIREALLMESSAGEWITHPAGE {		
		
		public static final String NAME = "inquireAllMessageWithPage";
		
		public static class Field {
			public static final String BULLETINID = "bulletinId"; 
            public static final String FILENAMES = "fileNames";
            public static final String PUBLISHDATE = "publishDate";
            public static final String SERIALNUMBER = "serialNumber";
            public static final String TITLE = "title";
		}
		
		public static class Param extends PublicParams{
		
		}
	}
	
	/**
	 * QUERYALLSTAFFWHOBIRTHDAYISTODAY sends no keys and maps to the action
	 * "inquireBirthdateEmployeeList", a string unrelated to the class name. Its Field constants
	 * employeesCode, employeesId and employeesName carry the values "employeeCode", "employeeId"
	 * and "employeeName", without the extra s.
	 */
	public static class QUERYALLSTAFFWHOBIRTHDAYISTODAY {
		
		public static final String NAME = "inquireBirthdateEmployeeList";
		
		public static class Field {
			public static final String dateOfBirth = "dateOfBirth"; 
            public static final String employeesCode = "employeeCode";
            public static final String employeesId = "employeeId";
            public static final String employeesName = "employeeName";
            public static final String orgName = "orgName";
            public static final String photo = "photo";
            public static final String posName = "posName";
		}
		
		public static class Param {
		}
	}

	/**
	 * INQUIREALLLATESTEMPLOYEEINFO sends COUNT ("count") with employeeId and reads four keys,
	 * date, desc, type and typeDic, the last being the Dic twin of type.
	 */
	public static class INQUIREALLLATESTEMPLOYEEINFO {		
		
		public static final String NAME = "inquireAllLatestEmployeeInfo";
		
		public static class Field {
			public static final String date = "date";
            public static final String desc = "desc";
            public static final String type = "type";
            public static final String typeDic = "typeDic";
		}
		
		public static class Param {
			public static final String COUNT = "count";
			public static final String employeeId = "employeeId";
		}
	}
	
	/**
	 * GetClient sends a single type key and reads seventeen keys; type appears in both Param and
	 * Field. Fourteen reply keys repeat InquireResumePosition.Field, including url, so only type,
	 * upgrade and version are specific to this Field.
	 */
	public static class GetClient {// 客户端信息
		public static final String NAME = "getClient";

		public static class Param {
			public static final String type = "type"; // 客户端系统类型
		}

		public static class Field {
			public static final String changeDate = "changeDate";
			public static final String changeReason = "changeReason";
			public static final String codeUpdateTime = "codeUpdateTime";
			public static final String comment = "comment";
			public static final String describe = "describe";
			public static final String lastUpdateTime = "lastUpdateTime";
			public static final String orgAfterChange = "orgAfterChange";
			public static final String orgBeforeChange = "orgBeforeChange";
			public static final String pclCreatedDate = "pclCreatedDate";
			public static final String posAfterChange = "posAfterChange";
			public static final String posBeforeChange = "posBeforeChange";
			public static final String proTitleLevelAfterChange = "proTitleLevelAfterChange";
			public static final String proTitleLevelBeforeChange = "proTitleLevelBeforeChange";
			public static final String type = "type";
			public static final String upgrade = "upgrade";
			public static final String url = "url";
			public static final String version = "version";
		}
	}
	
	/**
	 * UploadHeadPortraitOld has no Param or Field classes; its five constants sit directly on the
	 * class, so message, operateFlg, bigurl and smallurl are read as UploadHeadPortraitOld.message
	 * and so on. bigurl and smallurl are all lower case, unlike imageUrl elsewhere.
	 */
	public static class UploadHeadPortraitOld {
		public static final String NAME = "uploadHeadPortraitOld";
		public static final String message = "message";
		public static final String operateFlg = "operateFlg";
		public static final String bigurl = "bigurl";
		public static final String smallurl = "smallurl";
	}

	/**
	 * QUERYEMPLOYEESINFOBYKEYWORDS declares an empty Field, so no reply keys are named; its NAME
	 * starts with "query" rather than "inquire". Its Param uses upper-case names for camel-case
	 * values, for example KEYWORDS yields "keyWords" and COMPANYID yields "companyId".
	 */
	public static class QUERYEMPLOYEESINFOBYKEYWORDS {

		public static final String NAME = "queryEmployeeInfoByKeyWords";
		
		public static class Field {
		}
		
		public static class Param extends PublicParams{
			public static final String EMPLOYEEID = "employeeId";
			public static final String VIEWALL = "viewAll";
			public static final String KEYWORDS = "keyWords";
			public static final String COMPANYID = "companyId";
		}
	}
	
	/**
	 * SEARCHCOMMUNICATEPLAN filters times with searchPlanStartTime and searchPlanEndTime, while
	 * its reply uses planStartTime and planEndTime, so request and reply keys for times differ.
	 * EMPID is the only upper-case constant name in this Param.
	 */
	public static class SEARCHCOMMUNICATEPLAN {
		
		public static final String NAME = "searchCommunicatePlan";
		
		public static class Param extends PublicParams {
			
			/**
			 * responsibleKey is declared only in this Param; no reply key in this table shares its
			 * text.
			 */
			public static final String responsibleKey = "responsibleKey";
			public static final String EMPID = "empId";
			public static final String searchPlanStartTime = "searchPlanStartTime";
			public static final String searchPlanEndTime = "searchPlanEndTime";
			
			public static final String address = "address";
            public static final String mobile = "mobile";
            public static final String name = "name";
            public static final String planType = "planType";
		}
		
		public static class Field {
			public static final String PLANID = "planId";
            public static final String RESUMEID = "resumeId";
            public static final String RESUMEURL = "resumeUrl";
            public static final String MOBILE = "mobile";
            /**
             * Field declares its own NAME holding "name", so SEARCHCOMMUNICATEPLAN.Field.NAME is a
             * reply key, not the action string. Inside Field the simple name NAME resolves to this
             * constant and hides the outer SEARCHCOMMUNICATEPLAN.NAME ("searchCommunicatePlan").
             */
            public static final String NAME = "name";
            public static final String PLANSTATE = "planState";
            public static final String PLANTYPE = "planType";
            public static final String CONTACTEMPIDDIC = "contactEmpIdDic";
            public static final String CONTACTEMPID = "contactEmpId";
            public static final String CONTACTPHONE = "contactPhone";
            public static final String RECEIVEEMAIL = "receiveEmail";
            public static final String PLANSTARTTIME = "planStartTime";
            public static final String PLANENDTIME = "planEndTime";
            public static final String PLANNOTE = "planNote";
            public static final String COMMENTID = "commentId";
            public static final String RESPEMPIDDIC = "respEmpIdDic";
            public static final String RESPEMPID = "respEmpId";
            public static final String EMPIDDIC = "empIdDic";
            public static final String EMPID = "empId";
		}

		
	}

	public static class Login {// 登陆
	
		public static final String NAME = "login";
		/**
		 * CHANNEL_ANDROID is an int, unlike the String keys around it, and its value 3 equals
		 * InquireFreeTrial.READClIENT_ANDROID but not Register.SRC_ANDROID (6).
		 */
		public static final int CHANNEL_ANDROID = 3;

		public static class Param {
			public static final String userName = "userName";
			public static final String password = "password";
			public static final String loginChannel = "loginChannel";
			public static final String code = "code"; // 验证码
		}
	
		/**
		 * Field lists twenty-one reply keys. userName appears in both Param and Field; sid,
		 * subOrg, newUserIndex, rootOrgId, pay, admin, manager and sign are declared only in this
		 * class.
		 */
		public static class Field {
			public static final String companyId = "companyId";
			public static final String companyName = "companyName";
			public static final String employeeId = "employeeId";
			public static final String employeeName = "employeeName";
			public static final String sid = "sid";
			public static final String userName = "userName";
			public static final String userEmail = "userEmail";
			public static final String orgId = "orgId";
			public static final String orgName = "orgName";
			public static final String posId = "posId";
			public static final String posName = "posName";
			public static final String subOrg = "subOrg";					
			public static final String activate = "activate";
			public static final String newUserIndex = "newUserIndex";
			public static final String shortName = "shortName";
			public static final String rootOrgId = "rootOrgId";
			public static final String pay = "pay";
			public static final String createTime = "createTime";
			public static final String admin = "admin";
			public static final String manager = "manager";
			public static final String sign = "sign";
		}
	
		/**
		 * Flag holds nine codes whose values equal their names; six start with FAILURE_, while
		 * NEED_CODE, WRONG_CODE and EMPLOYEE_NOT_EXIST do not. The first five FAILURE_ codes also
		 * appear with identical text as top-level constants of UpdatePassword.
		 */
		public static class Flag {
			public static final String FAILURE_NO_COMPANY = "FAILURE_NO_COMPANY";// 公司名不存在
	
			public static final String FAILURE_NO_USER = "FAILURE_NO_USER";// 用户不存在
	
			public static final String FAILURE_USER_STOP = "FAILURE_USER_STOP";// 用户已停止使用
	
			public static final String FAILURE_USER_OUT_DATE = "FAILURE_USER_OUT_DATE";// 试用时间已过期
	
			public static final String FAILURE_USER_PASSWORD_ERROR = "FAILURE_USER_PASSWORD_ERROR";// 用户名或密码错误
			
			/**
			 * FAILURE_USER_PASSWORD_ERROR_TWENTY begins with the full text of
			 * FAILURE_USER_PASSWORD_ERROR, so a startsWith or contains check on the shorter code
			 * would also match it; compare with equals to tell the two apart.
			 */
			public static final String FAILURE_USER_PASSWORD_ERROR_TWENTY = "FAILURE_USER_PASSWORD_ERROR_TWENTY";// 密码错误超过20次
	
			public static final String NEED_CODE = "NEED_CODE";// 需要验证码
	
			public static final String WRONG_CODE = "WRONG_CODE";// 验证码错误
			
			public static final String EMPLOYEE_NOT_EXIST = "EMPLOYEE_NOT_EXIST";// 用户并非员工
		}
	}

	/**
	 * Register keeps its two failure strings as top-level constants whose Java names carry a Flag_
	 * prefix that the values lack; for example Flag_FAILURE_91 holds "FAILURE_91". SRC_ANDROID is
	 * the int 6.
	 */
	public static class Register {// 注册

		public static final String NAME = "register";

		public static final int SRC_ANDROID = 6;

		public static class Param {
			public static final String companyName = "companyName";
			public static final String mobile = "mobile"; // 手机号
			public static final String userEmail = "userEmail"; // 注册邮箱
			public static final String registerSrc = "registerSrc"; // 区分客户端
			public static final String password = "password";
		}

		/**
		 * Field returns companyName and userEmail, both also Param keys, so the request and the
		 * reply use the same two key strings.
		 */
		public static class Field {
			public static final String companyName = "companyName";
			public static final String userEmail = "userEmail";
		}

		public static final String Flag_FAILURE_EMAIL_HAS_USED = "FAILURE_EMAIL_HAS_USED";

		public static final String Flag_FAILURE_91 = "FAILURE_91";
	}

	/**
	 * InquireMyTaskNum has no Param class and seventeen reply keys: six end in InNDays, six others
	 * contain Days, and five count undone or new tasks. noFeedBackDaysInOrig uses a capital B,
	 * while InquireNewTask.Param.noFeedbackDays uses a lower-case b.
	 */
	public static class InquireMyTaskNum {// 我的任务数量

		public static final String NAME = "inquireMyTaskNum";

		public static class Field {
			public static final String exceedDaysInTeam = "exceedDaysInTeam";
			public static final String exceedTaskNumInNDays = "exceedTaskNumInNDays";
			public static final String expireDaysInExecute = "expireDaysInExecute";
			public static final String expireDaysInMy = "expireDaysInMy";
			public static final String expireDaysInOrig = "expireDaysInOrig";
			public static final String expireExecNumInNDays = "expireExecNumInNDays";
			public static final String expireOrigNumInNDays = "expireOrigNumInNDays";
			public static final String expireTaskNumInNDays = "expireTaskNumInNDays";
			public static final String newTaskNumInMy = "newTaskNumInMy";
			public static final String noFeedBackDaysInOrig = "noFeedBackDaysInOrig";
			public static final String taskDaysInTeam = "taskDaysInTeam";
			public static final String teamTaskNumInNDays = "teamTaskNumInNDays";
			public static final String unFeedBackTaskNumInNDays = "unFeedBackTaskNumInNDays";
			public static final String undoneTaskNumInExecute = "undoneTaskNumInExecute";
			public static final String undoneTaskNumInMy = "undoneTaskNumInMy";
			public static final String undoneTaskNumInOrig = "undoneTaskNumInOrig";
			public static final String undoneTaskNumInTeam = "undoneTaskNumInTeam";
		}
	}
	
	
	/**
	 * InquireBusinessOverview sends no keys and reads eight keys, each ending in Count;
	 * unReadedResumeCount must be typed with the capital R as written.
	 */
	public static class InquireBusinessOverview {// 获取统计信息

		public static final String NAME = "inquireBusinessOverview";

		public static class Param {
		}

		public static class Field {
			public static final String examResumeCount = "examResumeCount";
			public static final String expiringContractCount = "expiringContractCount";
			public static final String expiringPositionCount = "expiringPositionCount";
			public static final String interviewResumeCount = "interviewResumeCount";
			public static final String newEmployeeInWeekCount = "newEmployeeInWeekCount";
			public static final String newResumeCount = "newResumeCount";
			public static final String probationEmployeeCount = "probationEmployeeCount";
			public static final String unReadedResumeCount = "unReadedResumeCount";
		}
	}
	
	/**
	 * InquireEmployeeByAdvancedCondition.Param extends PublicParams and adds forty-eight keys.
	 * Four are range pairs built by appending From and To to an employee field, for example
	 * dateOfBirth gives dateOfBirthFrom and dateOfBirthTo; the others are single-value keys
	 * sharing names with InquireEmployeeByEmployeeId.Field.
	 */
	public static class InquireEmployeeByAdvancedCondition {
		public static final String NAME = "inquireEmployeeByAdvancedCondition";

		public static class Param extends PublicParams {
			public static final String employeeName = "employeeName";
			public static final String employeeCode = "employeeCode";
			public static final String keyWords = "keyWords";
			public static final String empEmail = "empEmail";
			public static final String homeTel = "homeTel";
			public static final String mobile = "mobile";
			public static final String workPhone = "workPhone";
			public static final String diffToHope = "diffToHope";
			public static final String graduatedFrom = "graduatedFrom";
			public static final String personalFile = "personalFile";
			public static final String bloodGroup = "bloodGroup";
			public static final String hasChild = "hasChild";
			public static final String occupationPeriod = "occupationPeriod";
			public static final String nationality = "nationality";
			public static final String turnOverRisk = "turnOverRisk";
			public static final String turnoverSuccessorName = "turnoverSuccessorName";
			public static final String msn = "msn";
			public static final String regularStaffFrom = "regularStaffFrom";
			public static final String regularStaffTo = "regularStaffTo";
			/**
			 * regularStaffType shares the regularStaff prefix with the From/To pair above but is a
			 * separate single-value key.
			 */
			public static final String regularStaffType = "regularStaffType";
			public static final String dateOfEntrantFrom = "dateOfEntrantFrom";
			public static final String dateOfEntrantTo = "dateOfEntrantTo";
			public static final String registeredPermanentResidence = "registeredPermanentResidence";
			public static final String nativePlace = "nativePlace";
			public static final String emergencyContactMethod = "emergencyContactMethod";
			public static final String orgName = "orgName";
			public static final String orgId = "orgId";
			public static final String typeOfSocialInsurance = "typeOfSocialInsurance";
			public static final String proTitleLevel = "proTitleLevel";
			public static final String politicalStatus = "politicalStatus";
			public static final String posName = "posName";
			public static final String workPlace = "workPlace";
			public static final String startWorkDateFrom = "startWorkDateFrom";
			public static final String startWorkDateTo = "startWorkDateTo";
			public static final String emergencyContact = "emergencyContact";
			public static final String currentAddress = "currentAddress";
			public static final String gender = "gender";
			public static final String major = "major";
			public static final String education = "education";
			public static final String dateOfBirthFrom = "dateOfBirthFrom";
			public static final String dateOfBirthTo = "dateOfBirthTo";
			public static final String typeOfEmployment = "typeOfEmployment";
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
			public static final String empType = "empType";
			public static final String status = "status";
			/**
			 * includeAllEmployeeFlag also appears in InquireEmployeeByCondition.Param with the
			 * same text, declared separately.
			 */
			public static final String includeAllEmployeeFlag = "includeAllEmployeeFlag";
			public static final String companyId = "companyId";
			public static final String maritalStatus = "maritalStatus"; 
		}

		/**
		 * Field returns twenty-one keys; InquireEmployeeByCondition.Field lists the same keys
		 * except that smsContent replaces gender.
		 */
		public static class Field {
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
			public static final String dateOfEntrant = "dateOfEntrant";
			public static final String empEmail = "empEmail";
			public static final String empType = "empType";
			public static final String employeeCode = "employeeCode";
			public static final String employeeId = "employeeId";
			public static final String employeeName = "employeeName";
			public static final String gender = "gender";
			public static final String mobile = "mobile";
			public static final String orgId = "orgId";
			public static final String orgName = "orgName";
			public static final String photo = "photo";
			public static final String posCoreFlag = "posCoreFlag";
			public static final String posId = "posId";
			public static final String posName = "posName";
			public static final String posRespFlag = "posRespFlag";
			public static final String proTitleLevel = "proTitleLevel";
			public static final String regularStaff = "regularStaff";
			public static final String status = "status";
			public static final String typeOfEmployment = "typeOfEmployment";
			public static final String workPhone = "workPhone";
		}
	}
	
	/**
	 * InquireEmployeeInfo.Param does not extend PublicParams, unlike InquireEmployeeByCondition,
	 * and takes five keys. Its Field includes userId, a key that no other class in this table
	 * holds.
	 */
	public static class InquireEmployeeInfo {
		public static final String NAME = "inquireEmployeeInfo";

		public static class Param {
			public static final String orgId = "orgId";
			public static final String keyWords = "keyWords";
			/**
			 * orderOrgId is declared only here and is a separate key from orgId in the same Param.
			 */
			public static final String orderOrgId = "orderOrgId";
			public static final String isAssign = "isAssign";
			public static final String isFilterSalaryStruct = "isFilterSalaryStruct";
		}
		
		public static class Field {
			public static final String employeeId = "employeeId";
			public static final String employeeCode = "employeeCode";
			public static final String employeeName = "employeeName";
			public static final String empEmail = "empEmail";
			public static final String mobile = "mobile";
			public static final String gender = "gender";
			public static final String orgId = "orgId";
			public static final String orgName = "orgName";
			public static final String posId = "posId";
			public static final String posName = "posName";
			public static final String photo = "photo";
			public static final String userId = "userId";
		}
	}
	
	/**
	 * InsertEmployee sends and receives the same four keys, with Field declared before Param; the
	 * two classes hold independent copies of each string.
	 */
	public static class InsertEmployee {
		public static final String NAME = "insertEmployee";
		public static class Field {
			public static final String employeeCode = "employeeCode";
			public static final String employeeId = "employeeId";
			public static final String employeeName = "employeeName";
			public static final String mobile = "mobile";
		}
		public static class Param {
			public static final String employeeCode = "employeeCode"; 	// 工号
			public static final String employeeId = "employeeId";		// 员工id
			public static final String employeeName = "employeeName";	// 姓名
			public static final String mobile = "mobile";				// 手机号
		}
	}
	
	/**
	 * InquireEmployeeByFlag takes a single searchFlag key and returns twenty-seven keys, four of
	 * them Dic twins: genderDic, statusDic, typeOfEmploymentDic and empTypeDic.
	 */
	public static class InquireEmployeeByFlag {
		public static final String NAME = "inquireEmployeeByFlag";
		public static class Param {
			public static final String searchFlag = "searchFlag";
		}
		
		public static class Field {
			public static final String proTitleLevel = "proTitleLevel";	 	
            public static final String empEmail = "empEmail";
            public static final String gender = "gender";
            public static final String empType = "empType";
            public static final String genderDic = "genderDic";
            public static final String employeeCode = "employeeCode";
            public static final String photo = "photo";
            public static final String orgName = "orgName";
            public static final String regularStaff = "regularStaff";
            public static final String mobile = "mobile";
            public static final String status = "status";
            public static final String statusDic = "statusDic";
            public static final String workPhone = "workPhone";
            public static final String dateOfEntrant = "dateOfEntrant";
            public static final String typeOfEmployment = "typeOfEmployment";
            public static final String typeOfEmploymentDic = "typeOfEmploymentDic";
            public static final String employeeId = "employeeId";
            public static final String posName = "posName";
            public static final String employeeName = "employeeName";
            public static final String posCoreFlag = "posCoreFlag";
            public static final String ageOfEnterCompany = "ageOfEnterCompany";
            public static final String orgId = "orgId";
            public static final String empTypeDic = "empTypeDic";
            public static final String posId = "posId";
            public static final String posRespFlag = "posRespFlag";
            public static final String currentAddress = "currentAddress";
            public static final String homeTel = "homeTel";
		}
	}
	
	/**
	 * UpdatePassword puts its six failure strings directly on the class rather than in a Flag
	 * class, so they are read as UpdatePassword.FAILURE_NO_USER and so on. FAILURE_NO_CHECK_CODE
	 * is the only one not also found in Login.Flag.
	 */
	public static class UpdatePassword {
		
		public static final String NAME = "updatePassword";
		
		public static final String FAILURE_NO_COMPANY = "FAILURE_NO_COMPANY";
		
		public static final String FAILURE_NO_USER = "FAILURE_NO_USER";
		
		public static final String FAILURE_USER_STOP = "FAILURE_USER_STOP";
		
		public static final String FAILURE_USER_OUT_DATE = "FAILURE_USER_OUT_DATE";
		
		public static final String FAILURE_USER_PASSWORD_ERROR = "FAILURE_USER_PASSWORD_ERROR";
		
		public static final String FAILURE_NO_CHECK_CODE = "FAILURE_NO_CHECK_CODE";
		
		public static class Param {
			public static final String oldPassword = "oldPassword";
			public static final String password = "password";
			/**
			 * password1 is a separate key from password; the table names both but states no rule
			 * relating their values.
			 */
			public static final String password1 = "password1";
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * UpdateLoginEmployee sends nine keys and lists no reply keys. Compared with
	 * UpdateEmployee.Param it lacks employeeCode, employeeId and employeeName, so none of these
	 * keys names which employee is changed.
	 */
	public static class UpdateLoginEmployee {

		public static final String NAME = "updateLoginEmployee";

		public static class Param {

			public static final String currentAddress = "currentAddress"; // 现居住址
			public static final String empEmail = "empEmail"; // 公司邮箱
			public static final String homeTel = "homeTel"; // 家庭电话
			public static final String mobile = "mobile"; // 手机
			public static final String msn = "msn"; // QQ/MSN
			public static final String remarks = "remarks"; // 备注
			public static final String workPhone = "workPhone"; // 工作电话
			public static final String gender = "gender"; // 性别
			public static final String dateOfBirth = "dateOfBirth"; // 出生日期
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * UpdateEmployee sends twelve keys, the nine of UpdateLoginEmployee plus employeeCode,
	 * employeeId and employeeName, and declares an empty Field.
	 */
	public static class UpdateEmployee {
		
		public static final String NAME = "updateEmployee";
		
		public static class Param {
			
			public static final String currentAddress = "currentAddress";
			public static final String homeTel = "homeTel";
			public static final String dateOfBirth = "dateOfBirth";
			public static final String workPhone = "workPhone";
			public static final String empEmail = "empEmail";
			public static final String employeeCode = "employeeCode";
            public static final String employeeId = "employeeId";
            public static final String employeeName = "employeeName";
            public static final String msn = "msn";
            public static final String gender = "gender";
            public static final String mobile = "mobile";
            public static final String remarks = "remarks";
		}
		
		public static class Field {
			
		}
	}
	
	/**
	 * InsertRegionUser has two top-level outcome strings, EMPLOYEECODE_EXIST, which lacks the
	 * FAILURE_ prefix, and FAILURE_HAS_USER_ID. Param and Field hold the same three keys,
	 * including "password".
	 */
	public static class InsertRegionUser {
		public static final String NAME = "insertRegionUser";
		public static final String EMPLOYEECODE_EXIST = "EMPLOYEECODE_EXIST";
		public static final String FAILURE_HAS_USER_ID = "FAILURE_HAS_USER_ID";
		public static class Param {
			public static final String employeeId = "employeeId";
            public static final String userName = "userName";
            public static final String password = "password";
		}
		public static class Field {
			public static final String employeeId = "employeeId";
            public static final String userName = "userName";
            public static final String password = "password";
		}
	}
	

	/**
	 * InquireExecutor takes four filter keys and returns thirteen. efficiency, feedBackFrequency
	 * and feedBackQuality also appear in InquireExecutiveAbilityRankList.Field,
	 * participationDegree in InquireParticipationRankList.Field, and empPrjId in the employee
	 * project classes.
	 */
	public static class InquireExecutor {
		public static final String NAME = "inquireExecutor";

		public static class Param {
			public static final String nameOrCode = "nameOrCode";
			public static final String posName = "posName";
			public static final String orgName = "orgName";
			public static final String projectId = "projectId";
		}

		public static class Field {
			public static final String orgName = "orgName";
			public static final String posName = "posName";
			public static final String taskNum = "taskNum";
			public static final String executorId = "executorId";
			public static final String efficiency = "efficiency";
			public static final String feedBackFrequency = "feedBackFrequency";
			public static final String feedBackQuality = "feedBackQuality";
			public static final String executorIdDic = "executorIdDic";
			public static final String projectId = "projectId";
			public static final String projectIdDic = "projectIdDic";
			public static final String empPrjId = "empPrjId";
			public static final String participationDegree = "participationDegree";
			public static final String seriousDegree = "seriousDegree";
		}
	}

	/**
	 * InquireProject filters with startDate and endDate but returns startTime and endTime, so
	 * request and reply keys for dates differ. isFinish is also a Param key of InquireTask and
	 * InquireFeedBack.
	 */
	public static class InquireProject {
		public static final String NAME = "inquireProject";

		public static class Param {
			public static final String projectName = "projectName";
			public static final String empName = "empName";
			public static final String startDate = "startDate";
			public static final String endDate = "endDate";
			public static final String isFinish = "isFinish";
		}

		public static class Field {
			public static final String undoneRate = "undoneRate";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String executorNum = "executorNum";
			public static final String empId = "empId";
			public static final String target = "target";
			public static final String feedBackNum = "feedBackNum";
			public static final String comment = "comment";
			public static final String taskNum = "taskNum";
			public static final String empIdDic = "empIdDic";
			public static final String projectId = "projectId";
			public static final String projectName = "projectName";
			public static final String projectType = "projectType";
			public static final String projectNote = "projectNote";
			public static final String executiveProgress = "executiveProgress";
		}
	}

	/**
	 * InquireProjectByKey takes projectId and returns all fifteen keys of InquireProject.Field
	 * plus timeProgress, so a reader built for the list reply also finds its keys in this one.
	 */
	public static class InquireProjectByKey {
		public static final String NAME = "inquireProjectByKey";

		public static class Param {
			public static final String projectId = "projectId";
		}

		public static class Field {
			public static final String timeProgress = "timeProgress";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String comment = "comment";
			public static final String empIdDic = "empIdDic";
			public static final String projectId = "projectId";
			public static final String empId = "empId";
			public static final String target = "target";
			public static final String taskNum = "taskNum";
			public static final String feedBackNum = "feedBackNum";
			public static final String undoneRate = "undoneRate";
			public static final String projectName = "projectName";
			public static final String projectType = "projectType";
			public static final String projectNote = "projectNote";
			public static final String executiveProgress = "executiveProgress";
			public static final String executorNum = "executorNum";
		}
	}

	/**
	 * DeleteTask takes only taskId and declares an empty Field.
	 */
	public static class DeleteTask {
		public static final String NAME = "deleteTask";

		public static class Param {
			public static final String taskId = "taskId";
		}

		public static class Field {
		}
	}

	/**
	 * UpdateTask sends ten keys and lists fifteen reply keys. note and finishTime are sent but not
	 * listed back, while isExceed, remainDays, timeProgress, seriousDegree, executeState,
	 * executorId and taskType are listed back but never sent.
	 */
	public static class UpdateTask {
		public static final String NAME = "updateTask";

		public static class Param {
			public static final String taskId = "taskId";
			public static final String taskName = "taskName";
			public static final String place = "place";
			public static final String startTime = "startTime";
			public static final String endTime = "endTime";
			public static final String executiveProgress = "executiveProgress";
			public static final String note = "note";
			public static final String finishTime = "finishTime";
			public static final String target = "target";
			public static final String projectId = "projectId";
		}

		public static class Field {
			public static final String projectId = "projectId";
			public static final String place = "place";
			public static final String isExceed = "isExceed";
			public static final String startTime = "startTime";
			public static final String remainDays = "remainDays";
			public static final String timeProgress = "timeProgress";
			public static final String endTime = "endTime";
			public static final String seriousDegree = "seriousDegree";
			public static final String executiveProgress = "executiveProgress";
			public static final String executeState = "executeState";
			public static final String executorId = "executorId";
			public static final String target = "target";
			public static final String taskId = "taskId";
			public static final String taskName = "taskName";
			public static final String taskType = "taskType";
		}
	}

	/**
	 * InquireTaskByTaskId returns twenty-four keys, five of them Dic twins (executeStateDic,
	 * projectIdDic, executorIdDic, originatorIdDic, taskTypeDic). InquireTask.Field holds all of
	 * them plus finishTime and lastFeedbackTime.
	 */
	public static class InquireTaskByTaskId {
		public static final String NAME = "inquireTaskByTaskId";

		public static class Param {
			public static final String taskId = "taskId";
		}

		public static class Field {
			public static final String seriousDegree = "seriousDegree";
			public static final String startTime = "startTime";
			public static final String note = "note";
			public static final String executeState = "executeState";
			public static final String executeStateDic = "executeStateDic";
			public static final String place = "place";
			public static final String projectId = "projectId";
			public static final String executiveProgress = "executiveProgress";
			public static final String executorId = "executorId";
			public static final String hasFeedBack = "hasFeedBack";
			public static final String originatorId = "originatorId";
			public static final String taskId = "taskId";
			public static final String timeProgress = "timeProgress";
			public static final String isExceed = "isExceed";
			public static final String projectIdDic = "projectIdDic";
			public static final String taskName = "taskName";
			public static final String executorIdDic = "executorIdDic";
			public static final String endTime = "endTime";
			public static final String originatorIdDic = "originatorIdDic";
			public static final String taskType = "taskType";
			public static final String remainDays = "remainDays";
			public static final String taskTypeDic = "taskTypeDic";
			public static final String target = "target";
			public static final String orgName = "orgName";
		}
	}

	/**
	 * InquireTask takes thirteen filter keys, of which fromWorkBench is declared only here. Its
	 * reply filters by startDate and endDate but returns startTime and endTime.
	 */
	public static class InquireTask {
		public static final String NAME = "inquireTask";

		public static class Param {
			public static final String orgName = "orgName";
			public static final String taskName = "taskName";
			public static final String executorId = "executorId";
			public static final String originatorName = "originatorName";
			public static final String executorName = "executorName";
			public static final String projectId = "projectId";
			public static final String projectName = "projectName";
			public static final String startDate = "startDate";
			public static final String endDate = "endDate";
			public static final String executeState = "executeState";
			public static final String isFinish = "isFinish";
			public static final String isExceed = "isExceed";
			public static final String fromWorkBench = "fromWorkBench";
		}

		public static class Field {
			public static final String originatorId = "originatorId";
			public static final String startTime = "startTime";
			public static final String taskName = "taskName";
			public static final String executorId = "executorId";
			public static final String taskId = "taskId";
			public static final String executeStateDic = "executeStateDic";
			public static final String executorIdDic = "executorIdDic";
			public static final String note = "note";
			public static final String executeState = "executeState";
			public static final String endTime = "endTime";
			public static final String finishTime = "finishTime";
			public static final String originatorIdDic = "originatorIdDic";
			public static final String executiveProgress = "executiveProgress";
			public static final String place = "place";
			public static final String taskType = "taskType";
			public static final String remainDays = "remainDays";
			public static final String taskTypeDic = "taskTypeDic";
			public static final String target = "target";
			public static final String seriousDegree = "seriousDegree";
			public static final String timeProgress = "timeProgress";
			public static final String projectIdDic = "projectIdDic";
			public static final String projectId = "projectId";
			public static final String orgName = "orgName";
			public static final String hasFeedBack = "hasFeedBack";
			public static final String isExceed = "isExceed";
			/**
			 * lastFeedbackTime has a lower-case b while hasFeedBack in the same Field has a
			 * capital B; each key must be typed as declared.
			 */
			public static final String lastFeedbackTime = "lastFeedbackTime";
		}

	}

	/**
	 * InquireTeamTask adds only NAME to InquireNewTask. Java inherits static member classes and
	 * fields, so InquireTeamTask.Param and InquireTeamTask.Field are InquireNewTask.Param and
	 * InquireNewTask.Field, and InquireTeamTask.ORDERTYPE_SERIOUS is 3. Declaring the subclass
	 * before its superclass is allowed in Java.
	 */
	public static class InquireTeamTask extends InquireNewTask {
		public static final String NAME = "inquireTeamTask";

	}

	/**
	 * InquireMyOriginateTask also inherits Param, Field and the int constants; NAME is static, so
	 * it is chosen by the type written in the expression, and InquireMyOriginateTask.NAME yields
	 * "inquireMyOriginateTask".
	 */
	public static class InquireMyOriginateTask extends InquireNewTask {
		public static final String NAME = "inquireMyOriginateTask";

	}

	/**
	 * InquireNewTask declares no NAME, so InquireNewTask.NAME does not compile and the action
	 * string must come from one of its three subclasses. The ORDERTYPE_ ints are 1, 2 and 3 for
	 * start time, end time and serious; NOFEEDBACK is also 1, equal to ORDERTYPE_STARTTIME, so an
	 * int alone cannot tell which constant produced it.
	 */
	public static class InquireNewTask {
		public static final int ORDERTYPE_SERIOUS = 3;
		public static final int ORDERTYPE_ENDTIME = 2;
		public static final int ORDERTYPE_STARTTIME = 1;
		public static final int NOFEEDBACK = 1;
		public static class Param {
			public static final String taskName = "taskName";
			public static final String executorName = "executorName";
			public static final String projectName = "projectName";
			public static final String startDate = "startDate";
			public static final String endDate = "endDate";
			public static final String executeState = "executeState";
			public static final String isFinish = "isFinish";
			public static final String isExceed = "isExceed";
			/**
			 * orderType is the key these ORDERTYPE_ ints sit beside. noFeedBack uses a capital B
			 * while noFeedbackDays uses a lower-case b, and expireDays and noFeedbackDays are
			 * single keys, unlike the InNDays reply keys of InquireMyTaskNum.
			 */
			public static final String orderType = "orderType";
			public static final String executorId = "executorId";
			public static final String noFeedBack = "noFeedBack";
			public static final String expireDays = "expireDays";
			public static final String noFeedbackDays = "noFeedbackDays";
		}

		/**
		 * Field lists twenty-three keys shared by all three subclasses, including sendEmail,
		 * isEdit, isNew, attachment and seriousDegreeDic. It holds no taskId or taskName key,
		 * unlike InquireTask.Field.
		 */
		public static class Field {
			public static final String originatorId = "originatorId";
			public static final String startTime = "startTime";
			public static final String executeState = "executeState";
			public static final String endTime = "endTime";
			public static final String executiveProgress = "executiveProgress";
			public static final String place = "place";
			public static final String finishTime = "finishTime";
			public static final String remainDays = "remainDays";
			public static final String target = "target";
			public static final String seriousDegree = "seriousDegree";
			public static final String timeProgress = "timeProgress";
			public static final String orgName = "orgName";
			public static final String hasFeedBack = "hasFeedBack";
			public static final String isExceed = "isExceed";
			public static final String sendEmail = "sendEmail";
			public static final String isEdit = "isEdit";
			public static final String isNew = "isNew";
			public static final String lastFeedbackTime = "lastFeedbackTime";
			public static final String seriousDegreeDic = "seriousDegreeDic";
			public static final String taskType = "taskType";
			public static final String attachment = "attachment";
			public static final String note = "note";
			public static final String executorId = "executorId";
		}
	}


	/**
	 * InquireMyExecuteTask is the third subclass, with NAME "inquireMyExecuteTask". All three
	 * subclasses share one Param and one Field, so a key added to InquireNewTask.Field appears
	 * under every one of them.
	 */
	public static class InquireMyExecuteTask extends InquireNewTask {
		public static final String NAME = "inquireMyExecuteTask";
		
	}

	/**
	 * InquireFeedBack takes ten filter keys and returns sixteen. InquireFeedBackInWorkBench.Field
	 * holds the same keys except executeStateDic and projectName, so code reading both replies
	 * cannot rely on those two.
	 */
	public static class InquireFeedBack {
		public static final String NAME = "inquireFeedBack";

		public static class Param {
			public static final String empName = "empName";
			public static final String projectId = "projectId";
			public static final String projectName = "projectName";
			public static final String empId = "empId";
			public static final String startDate = "startDate";
			public static final String endDate = "endDate";
			public static final String executeState = "executeState";
			public static final String isFinish = "isFinish";
			public static final String taskId = "taskId";
			public static final String taskName = "taskName";
		}

		public static class Field {
			public static final String executeState = "executeState";
			public static final String note = "note";
			public static final String finishTime = "finishTime";
			public static final String projectId = "projectId";
			public static final String taskName = "taskName";
			public static final String taskId = "taskId";
			public static final String empId = "empId";
			public static final String remainDays = "remainDays";
			public static final String executeStateDic = "executeStateDic";
			public static final String progress = "progress";
			public static final String empName = "empName";
			public static final String feedBackId = "feedBackId";
			public static final String projectName = "projectName";
			public static final String attachment = "attachment";
			public static final String createTime = "createTime";
			public static final String canDelete = "canDelete";
		}
	}

	/**
	 * InquireFeedBackInWorkBench takes only taskId, whereas InquireFeedBack accepts taskId among
	 * nine other filters.
	 */
	public static class InquireFeedBackInWorkBench {
		public static final String NAME = "inquireFeedBackInWorkBench";

		public static class Param {
			public static final String taskId = "taskId";
		}

		public static class Field {
			public static final String executeState = "executeState";
			public static final String note = "note";
			public static final String finishTime = "finishTime";
			public static final String projectId = "projectId";
			public static final String taskName = "taskName";
			public static final String taskId = "taskId";
			public static final String empId = "empId";
			public static final String remainDays = "remainDays";
			public static final String progress = "progress";
			public static final String empName = "empName";
			public static final String attachment = "attachment";
			public static final String feedBackId = "feedBackId";
			public static final String createTime = "createTime";
			public static final String canDelete = "canDelete";
		}
	}

	/**
	 * UpdateProject sends nine keys including projectId. Its nine reply keys omit projectId and
	 * add empIdDic, the Dic twin of empId.
	 */
	public static class UpdateProject {
		public static final String NAME = "updateProject";

		public static class Param {
			public static final String comment = "comment";
			public static final String empId = "empId";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String target = "target";
			public static final String projectId = "projectId";
			public static final String projectName = "projectName";
			public static final String projectNote = "projectNote";
			public static final String projectType = "projectType";
		}

		public static class Field {
			public static final String target = "target";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String comment = "comment";
			public static final String empId = "empId";
			public static final String projectName = "projectName";
			public static final String projectType = "projectType";
			public static final String projectNote = "projectNote";
			public static final String empIdDic = "empIdDic";
		}
	}

	/**
	 * InsertFeedBack sends five keys; its reply adds projectId, empId and feedBackId, and
	 * feedBackId is the same text DeleteFeedBack takes as its only parameter.
	 */
	public static class InsertFeedBack {
		public static final String NAME = "insertFeedBack";

		public static class Param {
			public static final String note = "note";
			public static final String executeState = "executeState";
			public static final String finishTime = "finishTime";
			public static final String taskId = "taskId";
			public static final String progress = "progress";
		}

		public static class Field {
			public static final String executeState = "executeState";
			public static final String note = "note";
			public static final String finishTime = "finishTime";
			public static final String projectId = "projectId";
			public static final String taskId = "taskId";
			public static final String empId = "empId";
			public static final String progress = "progress";
			public static final String feedBackId = "feedBackId";
		}
	}
	
	/**
	 * The class is named InsetTask while its NAME holds "insertTask", so the action is reached
	 * through InsetTask.NAME. Param has thirteen keys; its first nine are exactly the nine Field
	 * keys, and email, isEmail, filePath and fileName appear only in Param.
	 */
	public static class InsetTask {
		public static final String NAME = "insertTask";

		public static class Param {
			public static final String endTime = "endTime";
			public static final String executorId = "executorId";
			public static final String note = "note";
			public static final String place = "place";
			public static final String startTime = "startTime";
			public static final String target = "target";
			public static final String projectId = "projectId";
			public static final String taskName = "taskName";
			public static final String taskType = "taskType";
			public static final String email = "email";
			public static final String isEmail = "isEmail";
			public static final String filePath = "filePath";
			public static final String fileName = "fileName";
		}

		public static class Field {
			public static final String endTime = "endTime";
			public static final String executorId = "executorId";
			public static final String note = "note";
			public static final String place = "place";
			public static final String startTime = "startTime";
			public static final String target = "target";
			public static final String projectId = "projectId";
			public static final String taskName = "taskName";
			public static final String taskType = "taskType";
		}
	}

	/**
	 * InsertProject sends seven keys and its Field lists the same seven plus empIdDic, the Dic
	 * twin of empId.
	 */
	public static class InsertProject {
		public static final String NAME = "insertProject";

		public static class Param {
			public static final String empId = "empId";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String target = "target";
			public static final String projectName = "projectName";
			public static final String projectNote = "projectNote";
			public static final String projectType = "projectType";
		}

		public static class Field {
			public static final String target = "target";
			public static final String endTime = "endTime";
			public static final String startTime = "startTime";
			public static final String empId = "empId";
			public static final String projectName = "projectName";
			public static final String projectType = "projectType";
			public static final String projectNote = "projectNote";
			public static final String empIdDic = "empIdDic";
		}
	}

	/**
	 * InquireEmployeeTask takes executorId and returns eleven keys: six counts named taskNumIn or
	 * undoneTaskNumIn followed by Today, Week or Month, four start and end dates for the week and
	 * month, and currentDate.
	 */
	public static class InquireEmployeeTask {
		public static final String NAME = "inquireEmployeeTask";

		public static class Param {
			public static final String executorId = "executorId";
		}

		public static class Field {
			public static final String undoneTaskNumInWeek = "undoneTaskNumInWeek";
			public static final String undoneTaskNumInToday = "undoneTaskNumInToday";
			public static final String startDateOfThisWeek = "startDateOfThisWeek";
			public static final String taskNumInToday = "taskNumInToday";
			public static final String taskNumInMonth = "taskNumInMonth";
			public static final String taskNumInWeek = "taskNumInWeek";
			public static final String currentDate = "currentDate";
			public static final String undoneTaskNumInMonth = "undoneTaskNumInMonth";
			public static final String endDateOfThisMonth = "endDateOfThisMonth";
			public static final String endDateOfThisWeek = "endDateOfThisWeek";
			public static final String startDateOfThisMonth = "startDateOfThisMonth";
		}
	}
	
	/**
	 * InquireExecutiveAbilityRankList and InquireParticipationRankList take the same two keys,
	 * isTeam and projectId, and both return orgName, executorId, executorIdDic and rank; they
	 * differ only in their metric keys.
	 */
	public static class InquireExecutiveAbilityRankList {
		public static final String NAME = "inquireExecutiveAbilityRankList";

		public static class Param {
			public static final String isTeam = "isTeam";
			public static final String projectId = "projectId";
		}

		public static class Field {
			public static final String orgName = "orgName";
			public static final String efficiency = "efficiency";
			public static final String feedBackFrequency = "feedBackFrequency";
			public static final String feedBackQuality = "feedBackQuality";
			public static final String executorId = "executorId";
			public static final String executorIdDic = "executorIdDic";
			public static final String rank = "rank";
		}
	}

	/**
	 * InquireParticipationRankList returns participationDegree as its single metric, the same text
	 * InquireExecutor.Field uses.
	 */
	public static class InquireParticipationRankList {
		public static final String NAME = "inquireParticipationRankList";

		public static class Param {
			public static final String isTeam = "isTeam";
			public static final String projectId = "projectId";
		}

		public static class Field {
			public static final String orgName = "orgName";
			public static final String participationDegree = "participationDegree";
			public static final String executorId = "executorId";
			public static final String executorIdDic = "executorIdDic";
			public static final String rank = "rank";
		}
	}
	
	/**
	 * InsertFreeTrial declares its two outcome strings before NAME as top-level constants;
	 * FAILURE_NO_COMPANY has the same text as the constants of that name in Login.Flag,
	 * SignIntegral.Flag and UpdatePassword. Its Param keys token and url also appear in
	 * InquireFreeTrial.Field.
	 */
	public static class InsertFreeTrial {
		
		public static final String FAILURE_COMPANY_SHORT_NAME_HAS_USED = "FAILURE_COMPANY_SHORT_NAME_HAS_USED";
		
		public static final String FAILURE_NO_COMPANY = "FAILURE_NO_COMPANY";
		
		public static final String NAME = "insertFreeTrial";
		
		public static class Param {
			public static final String shortName = "shortName";
			public static final String token = "token";
			public static final String url = "url";
		}
		
		public static class Field {
		}
	}

	/**
	 * InquireEmpProjectListByEmp takes employeeId and returns ten keys;
	 * InquireEmpAbilityScore.Field holds the same ten plus projectId.
	 */
	public static class InquireEmpProjectListByEmp {
		public static final String NAME = "inquireEmpProjectListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String employeeId = "employeeId";
			public static final String prjStartDate = "prjStartDate";
			public static final String score = "score";
			public static final String lastChanged = "lastChanged";
			public static final String lastChangedBy = "lastChangedBy";
			public static final String comment = "comment";
			public static final String prjName = "prjName";
			public static final String prjEndDate = "prjEndDate";
			public static final String prjCreatedDate = "prjCreatedDate";
			public static final String empPrjId = "empPrjId";
		}
	}

	/**
	 * InquireEmpProjectByEmpPrjId returns thirty keys: ten ability keys, each with a Dic twin,
	 * score with scoreDic, and eight others. It names the editor through lastChangedByName, while
	 * the list and insert classes use lastChangedBy.
	 */
	public static class InquireEmpProjectByEmpPrjId {
		public static final String NAME = "inquireEmpProjectByEmpPrjId";

		public static class Param {
			public static final String empPrjId = "empPrjId";
		}

		public static class Field {
			public static final String initiative = "initiative";
			public static final String lastChangedByName = "lastChangedByName";
			public static final String score = "score";
			public static final String lastChanged = "lastChanged";
			public static final String empPrjId = "empPrjId";
			public static final String leadership = "leadership";
			public static final String technicalDic = "technicalDic";
			public static final String comment = "comment";
			public static final String responsibleDic = "responsibleDic";
			public static final String leadershipDic = "leadershipDic";
			public static final String cultureIdentify = "cultureIdentify";
			public static final String cultureIdentifyDic = "cultureIdentifyDic";
			public static final String empAbiId = "empAbiId";
			public static final String organizationalDic = "organizationalDic";
			public static final String analysis = "analysis";
			public static final String analysisDic = "analysisDic";
			public static final String communicationDic = "communicationDic";
			public static final String initiativeDic = "initiativeDic";
			public static final String employeeName = "employeeName";
			public static final String employeeId = "employeeId";
			public static final String organizational = "organizational";
			public static final String prjName = "prjName";
			public static final String scoreDic = "scoreDic";
			public static final String learning = "learning";
			public static final String technical = "technical";
			public static final String learningDic = "learningDic";
			public static final String communication = "communication";
			public static final String innovation = "innovation";
			public static final String innovationDic = "innovationDic";
			public static final String responsible = "responsible";
		}
	}

	/**
	 * InsertEmpProject.Param has twenty keys, including the same ten ability keys without Dic
	 * twins and updateAbilityScore. Its Field has eleven keys and no ability keys, so the ability
	 * values are not listed in this reply.
	 */
	public static class InsertEmpProject {
		public static final String NAME = "insertEmpProject";

		public static class Param {
			public static final String leadership = "leadership";
			public static final String technical = "technical";
			public static final String communication = "communication";
			public static final String analysis = "analysis";
			public static final String organizational = "organizational";
			public static final String learning = "learning";
			public static final String initiative = "initiative";
			public static final String innovation = "innovation";
			public static final String responsible = "responsible";
			public static final String cultureIdentify = "cultureIdentify";
			public static final String comment = "comment";
			public static final String updateAbilityScore = "updateAbilityScore";
			public static final String lastChanged = "lastChanged";
			public static final String lastChangedBy = "lastChangedBy";
			public static final String prjStartDate = "prjStartDate";
			public static final String prjEndDate = "prjEndDate";
			public static final String employeeId = "employeeId";
			public static final String prjName = "prjName";
			public static final String projectId = "projectId";
			public static final String score = "score";
		}

		public static class Field {
			public static final String lastChanged = "lastChanged";
			public static final String empPrjId = "empPrjId";
			public static final String comment = "comment";
			public static final String employeeId = "employeeId";
			public static final String prjStartDate = "prjStartDate";
			public static final String lastChangedBy = "lastChangedBy";
			public static final String prjName = "prjName";
			public static final String prjEndDate = "prjEndDate";
			public static final String projectId = "projectId";
			public static final String prjCreatedDate = "prjCreatedDate";
			public static final String score = "score";
		}
	}

	/**
	 * UpdateEmpProject.Param has eighteen keys: InsertEmpProject.Param minus lastChanged,
	 * lastChangedBy and projectId, plus empPrjId. Its ten reply keys are InsertEmpProject.Field
	 * without projectId.
	 */
	public static class UpdateEmpProject {
		public static final String NAME = "updateEmpProject";

		public static class Param {
			public static final String leadership = "leadership";
			public static final String empPrjId = "empPrjId";
			public static final String technical = "technical";
			public static final String communication = "communication";
			public static final String analysis = "analysis";
			public static final String organizational = "organizational";
			public static final String learning = "learning";
			public static final String initiative = "initiative";
			public static final String prjStartDate = "prjStartDate";
			public static final String prjEndDate = "prjEndDate";
			public static final String innovation = "innovation";
			public static final String responsible = "responsible";
			public static final String cultureIdentify = "cultureIdentify";
			public static final String comment = "comment";
			public static final String updateAbilityScore = "updateAbilityScore";
			public static final String employeeId = "employeeId";
			public static final String prjName = "prjName";
			public static final String score = "score";
		}

		public static class Field {
			public static final String lastChanged = "lastChanged";
			public static final String empPrjId = "empPrjId";
			public static final String employeeId = "employeeId";
			public static final String comment = "comment";
			public static final String prjStartDate = "prjStartDate";
			public static final String lastChangedBy = "lastChangedBy";
			public static final String prjName = "prjName";
			public static final String prjEndDate = "prjEndDate";
			public static final String prjCreatedDate = "prjCreatedDate";
			public static final String score = "score";
		}
	}

	/**
	 * InquireEmpAbilityScore takes employeeId and returns the same eleven keys as
	 * InsertEmpProject.Field, listed in a different order.
	 */
	public static class InquireEmpAbilityScore {
		public static final String NAME = "inquireEmpAbilityScore";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String prjStartDate = "prjStartDate";
			public static final String lastChanged = "lastChanged";
			public static final String lastChangedBy = "lastChangedBy";
			public static final String comment = "comment";
			public static final String prjName = "prjName";
			public static final String prjEndDate = "prjEndDate";
			public static final String empPrjId = "empPrjId";
			public static final String employeeId = "employeeId";
			public static final String prjCreatedDate = "prjCreatedDate";
			public static final String projectId = "projectId";
			public static final String score = "score";
		}
	}

	/**
	 * InquireEmpRewardListByEmp returns thirteen keys, eight with the er prefix, including the Dic
	 * twins erTypeDic and erEventDic, and five employee keys shared with other list replies.
	 */
	public static class InquireEmpRewardListByEmp {
		public static final String NAME = "inquireEmpRewardListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String erTypeDic = "erTypeDic";
			public static final String employeeCode = "employeeCode";
			public static final String erDep = "erDep";
			public static final String erDate = "erDate";
			public static final String erEventDic = "erEventDic";
			public static final String orgName = "orgName";
			public static final String erComments = "erComments";
			public static final String erType = "erType";
			public static final String employeeId = "employeeId";
			public static final String erEvent = "erEvent";
			public static final String employeeName = "employeeName";
			public static final String posName = "posName";
			public static final String erId = "erId";
		}
	}

	/**
	 * InquireEmpPersonnalChangeLogListByEmp returns seventeen keys; its class name and NAME text
	 * match exactly, spelling included. Eight of its keys, such as orgBeforeChange and
	 * proTitleLevelAfterChange, hold the same text as keys in InquireResumePosition.Field.
	 */
	public static class InquireEmpPersonnalChangeLogListByEmp {
		public static final String NAME = "inquireEmpPersonnalChangeLogListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String pclCreatedDate = "pclCreatedDate";
			public static final String orgBeforeChange = "orgBeforeChange";
			public static final String posAfterChange = "posAfterChange";
			public static final String employeeCode = "employeeCode";
			public static final String orderCode = "orderCode";
			public static final String changeTypeDic = "changeTypeDic";
			public static final String proTitleLevelAfterChange = "proTitleLevelAfterChange";
			public static final String empPclId = "empPclId";
			public static final String orgAfterChange = "orgAfterChange";
			public static final String changeDate = "changeDate";
			public static final String employeeName = "employeeName";
			public static final String changeType = "changeType";
			public static final String changeReason = "changeReason";
			public static final String comment = "comment";
			public static final String proTitleLevelBeforeChange = "proTitleLevelBeforeChange";
			public static final String posBeforeChange = "posBeforeChange";
			public static final String employeeId = "employeeId";
		}
	}

	/**
	 * InquireAttendanceListByEmp returns twelve keys, eight with the att prefix, including
	 * attStatus with its Dic twin attStatusDic.
	 */
	public static class InquireAttendanceListByEmp {
		public static final String NAME = "inquireAttendanceListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String attCreatedDate = "attCreatedDate";
			public static final String attDate = "attDate";
			public static final String employeeCode = "employeeCode";
			public static final String attStatus = "attStatus";
			public static final String orgName = "orgName";
			public static final String attStatusDic = "attStatusDic";
			public static final String attTime = "attTime";
			public static final String employeeId = "employeeId";
			public static final String attLocation = "attLocation";
			public static final String employeeName = "employeeName";
			public static final String attComments = "attComments";
			public static final String attId = "attId";
		}
	}

	/**
	 * InquireAssignmentListByEmp returns sixteen keys, twelve with the asm prefix, including
	 * asmTypeDic and asmResultDic as Dic twins of asmType and asmResult.
	 */
	public static class InquireAssignmentListByEmp {
		public static final String NAME = "inquireAssignmentListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String asmTypeDic = "asmTypeDic";
			public static final String employeeCode = "employeeCode";
			public static final String asmType = "asmType";
			public static final String asmDep = "asmDep";
			public static final String asmCreatedDate = "asmCreatedDate";
			public static final String orgName = "orgName";
			public static final String asmResultDic = "asmResultDic";
			public static final String asmId = "asmId";
			public static final String asmFrom = "asmFrom";
			public static final String asmComments = "asmComments";
			public static final String employeeId = "employeeId";
			public static final String employeeName = "employeeName";
			public static final String asmBy = "asmBy";
			public static final String posName = "posName";
			public static final String asmResult = "asmResult";
			public static final String asmTo = "asmTo";
		}
	}

	/**
	 * InquireTrainingHistoryListByEmp returns fourteen keys, ten with the th prefix, and no Dic
	 * keys.
	 */
	public static class InquireTrainingHistoryListByEmp {
		public static final String NAME = "inquireTrainingHistoryListByEmp";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String employeeCode = "employeeCode";
			public static final String thCourse = "thCourse";
			public static final String thComments = "thComments";
			public static final String orgName = "orgName";
			public static final String thStartDate = "thStartDate";
			public static final String employeeId = "employeeId";
			public static final String thCreatedDate = "thCreatedDate";
			public static final String thTrainingPlace = "thTrainingPlace";
			public static final String employeeName = "employeeName";
			public static final String thEndDate = "thEndDate";
			public static final String thAttachment = "thAttachment";
			public static final String thId = "thId";
			public static final String thAwarded = "thAwarded";
			public static final String thNameOfTrainingOrg = "thNameOfTrainingOrg";
		}
	}

	/**
	 * InquireWorkBackgroundByEmployeeId returns six keys: four with the bus prefix plus
	 * nameOfCompany and workBackgroundId, which have no prefix.
	 */
	public static class InquireWorkBackgroundByEmployeeId {
		public static final String NAME = "inquireWorkBackgroundByEmployeeId";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String busEndDate = "busEndDate";
			public static final String nameOfCompany = "nameOfCompany";
			public static final String busStartDate = "busStartDate";
			public static final String busJobTitle = "busJobTitle";
			public static final String workBackgroundId = "workBackgroundId";
			public static final String busJobDesc = "busJobDesc";
		}
	}

	/**
	 * InquireSocialRelationByEmployeeId returns nine keys, every one starting with sr, and
	 * srRelationshipDic is the only Dic twin.
	 */
	public static class InquireSocialRelationByEmployeeId {
		public static final String NAME = "inquireSocialRelationByEmployeeId";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String srCompany = "srCompany";
			public static final String srContactMethod = "srContactMethod";
			public static final String srJobTitle = "srJobTitle";
			public static final String srDateOfBirth = "srDateOfBirth";
			public static final String srId = "srId";
			public static final String srIsNotify = "srIsNotify";
			public static final String srRelationship = "srRelationship";
			public static final String srRelationshipDic = "srRelationshipDic";
			public static final String srName = "srName";

		}
	}

	/**
	 * InquireEduBackgroundByEmployeeId returns eight keys, every one starting with edu.
	 */
	public static class InquireEduBackgroundByEmployeeId {
		public static final String NAME = "inquireEduBackgroundByEmployeeId";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String eduStartDate = "eduStartDate";
			public static final String eduMajor = "eduMajor";
			public static final String eduEndDate = "eduEndDate";
			public static final String eduAttachment = "eduAttachment";
			public static final String eduNameOfSchool = "eduNameOfSchool";
			public static final String eduId = "eduId";
			public static final String eduAwardedDegree = "eduAwardedDegree";
			public static final String eduComments = "eduComments";
		}
	}

	/**
	 * InquireSalaryByEmployeeId returns eighteen keys, with five base and Total pairs: esBasic,
	 * esSubsidy, floatWage, other and deduction each sit beside the same name ending in Total. The
	 * table states no arithmetic relation between a key and its Total partner.
	 */
	public static class InquireSalaryByEmployeeId {
		public static final String NAME = "inquireSalaryByEmployeeId";

		public static class Param {
			public static final String employeeId = "employeeId";
		}

		public static class Field {
			public static final String esSubsidyTotal = "esSubsidyTotal";
			public static final String floatWage = "floatWage";
			public static final String employeeCode = "employeeCode";
			public static final String floatWageTotal = "floatWageTotal";
			public static final String esId = "esId";
			public static final String esMonth = "esMonth";
			public static final String esBasic = "esBasic";
			public static final String employeeId = "employeeId";
			public static final String other = "other";
			public static final String employeeName = "employeeName";
			public static final String otherTotal = "otherTotal";
			public static final String esSubsidy = "esSubsidy";
			public static final String esRealWage = "esRealWage";
			public static final String esShouldWage = "esShouldWage";
			public static final String deduction = "deduction";
			public static final String guid = "guid";
			public static final String deductionTotal = "deductionTotal";
			public static final String esBasicTotal = "esBasicTotal";
		}
	}

	/**
	 * InquireEmployeeByCondition.Param extends PublicParams and adds seven keys. Its Field matches
	 * InquireEmployeeByAdvancedCondition.Field except that smsContent replaces gender, and
	 * smsContent appears in no other class here.
	 */
	public static class InquireEmployeeByCondition {
		public static final String NAME = "inquireEmployeeByCondition";

		public static class Param extends PublicParams{
			public static final String keyWords = "keyWords";
			public static final String orgId = "orgId";
			public static final String typeOfEmployment = "typeOfEmployment";
			public static final String empType = "empType";
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
			public static final String status = "status";// 员工在职状态
			public static final String includeAllEmployeeFlag = "includeAllEmployeeFlag";
		}

		public static class Field {
			public static final String employeeName = "employeeName";
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
			public static final String posId = "posId";
			public static final String posRespFlag = "posRespFlag";
			public static final String smsContent = "smsContent";
			public static final String typeOfEmployment = "typeOfEmployment";
			public static final String posCoreFlag = "posCoreFlag";
			public static final String posName = "posName";
			public static final String mobile = "mobile";
			public static final String photo = "photo";
			public static final String orgId = "orgId";
			public static final String proTitleLevel = "proTitleLevel";
			public static final String status = "status";
			public static final String orgName = "orgName";
			public static final String workPhone = "workPhone";
			public static final String empType = "empType";
			public static final String dateOfEntrant = "dateOfEntrant";
			public static final String employeeId = "employeeId";
			public static final String empEmail = "empEmail";
			public static final String employeeCode = "employeeCode";
			public static final String regularStaff = "regularStaff";
		}
	}

	/**
	 * INQUIREALLEMPLOYEESBYCOMPANYID uses EMPLOYEES in its class name while NAME holds
	 * "inquireAllEmployeeByCompanyId" with Employee in the singular, so the action text must come
	 * from NAME. Its Param does not extend PublicParams and holds only COMPANYID.
	 */
	public static class INQUIREALLEMPLOYEESBYCOMPANYID {
		public static final String NAME = "inquireAllEmployeeByCompanyId";
		
		public static class Param {
			public static final String COMPANYID = "companyId";
		}
		
		public static class Field {
			public static final String EMPLOYEECODE = "employeeCode";
			public static final String ORGNAME = "orgName";
			public static final String EMPLOYEEID = "employeeId";
			public static final String EMPLOYEENAME = "employeeName";
			public static final String ORGID = "orgId";
		}
	}

	/**
	 * inquireEmployeeAddressListByConditions begins with a lower-case letter, so its class name
	 * and NAME text are identical. Its Param extends PublicParams and adds six keys.
	 */
	public static class inquireEmployeeAddressListByConditions {
		public static final String NAME = "inquireEmployeeAddressListByConditions";

		public static class Param extends PublicParams {
			/**
			 * The constant is called columnName but its value is "returnNames", so the key that
			 * reaches the wire is "returnNames"; code typing the key by hand must use the value,
			 * not the constant name.
			 */
			public static final String columnName = "returnNames";
			public static final String employeeCode = "employeeCode";
			public static final String employeeName = "employeeName";
			public static final String isInAddList = "isInAddList";
			public static final String orgName = "orgName";
			public static final String posName = "posName";
		}

		public static class Field {
			public static final String EMPEMAIL = "empEmail";
			public static final String EMPLOYEESCODE = "employeeCode";
			public static final String EMPLOYEESID = "employeeId";
			public static final String EMPLOYEESNAME = "employeeName";
			/**
			 * ISINADDLIST is private, so only code within the body of ActionMetaData can read it;
			 * code elsewhere reaches the same text through Param.isInAddList.
			 */
			private static final String ISINADDLIST = "isInAddList";
			public static final String MOBILE = "mobile";
			public static final String ORGID = "orgId";
			public static final String ORGNAME = "orgName";
			public static final String PHOTO = "photo";
			public static final String POSNAME = "posName";
			public static final String WORKPHONE = "workPhone";
		}
	}
	
	/**
	 * UpdatePhotoByEmployeeId sends employeeId and photo and returns the full employee record, in
	 * which both keys appear again. That record matches InquireEmployeeByEmployeeId.Field without
	 * its five Dic keys and with orgId added.
	 */
	public static class UpdatePhotoByEmployeeId {
		
		public static final String NAME = "updatePhotoByEmployeeId";
		
		public static class Param {
			public static final String employeeId = "employeeId";
			public static final String photo = "photo";
		}
		
		public static class Field {
			public static final String ageOfEnterCompany = "ageOfEnterCompany";
            public static final String attachments = "attachments";
            public static final String attendanceMethod = "attendanceMethod";
            public static final String bloodGroup = "bloodGroup";
            public static final String currentAddress = "currentAddress";
            public static final String customValue = "customValue";
            public static final String dateOfBirth = "dateOfBirth";
            public static final String dateOfEntrant = "dateOfEntrant";
            public static final String diffToHope = "diffToHope";
            public static final String education = "education";
            public static final String emergencyContact = "emergencyContact";
            public static final String emergencyContactMethod = "emergencyContactMethod";
            public static final String empEmail = "empEmail";
            public static final String empType = "empType";
            public static final String employeeCode = "employeeCode";
            public static final String employeeId = "employeeId";
            public static final String employeeName = "employeeName";
            public static final String gender = "gender";
            public static final String graduatedFrom = "graduatedFrom";
            public static final String guid = "guid";
            public static final String hasChild = "hasChild";
            public static final String homeTel = "homeTel";
            public static final String hopeLife = "hopeLife";
            public static final String hopePos = "hopePos";
            public static final String hopeSalary = "hopeSalary";
            public static final String idNo = "idNo";
            public static final String insuranceId = "insuranceId";
            public static final String major = "major";
            public static final String maritalStatus = "maritalStatus";
            public static final String mobile = "mobile";
            public static final String msn = "msn";
            public static final String nationality = "nationality";
            public static final String nativePlace = "nativePlace";
            public static final String occupationPeriod = "occupationPeriod";
            public static final String orgId = "orgId";
            public static final String orgName = "orgName";
            public static final String otherCard = "otherCard";
            public static final String personalFile = "personalFile";
            public static final String personalSkill = "personalSkill";
            public static final String photo = "photo";
            public static final String politicalStatus = "politicalStatus";
            public static final String posId = "posId";
            public static final String posName = "posName";
            public static final String postCode = "postCode";
            public static final String proTitleLevel = "proTitleLevel";
            public static final String registeredPermanentResidence = "registeredPermanentResidence";
            public static final String regularStaff = "regularStaff";
            public static final String regularStaffType = "regularStaffType";
            public static final String remarks = "remarks";
            public static final String resumeId = "resumeId";
            public static final String startWorkDate = "startWorkDate";
            public static final String status = "status";
            public static final String tag = "tag";
            public static final String turnOverRisk = "turnOverRisk";
            public static final String turnoverSuccessorCode = "turnoverSuccessorCode";
            public static final String turnoverSuccessorName = "turnoverSuccessorName";
            public static final String typeOfEmployment = "typeOfEmployment";
            public static final String typeOfSocialInsurance = "typeOfSocialInsurance";
            public static final String workPhone = "workPhone";
            public static final String workPlace = "workPlace";
		}
	}
	
}
