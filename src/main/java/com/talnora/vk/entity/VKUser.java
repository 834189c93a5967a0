package com.talnora.vk.entity;

/**
 * A VK user as the parsers read it: id, first name and photo address.
 */
public class VKUser
{
	/**
	 * The id is compared as a string with invited ids and row tags, so it must match their form
	 * exactly.
	 */
	private String id;
	private String name;
	private String photoUrl;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhotoUrl()
	{
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	@Override
	public String toString()
	{
		return "VKUser [id=" + id + ", name=" + name + ", photoUrl=" + photoUrl + "]";
	}
}
