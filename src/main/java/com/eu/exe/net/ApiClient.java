/*
 * Wraps each server endpoint in one static method that builds a new ZXLClient from the context, an
 * endpoint name and the class the reply is read into, adds request parameters, then calls read and
 * returns its RemoteData. No state is shared between calls: each call builds and reads its own
 * client, so parameters never carry over from one request into another. Passwords go through an
 * MD5 helper before they are added. Keys that carry several values, such as id arrays, checklist
 * ids and attached files, are added with one addPatchParams call per value under the same key.
 */
package com.eu.exe.net;

import android.app.Activity;
import android.content.Context;

import com.eu.exe.beans.BulletinData;
import com.eu.exe.beans.CheckListData;
import com.eu.exe.beans.ClientInfoData;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.DeptData;
import com.eu.exe.beans.EmployeeData;
import com.eu.exe.beans.ImColleagueData;
import com.eu.exe.beans.InviteData;
import com.eu.exe.beans.IsSignedData;
import com.eu.exe.beans.LoginData;
import com.eu.exe.beans.MomoTokenData;
import com.eu.exe.beans.PersonalReportData;
import com.eu.exe.beans.ProjectData;
import com.eu.exe.beans.TaskData;
import com.eu.exe.beans.TaskDetailData;
import com.eu.exe.beans.TaskFeedbackData;
import com.eu.exe.beans.UpdatePasswordData;
import com.eu.exe.utils.StringUtils;
import com.eu.remote.Algorithm;

import java.util.List;
import java.util.Map;

/**
 * api请求接口
 */
public class ApiClient {

    /**
     * 用户登陆接口
     *
     * @param context
     * @param mobilePhoneOrMail
     *            手机号码或邮箱
     * @param password
     * @return
     */
    public static final RemoteData<LoginData> login(Context context, String mobilePhoneOrMail,
            String password) {
        // Sends the account name under "username" and only the digest of the password from
        // Algorithm.getMD5Str; the reply is read as LoginData.
        ZXLClient<LoginData> client = new ZXLClient<LoginData>(context, "login.json",
                LoginData.class);
        client.addParams("username", mobilePhoneOrMail);
        client.addParams("password", Algorithm.getMD5Str(password));
        return client.read();
    }

    /**
     * Sends the new colleague's name and phone number, with the phone under the key "mobile".
     */
    public static final RemoteData<InviteData> invite(Context context, String employeeName,
            String employeePhone) {
        ZXLClient<InviteData> client = new ZXLClient<InviteData>(context, "inviteColleague.json",
                InviteData.class);
        client.addParams("employeeName", employeeName);
        client.addParams("mobile", employeePhone);
        return client.read();
    }

    /**
     * Both the old and the new password are hashed with Algorithm.getMD5Str, the same helper login
     * uses.
     */
    public static final RemoteData<UpdatePasswordData> updatePassword(Context contxt,
            String oldPassword, String newPassword) {
        ZXLClient<UpdatePasswordData> client = new ZXLClient<UpdatePasswordData>(contxt,
                "updatePassword.json", UpdatePasswordData.class);
        client.addParams("oldPassword", Algorithm.getMD5Str(oldPassword));
        client.addParams("newPassword", Algorithm.getMD5Str(newPassword));
        return client.read();
    }

    /**
     * Resends an invitation identified only by the employee id; the reply is read as InviteData,
     * as in invite.
     */
    public static final RemoteData<InviteData> reInvite(Context context, long employeeId) {
        ZXLClient<InviteData> client = new ZXLClient<InviteData>(context, "reInviteColleague.json",
                InviteData.class);
        client.addParams("employeeId", employeeId);
        return client.read();
    }

    public static final RemoteData<ColleagueData> inquireColleagueList(Context context) {
        ZXLClient<ColleagueData> client = new ZXLClient<ColleagueData>(context,
                "inquireColleagueList.json", ColleagueData.class);
        // Asks for page 1 with pageRows set to Integer.MAX_VALUE, 2147483647, so the whole
        // colleague list is requested as a single page.
        client.addParams("pageIndex", 1);
        client.addParams("pageRows", Integer.MAX_VALUE);
        return client.read();
    }

    /**
     * Detail, delete and enterprise lookups all read their reply as ColleagueData; only the
     * endpoint name and whether employeeId is sent differ.
     */
    public static final RemoteData<ColleagueData> inquireColleagueDetail(Context context,
            long employeeId) {
        ZXLClient<ColleagueData> client = new ZXLClient<ColleagueData>(context,
                "inquireColleagueDetail.json", ColleagueData.class);
        client.addParams("employeeId", employeeId);
        return client.read();
    }

    public static final RemoteData<ColleagueData> deleteColleague(Context context, long employeeId) {
        ZXLClient<ColleagueData> client = new ZXLClient<ColleagueData>(context,
                "deleteColleague.json", ColleagueData.class);
        client.addParams("employeeId", employeeId);
        return client.read();
    }

    /**
     * Adds no parameters here.
     */
    public static final RemoteData<ColleagueData> getEnterprise(Context context) {
        ZXLClient<ColleagueData> client = new ZXLClient<ColleagueData>(context,
                "getEnterprise.json", ColleagueData.class);
        return client.read();
    }

    /**
     * 个人工作报告
     * 
     * @param context
     * @param dataType
     * @param dataOffset
     *            偏移量
     * @param employeeId
     *            员工ID
     * @return
     */
    public static final RemoteData<PersonalReportData> inquirePersonalReportList(Context context,
            int dataType, int dataOffset, long employeeId) {
        ZXLClient<PersonalReportData> client = new ZXLClient<PersonalReportData>(context,
                "inquirePersonalTaskReport.json", PersonalReportData.class);
        client.addParams("employeeId", employeeId);
        client.addParams("dataType", dataType);
        // The dataOffset argument is sent under the key "dateOffset", not "dataOffset"; renaming
        // either one changes the request.
        client.addParams("dateOffset", dataOffset);
        return client.read();
    }

    /**
     * 得到任务列表
     * 
     * @param context
     * @param filterType
     * @param pageIndex
     * @param pageRows
     * @return
     */
    public static final RemoteData<TaskData> inquireTaskList(Context context, int filterType,
            int pageIndex, int pageRows) {
        // Paged task list: pageIndex and pageRows are passed through unchanged, so the caller
        // picks the page size, and filterType is sent as given.
        ZXLClient<TaskData> client = new ZXLClient<TaskData>(context, "inquireTaskList.json",
                TaskData.class);
        client.addParams("filterType", filterType);
        client.addParams("pageIndex", pageIndex);
        client.addParams("pageRows", pageRows);
        return client.read();
    }

    /**
     * 获得项目列表
     * 
     * @param context
     * 
     * @return
     */
    public static final RemoteData<ProjectData> inquireProjectList(Context context) {
        // Adds no parameters; the reply is read as ProjectData.
        ZXLClient<ProjectData> clicClient = new ZXLClient<ProjectData>(context,
                "inquireProjectList.json", ProjectData.class);
        return clicClient.read();
    }

    /**
     * 添加任务接口
     * 
     * @param context
     * @param paramsMap
     * @return
     */
    public static final RemoteData<Void> insertTask(Context context, Map<String, Object> paramsMap) {
        ZXLClient<Void> clicClient = new ZXLClient<Void>(context, "insertTask.json", Void.class);
        // Values are added in the map's iteration order; executorEmpId and ccEmpId must hold
        // long[] or the cast throws ClassCastException, and a null map throws NullPointerException
        // at entrySet.
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            if ("executorEmpId".equals(entry.getKey())) {
                // Each id becomes its own addPatchParams call with the same key, so {3, 7, 9}
                // gives three calls named executorEmpId.
                long[] executorEmpId = (long[]) entry.getValue();
                for (int i = 0; i < executorEmpId.length; i++) {
                    clicClient.addPatchParams(entry.getKey(), executorEmpId[i]);
                }
            } else if ("ccEmpId".equals(entry.getKey())) {
                long[] ccEmpId = (long[]) entry.getValue();
                for (int i = 0; i < ccEmpId.length; i++) {
                    // Prints each cc id to standard output before adding it.
                    System.out.println("key是" + entry.getKey() + "\t 值是:" + ccEmpId[i]);
                    clicClient.addPatchParams(entry.getKey(), ccEmpId[i]);
                }
            } else {
                // Any other key is added once, with its value passed as an Object whatever its
                // type.
                clicClient.addPatchParams(entry.getKey(), entry.getValue());
            }
        }
        return clicClient.read();
    }

    /**
     * 任务详情页接口
     * 
     * @param context
     * @param taskId
     * @return
     */
    public static RemoteData<TaskDetailData> inquireTaskDetail(Context context, long taskId) {
        // Detail lookup keyed only by taskId.
        ZXLClient<TaskDetailData> client = new ZXLClient<TaskDetailData>(context,
                "inquireTaskDetail.json", TaskDetailData.class);
        client.addParams("taskId", taskId);
        return client.read();
    }

    /**
     * 任务的反馈列表
     * 
     * @param context
     * @param taskId
     * @param pageIndex
     * @param pageRows
     * @return
     */
    public static RemoteData<TaskFeedbackData> inquireFeedbackList(Context context, long taskId,
            int pageIndex, int pageRows) {
        // Feedback list for one task, paged by the caller's pageIndex and pageRows.
        ZXLClient<TaskFeedbackData> client = new ZXLClient<TaskFeedbackData>(context,
                "inquireFeedbackList.json", TaskFeedbackData.class);
        client.addParams("taskId", taskId);
        client.addParams("pageIndex", pageIndex);
        client.addParams("pageRows", pageRows);
        return client.read();
    }

    /**
     * 已发的公告列表
     * 
     * @param context
     * @param pageIndex
     * @param pageRows
     * @return
     */
    public static RemoteData<BulletinData> inquireCompanyBulletinList(Context context,
            int pageIndex, int pageRows) {
        // Company bulletin list, paged the same way, with no task filter.
        ZXLClient<BulletinData> client = new ZXLClient<BulletinData>(context,
                "inquireCompanyBulletinList.json", BulletinData.class);
        client.addParams("pageIndex", pageIndex);
        client.addParams("pageRows", pageRows);
        return client.read();
    }

    /**
     * 查看检查项列表
     * 
     * @param context
     * @param taskId
     * @return
     */
    public static RemoteData<CheckListData> inquireCheckList(Context context, long taskId) {
        // Checklist items of one task, read as CheckListData.
        ZXLClient<CheckListData> client = new ZXLClient<CheckListData>(context,
                "inquireCheckList.json", CheckListData.class);
        client.addParams("taskId", taskId);
        return client.read();
    }

    /**
     * 删除任务
     * 
     * @param context
     * @param taskId
     * @return
     */
    public static RemoteData<Void> deleteTask(Context context, long taskId) {
        // Deletes by taskId; the reply class is Void.
        ZXLClient<Void> client = new ZXLClient<Void>(context, "deleteTask.json", Void.class);
        client.addParams("taskId", taskId);
        return client.read();
    }

    /**
     * Every value here, taskId included, goes through addPatchParams; each check id is one call
     * under "checkId", so a list [4, 5] gives two calls after the taskId. A null list throws
     * NullPointerException at size().
     */
    public static RemoteData<CheckListData> updateCheckListState(Context context, long taskId,
            List<Integer> checkIds) {
        ZXLClient<CheckListData> client = new ZXLClient<CheckListData>(context,
                "updateCheckListState.json", CheckListData.class);
        client.addPatchParams("taskId", taskId);
        for (int i = 0; i < checkIds.size(); i++) {
            client.addPatchParams("checkId", checkIds.get(i));
        }
        return client.read();
    }

    /**
     * 域名重复调用接口
     * 
     * @param context
     * @param postfix
     *            防缀：urlUsername
     * @return
     */
    public static RemoteData<Void> inquirePostfixRepeat(Context context, String postfix) {
        // Sends the given postfix under the key "postfix"; the reply class is Void.
        ZXLClient<Void> client = new ZXLClient<Void>(context, "inquirePostfixRepeat.json",
                Void.class);
        client.addParams("postfix", postfix);
        return client.read();
    }

    /**
     * 
     * @param activity
     * @param phoneNumber
     * @param password
     * @param companyName
     * @param companyPostfix
     * @param checkcode
     * @param gender
     * @param name
     * @return
     */
    public static RemoteData<LoginData> regist(Activity activity, String phoneNumber,
            String password, String companyName, String companyPostfix, String checkcode,
            int gender, String name) {
        // Registers with the Activity as the context; the password is hashed with
        // Algorithm.getMD5Str as in login, and the other fields are sent as given.
        ZXLClient<LoginData> client = new ZXLClient<LoginData>(activity, "register.json",
                LoginData.class);
        client.addParams("mobile", phoneNumber);
        client.addParams("password", Algorithm.getMD5Str(password));
        client.addParams("companyName", companyName);
        client.addParams("companyPostfix", companyPostfix);
        client.addParams("checkcode", checkcode);
        client.addParams("gender", gender);
        client.addParams("name", name);
        // euChannel is fixed at 1, here and in insertFailLog.
        client.addParams("euChannel", 1);

        return client.read();
    }

    /**
     * 找回密码的接口
     * 
     * @param context
     * @param mobile
     * @param checkCode
     * @param password
     * @return
     */
    public static RemoteData<LoginData> resetPassword(Context context, String mobile,
            String checkCode, String password) {
        // Sends the code under the key "chekcode" and hashes the password with StringUtils.MD5
        // rather than the Algorithm.getMD5Str that login and regist use.
        ZXLClient<LoginData> client = new ZXLClient<LoginData>(context, "resetPassword.json",
                LoginData.class);
        client.addParams("mobile", mobile);
        client.addParams("chekcode", checkCode);
        client.addParams("password", StringUtils.MD5(password));
        return client.read();
    }

    public static final RemoteData<Void> updateTask(Context context, Map<String, Object> paramsMap) {
        ZXLClient<Void> client = new ZXLClient<Void>(context, "updateTask.json", Void.class);
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            // Unlike insertTask, only ccEmpId is expanded from a long[]; an executorEmpId value
            // here is added once, as a single Object.
            if ("ccEmpId".equals(entry.getKey())) {
                long[] ccEmpId = (long[]) entry.getValue();
                for (int i = 0; i < ccEmpId.length; i++) {
                    client.addPatchParams(entry.getKey(), ccEmpId[i]);
                }
            } else {
                client.addPatchParams(entry.getKey(), entry.getValue());
            }
        }
        return client.read();
    }

    /**
     * Tasks of one employee, sent as empId and paged by the caller.
     */
    public static final RemoteData<TaskData> inquireByEmpTaskList(Context context, long empId,
            int pageIndex, int pageRows) {
        ZXLClient<TaskData> client = new ZXLClient<TaskData>(context,
                "inquireByEmpTaskList.json", TaskData.class);
        client.addParams("empId", empId);
        client.addParams("pageIndex", pageIndex);
        client.addParams("pageRows", pageRows);
        return client.read();
    }

    /**
     * 添加任务反馈接口
     * 
     * @param context
     * @param paramsMap
     * @param files
     * @return
     */
    public static RemoteData<Void> insertFeedback(Context context, Map<String, Object> paramsMap,
            List<Map<String, String>> files) {
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertFeedback.json", Void.class);

        // Each file map may hold several entries; every entry adds a fileName call with its key,
        // followed by a filePath call with its value, so names and paths stay paired by order. A
        // null or empty list adds nothing.
        if (null != files && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                Map<String, String> fileMap = files.get(i);
                for (Map.Entry<String, String> map : fileMap.entrySet()) {
                    client.addPatchParams("fileName", map.getKey());
                    client.addPatchParams("filePath", map.getValue());
                }
            }
        }
        // Plain parameters are added with addParams after the files; a null map is skipped.
        if (null != paramsMap) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                client.addParams(entry.getKey(), entry.getValue());
            }
        }
        return client.read();
    }

    /**
     * Attaches files the same way as insertFeedback, then adds the task id and the comment text.
     */
    public static RemoteData<Void> insertTaskRedo(Context context, long taskId,
            String commentText, List<Map<String, String>> files) {
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertTaskRedo.json", Void.class);

        if (null != files && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                Map<String, String> fileMap = files.get(i);
                for (Map.Entry<String, String> map : fileMap.entrySet()) {
                    client.addPatchParams("fileName", map.getKey());
                    client.addPatchParams("filePath", map.getValue());
                }
            }
        }

        client.addParams("taskId", taskId);
        client.addParams("commentText", commentText);
        return client.read();
    }

    /**
     * 添加任务评论接口
     * 
     * @param context
     * @param taskId
     * @param commentType
     *            评论类型
     * @param commentText
     * @param files
     * @return
     */
    public static RemoteData<Void> insertTaskComment(Context context, long taskId, int commentType,
            String commentText, List<Map<String, String>> files) {
        // Same file handling as insertFeedback; commentType is sent as given, together with taskId
        // and the text.
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertTaskComment.json", Void.class);

        if (null != files && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                Map<String, String> fileMap = files.get(i);
                for (Map.Entry<String, String> map : fileMap.entrySet()) {
                    client.addPatchParams("fileName", map.getKey());
                    client.addPatchParams("filePath", map.getValue());
                }
            }
        }

        client.addParams("taskId", taskId);
        client.addParams("commentType", commentType);
        client.addParams("commentText", commentText);
        return client.read();
    }

    /**
     * 添加项目接口
     * 
     * @param context
     * @param projectName
     * @return
     */
    public static RemoteData<Void> insertProject(Context context, String projectName) {
        // The project name is sent under the key "name".
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertProject.json", Void.class);
        client.addParams("name", projectName);
        return client.read();
    }

    /**
     * 提交错误日志接口
     * 
     * @param context
     * @param content
     * @param errorInfo
     * @return
     */
    public static RemoteData<Void> insertFailLog(Context context, String content, String errorInfo) {
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertFailLog.json", Void.class);
        client.addParams("content", content);
        client.addParams("errorInfo", errorInfo);
        // euChannel is fixed at 1, as in regist.
        client.addParams("euChannel", 1);
        return client.read();
    }

    /**
     * 是否签到接口
     * 
     * @param context
     * @return
     */
    public static RemoteData<IsSignedData> inquireIsSignedToday(Context context) {
        // Adds no parameters; the reply is read as IsSignedData.
        ZXLClient<IsSignedData> client = new ZXLClient<IsSignedData>(context,
                "inquireIsSignedToday.json", IsSignedData.class);
        return client.read();
    }

    /**
     * 部门列表
     * 
     * @param context
     * @return
     */
    public static RemoteData<DeptData> inquireOrganiztionList(Context context) {
        // Whole department list with no parameters, read as DeptData.
        ZXLClient<DeptData> client = new ZXLClient<DeptData>(context,
                "inquireOrganiztionList.json", DeptData.class);
        return client.read();
    }

    /**
     * 部门下所有员工
     * 
     * @param context
     * @param orgId
     *            部门ID
     * @return
     */
    public static RemoteData<EmployeeData> inquireEmployeeByOrgId(Context context, long orgId) {
        // Employees of one department, selected by orgId.
        ZXLClient<EmployeeData> client = new ZXLClient<EmployeeData>(context,
                "inquireEmployeeByOrgId.json", EmployeeData.class);
        client.addParams("orgId", orgId);
        return client.read();
    }

    /**
     * 获取更新的信息
     * 
     * @param context
     * @return
     */
    public static RemoteData<ClientInfoData> getClient(Context context) {
        // The endpoint name is "getClient", with no .json suffix unlike every other method here,
        // and type is fixed at 4.
        ZXLClient<ClientInfoData> client = new ZXLClient<ClientInfoData>(context, "getClient",
                ClientInfoData.class);
        client.addParams("type", 4);
        return client.read();
    }

    /**
     * 添加消息
     * 
     * @param context
     * @param receiveUserList
     * @param content
     * @return
     */
    public static RemoteData<Void> insertNote(Context context, List<Long> receiveUserList,
            String content) {
        // Returns null without any request when the list is null, so callers must check for null
        // as well as read the RemoteData; an empty list still sends the request with only the
        // content.
        if (null == receiveUserList)
            return null;
        ZXLClient<Void> client = new ZXLClient<Void>(context, "insertNote.json", Void.class);
        // Each receiver id goes through addParams under the same key "receiveUser", once per id.
        for (Long receiveUserId : receiveUserList) {
            client.addParams("receiveUser", receiveUserId);
        }
        client.addParams("content", content);
        return client.read();
    }

    public static final RemoteData<ImColleagueData> inquireImColleagueList(Context context) {
        ZXLClient<ImColleagueData> client = new ZXLClient<ImColleagueData>(context,
                "inquireNoteGroupByEmp.json", ImColleagueData.class);
        // Like the colleague list, asks for page 1 with Integer.MAX_VALUE rows so that all entries
        // come back at once.
        client.addParams("pageIndex", 1);
        client.addParams("pageRows", Integer.MAX_VALUE);
        return client.read();
    }

    /**
     * IM的token值
     * 
     * @param context
     * @param empId
     * @return
     */
    public static RemoteData<MomoTokenData> inquireMomoToken(Context context, long empId) {
        ZXLClient<MomoTokenData> client = new ZXLClient<MomoTokenData>(context,
                "inquireMomoToken.json", MomoTokenData.class);
        // The empId argument is sent under the key "deviceId".
        client.addParams("deviceId", empId);
        return client.read();
    }

}
