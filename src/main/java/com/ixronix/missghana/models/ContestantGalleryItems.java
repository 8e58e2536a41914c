/*
 * Plain holder pairing a gallery entry id with a photo URL string, set together by the constructor
 * and changeable afterwards through setters; it implements Serializable so instances can go
 * wherever Java serialization is required.
 */
package com.ixronix.missghana.models;

import java.io.Serializable;

/**
 * Neither field is checked, so the URL may be null or empty exactly as the caller passed it.
 */
public class ContestantGalleryItems implements Serializable {
    private int contestant_gallery_id;
    private String contestant_photo_url;

    public ContestantGalleryItems(int contestant_gallery_id, String contestant_photo_url) {
        this.contestant_gallery_id = contestant_gallery_id;
        this.contestant_photo_url = contestant_photo_url;
    }

    public int getContestant_gallery_id() {
        return contestant_gallery_id;
    }

    public void setContestant_gallery_id(int contestant_gallery_id) {
        this.contestant_gallery_id = contestant_gallery_id;
    }

    public String getContestant_photo_url() {
        return contestant_photo_url;
    }

    public void setContestant_photo_url(String contestant_photo_url) {
        this.contestant_photo_url = contestant_photo_url;
    }
}
