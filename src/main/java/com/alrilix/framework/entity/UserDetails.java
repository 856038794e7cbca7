/*
 * Gson-mapped and Java-serializable user profile that FrameworkApplication stores in shared
 * preferences. parse turns a JSON string into an instance and rewrites its token into a Basic
 * header value. getRefferedUsers parses a JSON array into a list. castGraphUserToCustomUser merges
 * supplied values into the cached user and saves it back. The login and account-kind checks both
 * read userType, which must be set before either is called.
 */
package com.alrilix.framework.entity;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrilix.framework.application.FrameworkApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserDetails implements Serializable
{
	private static final long serialVersionUID = 7140899859877783945L;

	public static enum UserType {
		FACEBOOK, DEVICE , ALRILIX
	}
	
	private @SerializedName("authentication_token") String authentication_token = null;
	private @SerializedName("id") int id;
	private @SerializedName("email") String email = null;
	private @SerializedName("secondary_email") String secondaryEmail = null;
	
	private @SerializedName("facebook_email") String facebookEmail = null;
	private @SerializedName("first_name") String first_name = null;
	private @SerializedName("is_volunteer") boolean volunteer = false;
	private @SerializedName("phone_number") String phoneNumber = null;
	private @SerializedName("address") String address = null;
	private @SerializedName("date_of_birth") String birthday = null;


	private String fbAccessToken = null;
	private String fbUserId = null;
	private UserType userType;
	private boolean detailsUpdatedOnServer = false;
	private String age = null;

	public String getAuthenticationToken() 
	{
		return this.authentication_token;
	}

	public void setAuthenticationToken(String authentication_token) 
	{
		this.authentication_token = authentication_token;
	}


	/**
	 * Stores the header form, not the raw token: "abc" becomes "Basic YWJjOlg=" via getB64Auth, so
	 * getAuthenticationToken then returns that whole string.
	 */
	public void setEncodedAuthenticationToken(String authentication_token) 
	{
		this.authentication_token = getB64Auth(authentication_token);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() 
	{
		return email;
	}

	public void setEmail(String email) 
	{
		this.email = email;
	}

	public String getFirst_name() 
	{
		return first_name;
	}

	public void setFirst_name(String first_name) 
	{
		this.first_name = first_name;
	}

	public UserType getUserType() 
	{
		return userType;
	}

	/**
	 * Only FACEBOOK counts as logged in, DEVICE and ALRILIX return false, and a null userType
	 * throws NullPointerException from the switch.
	 */
	public boolean isLoggedIn() 
	{
		boolean loggedIn = false;
		switch (userType) 
		{
		case FACEBOOK:
			loggedIn = true;
			break;
		default:
			break;
		}
		return loggedIn;
	}

	/**
	 * Same rule as isLoggedIn: true only for FACEBOOK, and a null userType throws.
	 */
	public boolean isFacebookUser() 
	{
		boolean facebookUser = true;
		switch (userType) 
		{
		case FACEBOOK:
			facebookUser = true;
			break;
		default:
			facebookUser = false;
			break;
		}
		return facebookUser;
	}

	public void setUserType(UserType userType) 
	{
		this.userType = userType;
	}

	/**
	 * Builds Basic credentials with the token as user name and the fixed password X,
	 * Base64-encoded URL-safe with padding and no line breaks: "abc" gives "abc:X", which encodes
	 * to "YWJjOlg=", so the result is "Basic YWJjOlg=".
	 */
	private String getB64Auth(String authentication_token) 
	{
		String pass = "X";
		String source = authentication_token + ":" + pass;
		return "Basic " + Base64.encodeToString(source.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	public UserDetails() {
		super();
	}



	public static UserDetails parse(String line) {
		UserDetails user = null;
		try {

			Gson gson = new Gson();

			user = gson.fromJson(line, UserDetails.class);

			// The token is encoded exactly once here, so a parsed user already holds the header
			// value, and passing it to setEncodedAuthenticationToken again would wrap it a second
			// time.
			if (user != null && user.getAuthenticationToken() != null) {
				user.setEncodedAuthenticationToken(user.getAuthenticationToken());
			}

		} catch (Exception e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}



	public static ArrayList<UserDetails> getRefferedUsers(String jsonData){
		ArrayList<UserDetails> list = null;
		try {
			Type type = new TypeToken<ArrayList<UserDetails>>() {
			}.getType();

			Gson gson = new Gson();

			list = gson.fromJson(jsonData, type);

		}catch(Exception ex){}

		return list;
	}

	public String getFbAccessToken() {
		return fbAccessToken;
	}

	public void setFbAccessToken(String fb_access_token) {
		this.fbAccessToken = fb_access_token;
	}

	public String getFbUserId() {
		return fbUserId;
	}

	public void setFbUserId(String fb_user_id) {
		this.fbUserId = fb_user_id;

	}

	public String getFacebookEmail() {
		return facebookEmail;
	}

	public void setFacebookEmail(String facebook_email) {
		this.facebookEmail = facebook_email;
	}




	public boolean isDetailsUpdatedOnServer() {
		return detailsUpdatedOnServer;
	}

	public void setDetailsUpdatedOnServer(boolean detailsUpdatedOnServer) {
		this.detailsUpdatedOnServer = detailsUpdatedOnServer;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthdate) {
		this.birthday = birthdate;
	}


	public static UserDetails castGraphUserToCustomUser(String email, String name, String dob, String address, String phone) {
		// Works on the shared cached user, so getUserDetails must return a stored user or a later
		// call on usr throws NullPointerException; the changes are seen at once by every holder of
		// that instance.
		UserDetails usr = FrameworkApplication.getApplication().getUserDetails();
		if (email != null) {
			// The email goes into facebookEmail, not email, and each argument overwrites its field
			// only when it is non-null, so a null keeps the old value.
			usr.setFacebookEmail(email);
		}
		if (name != null) {
			usr.setFirst_name(name);
		}

		if (dob != null) {
			usr.setBirthday(dob);
		}

		if (address != null) {
			usr.setAddress(address);
		}
		if (phone != null) {
			usr.setPhoneNumber(phone);
		}
		// Marks the merged details as not yet sent, then setUser persists the whole object.
		usr.setDetailsUpdatedOnServer(false);
		FrameworkApplication.getApplication().setUser(usr);

		return usr;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phone_number) {
		this.phoneNumber = phone_number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isVolunteer() {
		return volunteer;
	}

	public void setVolunteer(boolean is_volunteer) {
		this.volunteer = is_volunteer;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSecondaryEmail() {
		return secondaryEmail;
	}

	public void setSecondaryEmail(String secondary_email) {
		this.secondaryEmail = secondary_email;
	}
}
