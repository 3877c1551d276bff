/*
 * Holds the user record that Gson builds from the "User" JSON object in Setting.calculate(). Gson
 * sets the fields by reflection, so their exact capitalised names, private or public, must match
 * the JSON keys. The getters and setters give plain access with no validation or conversion.
 */
package vn.briveren.lamdong.alinetest;

public class UserInfo {

	/**
	 * When the JSON has no ID, this keeps the Java default of 0.
	 */
	public long ID;
	public long IDVnpt;
	private String FullName;
	private String NameStatus;
	private String Email;
	private String Identify;
	private String Mobile;
	private String Address;
	private String Username;
	private String Password;
	private String Culture;
	private String StatusImage;
	/**
	 * Birthday, DateTime and UpdatedDate stay as unparsed strings, in whatever format the service
	 * sends.
	 */
	private String Birthday;
	public String DateTime;
	public String UpdatedDate;
	private String NameVnpt;
	/**
	 * Sex and Status default to 0 when the JSON omits them.
	 */
	private int Sex;
	private int Status;
	
	/**
	 * This no-argument constructor lets Gson create the object before filling its fields.
	 */
	public UserInfo() {

	}

	public long getID() {
		return ID;
	}

	public void setID(long id) {
		this.ID = id;
	}

	public long getIDVnpt() {
		return IDVnpt;
	}

	public void setIDVnpt(long idVnpt) {
		this.IDVnpt = idVnpt;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		this.FullName = fullName;
	}

	public String getNameStatus() {
		return NameStatus;
	}

	public void setNameStatus(String NameStatus) {
		this.NameStatus = NameStatus;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getIdentify() {
		return Identify;
	}

	public void setIdentify(String identify) {
		this.Identify = identify;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {		
		this.Mobile = mobile;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		this.Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public String getCulture() {
		return Culture;
	}

	public void setCulture(String culture) {
		this.Culture = culture;
	}

	public String getStatusImage() {
		return StatusImage;
	}

	public void setStatusImage(String statusImage) {
		this.StatusImage = statusImage;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {                   
		this.Birthday = birthday;
	}

	public String getDateTime() {
		return DateTime;
	}

	public void setDateTime(String dateTime) {
		this.DateTime = dateTime;
	}

	public String getUpdatedDate() {
		return UpdatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.UpdatedDate = updatedDate;
	}

	public String getNameVnpt() {
		return NameVnpt;
	}

	public void setNameVnpt(String nameVnpt) {
		this.NameVnpt = nameVnpt;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}
}
