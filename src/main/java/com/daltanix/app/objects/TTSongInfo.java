/*
 * Stores one song's id, name, original singer, price and status as mutable fields, each exposed by
 * a getter and setter pair that neither validates nor converts.
 */
package com.daltanix.app.objects;

public class TTSongInfo 
{

	private int id;
	private String originalSinger;
	private int price;
	private String songName;
	private int status;

	/**
	 * The accessor pair is spelled getID and setID while the field is id.
	 */
	public int getID()
	{
		return id;
	}
	public String getOriginalSinger()
	{
		return originalSinger;
	}
	public int getPrice()
	{
		return price;
	}
	public String getSongName()
	{
		return songName;
	}
	public int getStatus()
	{
		return status;
	}

	public void setID( int id)
	{
		this.id=id;
	}
	public void setOriginalSinger( String originalSinger)
	{
		this.originalSinger=originalSinger;
	}
	public void setPrice( int price)
	{
		this.price=price;
	}
	public void setSongName( String songName)
	{
		this.songName=songName;
	}
	public void setStatus( int status)
	{
		this.status=status;
	}
	
}
