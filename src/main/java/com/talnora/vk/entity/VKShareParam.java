/*
 * Carries a share post's text, picture, link title, link address and an uploaded-photos flag;
 * being Serializable lets it travel as an intent extra.
 */
package com.talnora.vk.entity;

import java.io.Serializable;

/**
 * What VKManager hands to VKShareActivity through the intent.
 */
public class VKShareParam implements Serializable
{
	/**
	 * The fixed id keeps serialized copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String content;
	private String picture;
	private String linkTitle;
	private String linkUrl;
	/**
	 * Stays false until it is set, like the strings, which stay null.
	 */
	private boolean uploadedPhotos;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getPicture()
	{
		return picture;
	}

	public void setPicture(String picture)
	{
		this.picture = picture;
	}

	public String getLinkTitle()
	{
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle)
	{
		this.linkTitle = linkTitle;
	}

	public String getLinkUrl()
	{
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}

	public boolean isUploadedPhotos()
	{
		return uploadedPhotos;
	}

	public void setUploadedPhotos(boolean uploadedPhotos)
	{
		this.uploadedPhotos = uploadedPhotos;
	}
}
