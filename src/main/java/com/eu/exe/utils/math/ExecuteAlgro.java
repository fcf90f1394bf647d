/*
 * Static helpers that map an integer risk rate or an execution status code to a Chinese label.
 * They also cut "yyyy-MM-dd HH:mm"-shaped strings at fixed character positions.
 */
package com.eu.exe.utils.math;

public class ExecuteAlgro {
	public  static String figureRiskRate(int rate){
		String result; 
		// Thresholds are ≤0, 1–10, 11–20 and above 20. For example, 15 gives 警惕.
		if(rate<=0){
			result = "正常";
		}else if(rate<=10){
			result = "关注";
		}else if(rate<=20){
			result = "警惕";
		}else if(rate>20){
			result = "危险";
		}else{
			result = "参数错误";
		}
		return result;	
	}
	
	public static String[] getTimeDivide(String time){
		// Offsets assume the "yyyy-MM-dd HH:mm" layout. A string shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		String[] divideTime = new String[]{
				//0
				time.substring(0, 4),
				//1
				time.substring(5, 7),
				//2
				time.substring(8, 10),
				//3
				time.substring(11, 13),
				//4
				time.substring(14, 16)
		};
		return divideTime;
	}
	
	public static String[] getTimeShow(String starttime, String endtime){
		String[] times = new String[2];
		// The end time drops the prefix it shares with the start: "HH:mm" for the same day, "dd
		// HH:mm" for the same month, "MM-dd HH:mm" for the same year. If either string is 10
		// characters or fewer, both entries stay null.
		if((starttime.length() > 10) & (endtime.length() > 10)){
			if(starttime.subSequence(0, 10).equals(endtime.subSequence(0, 10).toString())){
				times[1] = endtime.substring(11, 16);
			}else if(starttime.subSequence(0, 7).equals(endtime.subSequence(0, 7).toString())){
				times[1] = endtime.substring(8, 16);
			}else if(starttime.subSequence(0, 4).equals(endtime.subSequence(0, 4).toString())){
				times[1] = endtime.substring(5, 16);
			}else{
				times[1] = endtime;
			}
			times[0] = starttime;
		}
		return times;
	}
	
	/**
	 * 根据执行状态码返回执行情况描述
	 * @param time
	 * @return
	 */
	 public static String getExecuteState(int time){
		 String state = "";
		 // Codes 1 to 4 have labels; any other value returns "".
		 switch (time) {
		case 1:
			state = "提早";
			break;
		case 2:
			state = "按时";
			break;
		case 3:
			state = "延时";
			break;	
		case 4:
			state = "严重超时";
			break;	
		default:
			break;
		}
		return state;
	 }

}
