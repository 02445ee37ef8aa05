/*
 * Describes one video resource by id, name, description, extension, URL, episode count and upload
 * time, plus both a catalog name and a catalog id. Each value is kept as given through getter and
 * setter pairs.
 */
package com.daltanix.app.objects;

/**
 * 视频资源
 *
 */
public class ESVideoInfo {
	/**
	 * catalog and catalogId are stored separately, so setting one never updates the other.
	 */
	String catalog;
	int catalogId;
	int episodes;
	/**
	 * uploadTime is a double, as in ESPhotoInfo; its unit comes from the data that fills it.
	 */
	double uploadTime;
	String videoDesc;
	String videoExt;
	int videoId;
	String videoName;
	String videoUrl;

	public String getCatalog() {
		return catalog;
	}
	
	public int getCatalogId() {
		return catalogId;
	}
	
	public int getEpisodes() {
		return episodes;
	}

	public double getUploadTime() {
		return uploadTime;
	}

	public String getVideoDesc() {
		return videoDesc;
	}
	
	public String getVideoExt() {
		return videoExt;
	}


	public int getVideoId() {
		return videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}
	
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	
	public void setEpisodes(int episodes) {
		this.episodes = episodes;
	}

	public void setUploadTime(double uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}
	
	public void setVideoExt(String videoExt) {
		this.videoExt = videoExt;
	}
	
	public void setVideoId(int videoId) {
		this.videoId = videoId;
		
	}
	
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	
}
