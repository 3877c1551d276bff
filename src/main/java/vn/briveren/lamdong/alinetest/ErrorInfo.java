/*
 * Holds ErrorCode and ErrorMessage as package-private strings; no methods.
 */
package vn.briveren.lamdong.alinetest;

public class ErrorInfo {
	String ErrorCode, ErrorMessage;
}
