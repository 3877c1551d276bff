/*
 * Plain holder for the strings TelSys_Id, VnptName and Dsl_Type; no methods.
 */
package vn.briveren.lamdong.alinetest;

public class DeviceInfo {
	String TelSys_Id, VnptName, Dsl_Type;
}
