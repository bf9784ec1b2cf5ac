/*
 * Plain holder for a user's id, photo link, names, city and friend flag.
 */
package com.talbedex.ihipster.models;

public class Profile {
	public String id;
	public String photourl;
	public String username;
	public String firstname;
	public String lastname;
	public String city;
	public boolean isFriend;
}
