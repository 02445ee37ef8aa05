/*
 * Holds a photo's id, full URL and thumbnail URL as a serializable value, with a copy constructor
 * that duplicates another instance and a toString that prints all three fields.
 */
package com.daltanix.app.objects;

import java.io.Serializable;

public final class Thumb implements Serializable
{

	private int photoId;
	private String photoUrl;
	private String thumbUrl;

	public Thumb()
	{
		super();
	}

	/**
	 * Copies the two URL references and the id, and a null source leaves the new object at its
	 * defaults, photoId 0 and both URLs null, instead of throwing.
	 */
	public Thumb(final Thumb thumb)
	{
		if (thumb != null)
		{
			this.thumbUrl = thumb.thumbUrl;
			this.photoUrl = thumb.photoUrl;
			this.photoId = thumb.photoId;
		}
	}

	public final int getPhotoId()
	{
		return photoId;
	}

	public final String getPhotoUrl()
	{
		return photoUrl;
	}

	public final String getThumbUrl()
	{
		return thumbUrl;
	}

	public final void setPhotoId(int photoId)
	{
		this.photoId = photoId;
	}

	public final void setPhotoUrl(String photoUrl)
	{
		this.photoUrl = photoUrl;
	}

	public final void setThumbUrl(String thumbUrl)
	{
		this.thumbUrl = thumbUrl;
	}

	@Override
	public final String toString()
	{
		// Prints the fields in the fixed order thumbUrl, photoUrl, photoId: for example thumbUrl
		// t, photoUrl p and id 5 give [thumbUrl=t,photoUrl=p,photoId=5], and unset URLs print as
		// null.
		final StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("thumbUrl=");
		sb.append(this.thumbUrl);
		sb.append(",");
		sb.append("photoUrl=");
		sb.append(this.photoUrl);
		sb.append(",");
		sb.append("photoId=");
		sb.append(this.photoId);
		sb.append("]");
		return sb.toString();
	}

}
