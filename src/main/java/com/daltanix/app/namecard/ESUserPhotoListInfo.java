/*
 * Holds one photo entry's counters, description, name, id and image URLs as a mutable bean with no
 * constructor logic, so until its setters run every String field is null and both counts are 0.
 */
package com.daltanix.app.namecard;

public class ESUserPhotoListInfo {

    private int clicks;
    private int comments;
    private String description;
    private String mobilethumburl;
    private String photoId;
    private String photoName;
    private String photo_original_url;
    
    
    /**
     * Reads back the value stored by setClicks.
     */
    public int getCkicks() {
        return clicks;
    }
    public int getComments() {
        return comments;
    }
    public String getDescription() {
        return description;
    }
    public String getMobilethumburl() {
        return mobilethumburl;
    }
    public String getPhotoId() {
        return photoId;
    }
    public String getPhotoName() {
        return photoName;
    }
    /**
     * Each URL field is stored and returned exactly as given, with no check or normalization.
     */
    public String getPhoto_original_url() {
        return photo_original_url;
    }
    public void setClicks(int clicks) {
        this.clicks = clicks;
    }
    public void setComments(int comments) {
        this.comments = comments;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setMobilethumburl(String mobilethumburl) {
        this.mobilethumburl = mobilethumburl;
    }
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
    public void setPhoto_original_url(String photo_original_url) {
        this.photo_original_url = photo_original_url;
    }
   
    
    
}
