/*
 * Holds one employee's profile as a serializable bean whose only constructor fills it from a map
 * through ReflectUtils.switchMaptoObject; getters and setters then read and replace each field. No
 * field has an initializer, so anything the map does not set stays at the Java default: null for
 * the Strings and 0 for employeeId and gender. Dates such as birth, entry and start of work are
 * kept as Strings, and the class neither parses nor checks any value it stores.
 */
package com.eu.exe.datas;

import com.eu.exe.utils.reflect.ReflectUtils;

import java.io.Serializable;
import java.util.Map;

public class E_EmployeeInfo implements Serializable{

	/**
	 * Stays 0 when no id is supplied, and in this class that cannot be told apart from a real id
	 * of 0.
	 */
	private long employeeId;
	private String employeeCode;
	/**
	 * An int code with no constants defined here; it is 0 when absent.
	 */
	private int gender;
	private String orgName;
	private String posName;
	private String employeeName;
	private String mobile;
	private String workPhone;
	private String currentAddress;
	private String empEmail;
	private String graduatedFrom;
	private String major;
	/**
	 * The fields ending in Dic are plain Strings like the rest, and attendanceMethod and
	 * attendanceMethodDic are kept as two independent fields.
	 */
	private String politicalStatusDic;
	/**
	 * Held as text in whatever format the caller supplies, with no parsing or range check.
	 */
	private String dateOfBirth;
	private String typeOfEmploymentDic;
	private String startWorkDate;
	private String regularStaff;
	private String workPlace;
	private String dateOfEntrant;
	private String attendanceMethod;
	private String attendanceMethodDic;
	private String proTitleLevel;
	private String idNo;
	private String maritalStatusDic;
	private String msn;
	private String statusDic;
	private String nativePlace;
	private String homeTel;
	/**
	 * Stored as a String; no decoding or loading of its content happens in this class.
	 */
	private String photo;
	
	/**
	 * The homeTel accessors sit ahead of the constructor but behave like every other getter and
	 * setter pair.
	 */
	public String getHomeTel() {
		return homeTel;
	}

	public void setHomeTel(String homeTel) {
		this.homeTel = homeTel;
	}

	/**
	 * This is the only constructor, so an instance cannot be made without a map. The map and this
	 * object go to ReflectUtils.switchMaptoObject, and any field that call leaves alone keeps its
	 * Java default.
	 */
	public E_EmployeeInfo(Map map){
		ReflectUtils.switchMaptoObject(map, this);
	}
	
	public long getEmployeeId() {
		return employeeId;
	}

	/**
	 * The parameter is named employeesId, but its value is stored in employeeId.
	 */
	public void setEmployeeId(long employeesId) {
		this.employeeId = employeesId;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String posName) {
		this.posName = posName;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	/**
	 * mobile, workPhone and homeTel are three separate phone strings, each read and set
	 * independently.
	 */
	public String getMobile() {
		return mobile;
	}
	public String getWorkPhone() {
		return workPhone;
	}

	public String getCurrentAddress() {
		return currentAddress;
	}

	public void setCurrentAddress(String currentAddress) {
		this.currentAddress = currentAddress;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public String getEmpEmail() {
		return empEmail;
	}

	public void setEmpEmail(String empEmail) {
		this.empEmail = empEmail;
	}

	public String getGraduatedFrom() {
		return graduatedFrom;
	}

	public void setGraduatedFrom(String graduatedFrom) {
		this.graduatedFrom = graduatedFrom;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getPoliticalStatusDic() {
		return politicalStatusDic;
	}

	public void setPoliticalStatusDic(String politicalStatusDic) {
		this.politicalStatusDic = politicalStatusDic;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getTypeOfEmploymentDic() {
		return typeOfEmploymentDic;
	}

	public void setTypeOfEmploymentDic(String typeOfEmploymentDic) {
		this.typeOfEmploymentDic = typeOfEmploymentDic;
	}

	public String getStartWorkDate() {
		return startWorkDate;
	}

	public void setStartWorkDate(String startWorkDate) {
		this.startWorkDate = startWorkDate;
	}

	public String getRegularStaff() {
		return regularStaff;
	}

	public void setRegularStaff(String regularStaff) {
		this.regularStaff = regularStaff;
	}

	public String getWorkPlace() {
		return workPlace;
	}

	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	public String getDateOfEntrant() {
		return dateOfEntrant;
	}

	public void setDateOfEntrant(String dateOfEntrant) {
		this.dateOfEntrant = dateOfEntrant;
	}

	public String getAttendanceMethod() {
		return attendanceMethod;
	}

	public void setAttendanceMethod(String attendanceMethod) {
		this.attendanceMethod = attendanceMethod;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getAttendanceMethodDic() {
		return attendanceMethodDic;
	}

	public void setAttendanceMethodDic(String attendanceMethodDic) {
		this.attendanceMethodDic = attendanceMethodDic;
	}

	public String getProTitleLevel() {
		return proTitleLevel;
	}

	public void setProTitleLevel(String proTitleLevel) {
		this.proTitleLevel = proTitleLevel;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getMaritalStatusDic() {
		return maritalStatusDic;
	}

	public void setMaritalStatusDic(String maritalStatusDic) {
		this.maritalStatusDic = maritalStatusDic;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getStatusDic() {
		return statusDic;
	}

	public void setStatusDic(String statusDic) {
		this.statusDic = statusDic;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	/**
	 * Builds the text from every field except workPhone and currentAddress, which do not appear in
	 * the output. Unset Strings print as null.
	 */
	@Override
	public String toString() {
		return "E_EmployeeInfo [employeeId=" + employeeId + ", employeeCode=" + employeeCode + ", gender=" + gender
				+ ", orgName=" + orgName + ", posName=" + posName + ", employeeName=" + employeeName + ", mobile="
				+ mobile + ", empEmail=" + empEmail + ", graduatedFrom=" + graduatedFrom + ", major=" + major
				+ ", politicalStatusDic=" + politicalStatusDic + ", dateOfBirth=" + dateOfBirth
				+ ", typeOfEmploymentDic=" + typeOfEmploymentDic + ", startWorkDate=" + startWorkDate
				+ ", regularStaff=" + regularStaff + ", workPlace=" + workPlace + ", dateOfEntrant=" + dateOfEntrant
				+ ", attendanceMethod=" + attendanceMethod + ", attendanceMethodDic=" + attendanceMethodDic
				+ ", proTitleLevel=" + proTitleLevel + ", idNo=" + idNo + ", maritalStatusDic=" + maritalStatusDic
				+ ", msn=" + msn + ", statusDic=" + statusDic + ", nativePlace=" + nativePlace + ", homeTel=" + homeTel
				+ ", photo=" + photo + "]";
	}

	
}
