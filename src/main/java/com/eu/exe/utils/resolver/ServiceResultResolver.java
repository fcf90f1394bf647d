/*
 * Reads and checks the response maps from the remote service, which hold a statusCode and a result
 * map with flag, data and paging entries. isNetWorkOk and isCorrectInvokeResult give yes/no
 * checks, the getter methods pull parts out of the result, and resetData swaps the data list.
 * handleError turns a failed response into feedback for the user: a network settings dialog, a
 * re-login dialog, a permission dialog, or a message passed to a Relaodable context. It returns
 * true only when no error case matched.
 */
package com.eu.exe.utils.resolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.eu.exe.acts.start.Login;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.component.interf.Relaodable;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.mobile.MobileUtils;

import java.util.List;
import java.util.Map;

public class ServiceResultResolver {
	private static final String TAG = ServiceResultResolver.class.getSimpleName();

	/**
	 * A NO_DATA flag gives an empty PageInfo. Otherwise the four paging numbers are parsed from
	 * their string forms, so a pageIndex of "2" gives 2. A missing result map or key throws inside
	 * the try, and the method then returns null, so callers must allow for null.
	 */
	public static PageInfo getPageInfoFromResult(Map remoteResult) {
		
		try{
		Map result = (Map) remoteResult.get("result");
		if(result.get("flag").equals("NO_DATA")){
			return  new PageInfo();
		}
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageIndex(Integer.valueOf(result.get("pageIndex").toString()));
		pageInfo.setPageRows(Integer.valueOf(result.get("pageRows").toString()));
		pageInfo.setPageNum(Integer.valueOf(result.get("pageNum").toString()));
		pageInfo.setTotalRow(Integer.valueOf(result.get("totalRows").toString()));
		return pageInfo;
		}catch(Throwable t){//防止对象有出错.
			t.printStackTrace();
			return null;
		}
		
	}

	/**
	 * 
	 * @param remoteResult
	 * @return
	 */
	public static boolean isNetWorkOk(Map remoteResult) {
		 // A null map gives false, and only a statusCode whose string form parses to 200 counts as
		 // success. A map without statusCode throws from toString instead of returning false.
		 if( remoteResult == null){
			 return false;
		 }
		 EHRLog.e("TAG", "remoteResult:"+ remoteResult);
		if(Integer.valueOf(remoteResult.get("statusCode").toString())!=200){
			
			Log.e("TAG",remoteResult.toString());
			return false;
		}
		return true;
				
	}
	
	
	public static boolean isCorrectInvokeResult(Map remoteResult) {
		if(isNetWorkOk(remoteResult)){
			// Comparisons put the constant first, so missing flag keys give false. A NO_DATA flag
			// counts as a correct result, just like SUCCESS or an operateFlg of OS.
			Map result = (Map) remoteResult.get("result");
			if("OS".equals(result.get("operateFlg"))||"SUCCESS".equals(result.get("flag"))||"NO_DATA".equals(result.get("flag"))){
				return true;
			}
			return false;
		}
		return false;
	}

	public static List getDataFromResult(Map remoteResult) {
		
		// There are no checks here: a missing result map throws, and a data value that is not a
		// List throws ClassCastException.
		Map result = (Map) remoteResult.get("result");
		return (List) result.get("data");
	}

	public static String getFlagFromResult(Map remoteResult) {
		try{
			// Any failure, such as a missing result map, gives NULL_ERROR. A missing flag gives
			// the string "null" through String.valueOf.
			Map result = (Map) remoteResult.get("result");
			return String.valueOf(result.get("flag"));
		}catch(Throwable t){
			//do nothing.
			return "NULL_ERROR";
		}
		
		
	}
	
	public static Map getReturnInfoFromResult(Map remoteResult) {
		Map result = (Map) remoteResult.get("result");
		return  result;
	}
	/**
	 * 处理Map的异常
	 * @param reflushObj 需要刷新的界面对象
	 * @param remoteResult 服务返回的MAP
	 */
	public static boolean handleError(final Context context,IRefresh reflushObj, Map remoteResult){
		
		
		// Checks run in a fixed order, and each match gives feedback and returns false. The order
		// is: missing map, no network while the service state is 1, a non-200 status with a
		// Relaodable context, then the flag of a 200 response. Any exception is logged and also
		// returns false.
		try {
		
			
			if(context == null){//如果没有上下文则直接返回.
				return false;
			}
			if(remoteResult == null){
				CustomDialog.showMessageDialog(context, "提示", "程序异常.");
				return false;
				
			}
			
			// The settings dialog appears only when the service state is 1. Its confirm button
			// opens the wireless settings screen through an Activity cast on the context.
			if(EhrServiceCenter.getCurrentState()==1 && !MobileUtils.isNetWorkAvailable(context)){//如果是联网状况下,可以进行设置.
					//自定义一个弹出框
					CustomDialog dialog = new CustomDialog(context, "提示","网络未设置,请设置网络.", null);
					dialog.setConfirmListener("设置网络", new View.OnClickListener() {
						
						

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							((Activity) context).startActivityForResult( new Intent("android.settings.WIRELESS_SETTINGS"), 0);
						}
					});
					dialog.setCancelListener("取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					
					return false;
				
			}
			
			Relaodable notityAble =  null ;
			if (context instanceof Relaodable){
				notityAble = (Relaodable) context;
			}
			
			
			// The value stays -1 when statusCode is missing or cannot be parsed. With a Relaodable
			// context, -1 falls into the generic non-200 branch. Without one, it skips both the
			// status and flag checks, and the method returns true.
			int NetWorkStatusCode = -1;
			
			try {
				if(remoteResult.get("statusCode")!=null){
					NetWorkStatusCode = Integer.valueOf(remoteResult.get("statusCode").toString());
				}
				
			} catch (Throwable t) {
				t.printStackTrace();
				
				
			}
			
			EHRLog.d(TAG, "NetWorkStatusCode:"+NetWorkStatusCode);
			// Status codes are reported only to a Relaodable context. For example, 500 sends the
			// timeout message and returns false.
			if(notityAble!=null){
				//错误情况处理.
				if(NetWorkStatusCode == -103){
					notityAble.onNotify("连接超时请检查网络.",reflushObj);
					return false;
				}else if(NetWorkStatusCode == -101){
					notityAble.onNotify("访问参数异常，请重试.",reflushObj);
					return false;
		
				}else if(NetWorkStatusCode == -102){
					notityAble.onNotify("远程无法访问，请稍候再试.",reflushObj);
					return false;
		
				}else if(NetWorkStatusCode == 500){
					notityAble.onNotify("访问超时",reflushObj);
					return false;
		
				}else if(NetWorkStatusCode == 999){
					notityAble.onNotify("远程返回数据解析JASON格式异常，请重试.",reflushObj);
					return false;
				}else if(NetWorkStatusCode !=200){
					notityAble.onNotify("远程访问异常，请重试.",reflushObj);
					return false;
		
				}
			}
			
			// Only a 200 response reaches the flag checks. Flags with no branch here, such as
			// SUCCESS, fall through to return true.
			if( NetWorkStatusCode ==200){
				
				Map result = (Map) remoteResult.get("result");
				String flg = String.valueOf(result.get("flag"));
				if("UNLOGIN".equals(flg)){
					// Confirming opens Login with a LOGINTYPE extra, which needs the context to be
					// an Activity.
					CustomDialog dialog = new CustomDialog(context, "重新登陆提示","由于你长时间待机，系统已经自动登出，请重新登录.", null);
					dialog.setConfirmListener("重新登陆", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(context , Login.class);
							intent.putExtra("LOGINTYPE", "LOGINTYPE");
							((Activity)context).startActivity(intent);
						}
					});
					dialog.show();
				return false;
					
				}else if("EXCEPTION".equals(flg)){
					
					notityAble.onNotify("服务器异常，请重试",reflushObj);
					return false;

				}else if("DENIED".equals(flg)){
					
					FragmentActivity fa = null;
					// A FragmentActivity context gets the DialogCenter dialog; any other context
					// gets a CustomDialog.
					if(context instanceof FragmentActivity ){
				
						fa = (FragmentActivity)context;
					
					}
					if(fa!=null){
						
						DialogCenter.showMessageDialog(fa, "提示", "权限不够，当前操作失败。");
	
						
					}else{
						
						CustomDialog.showMessageDialog(context, "提示", "权限不够，当前操作失败。");
	
					}
					return false;

				}else if("INVALID".equals(flg)){
					notityAble.onNotify("参数异常，请重试",reflushObj);
					return false;

				}else if("CUSTOM_EXCEPTION".equals(flg)){
					// The server's own message text is shown for this flag.
					notityAble.onNotify((String.valueOf(result.get("message"))) ,reflushObj);
					return false;
					
				}
				
			}
		} catch (Throwable e) {
			EHRLog.e(TAG, "   fatel error on handler remote result !"+e.getLocalizedMessage());
			return false;
		}
			return true;
	}
	
	/**
	 * 复写Result的data部分
	 * @param result
	 * @param arrayList
	 */
	public static void resetData(Map result, List arrayList) {
		
		// The data list is replaced inside the nested result map in place, so the caller's map
		// changes. A missing result map is caught and only printed.
		try{
			
			((Map) result.get("result")).put("data", arrayList);
		}catch(Throwable t){
			t.printStackTrace();
		}
		
	}
	

}
