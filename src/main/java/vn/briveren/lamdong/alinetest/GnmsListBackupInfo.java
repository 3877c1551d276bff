/*
 * Holds backup_date and softwareVersion as package-private strings; nothing more.
 */
package vn.briveren.lamdong.alinetest;

public class GnmsListBackupInfo {
	String backup_date, softwareVersion;
}
