/*
 * Checks the free-trial application state for an admin user and shows the matching dialog. doApply
 * queries the trial records for the stored company id, then branches on the result flag and on the
 * first record's audit, pass and read fields. The dialogs can open Act_Apply to apply again, an
 * SMS composer to ask about buying, or Act_SendEmail for feedback. Once an audited result has been
 * shown, the record is reported back as read, which changes what the next call shows.
 */
package com.eu.exe.acts.apply;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eu.exe.acts.common.Act_SendEmail;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyWorker {
	

	/**
	 * Host activity, used for preferences, service calls, dialogs and starting activities.
	 */
	private final FragmentActivity act;

	public ApplyWorker(FragmentActivity act) {
		this.act = act;

	}

	/**
	 * 申请
	 */
	public void doApply() {
		// Non-admin users get no query and no dialog.
		if (PrivilegeUtils.isAdmin(act)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("companyId",
					SharedPreferencesUtil.getLong(act, "companyId"));
			params.put("desOrderOfCreateTime", 1);

			Map<String, Object> result = EhrServiceCenter.getService().query(
					"inquireFreeTrial", params);

			if (ServiceResultResolver.isCorrectInvokeResult(result)) {
				String flag = ServiceResultResolver.getFlagFromResult(result);
				// With no trial record and an unpaid account, the apply dialog is offered. Other
				// flags, or NO_DATA on a paid account, show nothing.
				if ("NO_DATA".equals(flag) && !PrivilegeUtils.isPay(act)) {

					String createTime = SharedPreferencesUtil.getString(act, "createTime");
					Date d = EhrDateUtils.parse(createTime, "yyyy-MM-dd HH:mm:ss");
					long days = EhrDateUtils.getDistanceDayBetween(d);
					if (Math.abs(days) <= 3) {
					}
					DialogCenter.showApplyDialog(act);
				} else if ("SUCCESS".equals(flag)) {
					List<Map<String, Object>> dataArray = ServiceResultResolver
							.getDataFromResult(result);

					// Only the first record is read. The query set desOrderOfCreateTime to 1.
					Map<String, Object> data = dataArray.get(0);
					Object temp = data.get("auditTime");
					String auditTime = "";
					if (temp != null) {
						auditTime = temp.toString();
					}
					temp = data.get("remark");
					String auditReason = "";
					if (temp != null) {
						auditReason = temp.toString();
					}

					boolean isPass = false;
					try {
						// A missing or non-numeric isPass throws, is caught, and leaves isPass
						// false. The same holds for isAudited and isReaded below.
						int isPassNum = Integer.valueOf(data.get("isPass")
								.toString());
						isPass = isPassNum == 1;
					} catch (Throwable e) {
						e.printStackTrace();
					}

					boolean isAudited = false;
					try {
						int isAuditedNum = Integer.valueOf(data.get(
								"isAudited").toString());
						isAudited = isAuditedNum == 1;
					} catch (Throwable e) {
						e.printStackTrace();
					}

					boolean isReaded = false;
					try {
						int isReadedNum = Integer.valueOf(data.get("isReaded")
								.toString());
						isReaded = isReadedNum == 1;
					} catch (Throwable e) {
						e.printStackTrace();
					}

					long id = Long.valueOf(data.get("id").toString());

					temp = data.get("trialStartTime");
					String startTime = "";
					if (temp == null) {
						startTime = "";
					} else {
						startTime = temp.toString();
					}

					temp = data.get("trialEndTime");
					String endTime = "";
					if (temp == null) {
						endTime = "";
					} else {
						endTime = temp.toString();
					}

					// The cases are: not audited shows the under-review message; audited and
					// rejected offers to reapply; passed and unread shows the trial period once;
					// passed and already read checks how many days are left.
					if (isAudited) {
						final String title = "提示";
						String message = "";
						if (isPass) {
							message = "";
							if (!isReaded) {
								message = "尊敬的用户：恭喜您获得“企业号”执行软件完整版。从现在开始，使用“任务管理”享受轻松处理工作事务的快感，让秘书助理为您打理工作的一切，轻松“掌·握全局  赢在执行”。\n"
										+ " 时间："
										+ startTime
										+ "——"
										+ endTime;

								// pay defaults to -1 when absent, so accounts without a stored pay
								// of 1 also get the note asking them to log in again.
								int pay = SharedPreferencesUtil.getInt(act,
										"pay", -1);
								if (pay != 1) {
									message += "\n(请重新登录，以试用新功能)";
								}
								DialogCenter.showMessageDialog(act, title,
										message);
								
							} else {
								// days is counted to the trial end time. A negative value is
								// treated as expired. For example, 10 shows the countdown dialog
								// with "10", and 20 shows nothing.
								long days = EhrDateUtils
										.getDistanceDayBetween(EhrDateUtils
												.parse(endTime,
														"yyyy-MM-dd HH:mm:ss"));
								if (days < 0) {
									message = "尊敬的用户：你的免费试用已经到期，您可以选择【立即购买】执行管理软件正式版本 或者【继续申请】";
									final CustomDialog d = new CustomDialog(act, title, message, null);

									d.setConfirmListener("立即购买",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													// Builds an SMS to phoneNumber: ACTION_SENDTO with
													// an smsto: URI, and a body made of the stored
													// account plus a purchase-interest note.
													d.dismiss();
													String message = SharedPreferencesUtil.getString(act, "account") + "对企业号有购买意向，请尽快与我联系。";
													Uri smsToUri = Uri
															.parse("smsto:"
																	+ phoneNumber);
													Intent mIntent = new Intent(
															android.content.Intent.ACTION_SENDTO,
															smsToUri);
													mIntent.putExtra(
															"sms_body", message);
													act.startActivity(mIntent);

												}
											});
									d.setCancelListener("继续申请",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Logs the trialSubmit event and then opens the
													// application screen again.
													Statistics.onEvent(act, "trialSubmit");
													Intent t = new Intent(act,
															Act_Apply.class);

													act.startActivity(t);
													d.dismiss();

												}
											});

									d.show();

								} else if (days <= 15) {
									message = "尊敬的用户：您的付费体验期还剩" + days + "天，"
											+ "为不影响您的继续使用，请购买“企业号”执行管理软件正式版本。";
									final CustomDialog d = new CustomDialog(act, title, message, null);

									d.setConfirmListener("立即购买",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													d.dismiss();
													String message = SharedPreferencesUtil.getString(act, "account") + "对企业号有购买意向，请尽快与我联系。";
													Uri smsToUri = Uri
															.parse("smsto:"
																	+ phoneNumber);
													Intent mIntent = new Intent(
															android.content.Intent.ACTION_SENDTO,
															smsToUri);
													mIntent.putExtra(
															"sms_body", message);
													act.startActivity(mIntent);

												}
											});
									d.setCancelListener("使用反馈",
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													d.dismiss();
													// Act_SendEmail reads these extras. Because
													// EXTRA_TEXT is set, it fills the body with that
													// text, and the TEXT_HINT hint is not applied.
													Intent intent = new Intent(
															act,
															Act_SendEmail.class);
													intent.putExtra(
															Intent.EXTRA_SUBJECT,
															"对企业试用账户使用意见");
													intent.putExtra(
															Intent.EXTRA_TEXT,
															" 请输入反馈意见 ");
													intent.putExtra(
															Act_SendEmail.TEXT_HINT,
															" 请输入反馈意见 ");
													intent.putExtra(
															Intent.EXTRA_EMAIL,
															new String[] { serviceEmail });

													act.startActivity(intent);

												}
											});
									d.show();
								}

							}
						} else {

							message = "尊敬的用户：您的申请未获通过。原因可能是名片拍摄不清或名片信息不完善。您可以重新拍摄名片或使用文字备注说明，然后重新提交。";
							DialogCenter.showMessageDialog(act, title, message,
									new String[] { "重新申请", "以后再说" },
									new DialogListener() {

										@Override
										public void onConfirm() {
											Intent t = new Intent(act,
													Act_Apply.class);
											Statistics.onEvent(act, "trialSubmit");
											act.startActivity(t);
										}

										@Override
										public void onConcel() {
										}

									});

						}

						// Runs after any audited result is shown. readClientType 3 is sent with
						// the record id, so the next call for a passed trial takes the days-left
						// branch.
						if (!isReaded) {
							Map<String, Object> tempMap = new HashMap<String, Object>();
							tempMap.put("id", id);
							tempMap.put("readClientType", 3);

							EhrServiceCenter.getService().query(
									"updateFreeTrialToRead", tempMap);
						}

					} else {
						// Reached when isAudited is not 1, including when it is missing or
						// unparseable.
						String title = "提示";
						String message = "尊敬的用户：您的申请正在审核中，审核结果我们将第一时间通知你。";
						DialogCenter.showMessageDialog(act, title, message);

					}

				}
			}

		}
	}

	/**
	 * Recipient preset in the feedback email.
	 */
	private static final String serviceEmail = "service@company.example";
	
	/**
	 * SMS recipient for both buy buttons.
	 */
	private static final String phoneNumber = "10000000000";

}
