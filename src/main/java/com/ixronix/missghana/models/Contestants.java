/*
 * Mutable record of one contestant or group. Each setter stores its value as given and each getter
 * returns it unchanged. Every field is null, or 0 for the two int fields, until its setter runs.
 */
package com.ixronix.missghana.models;

/**
 * One contestant (or group) record of the contestants and groups routes.
 */
public class Contestants {
    private int contestant_id;
    private String name;
    /**
     * The vote count is an int, while height, age and contestant number stay strings in whatever
     * form they are given.
     */
    private int numOfVotes;
    private String thumbnail;
    private String profile;
    private String height;
    private String complexion;
    private String contestantNum;
    private String region;
    private String age;
    private String vid_url;
    private String status;
    private String bio;

    public int getContestant_id() {
        return contestant_id;
    }

    public void setContestant_id(int contestant_id) {
        this.contestant_id = contestant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * numOfVotes, profile, height, complexion and contestantNum have setters but no getter in this
     * class.
     */
    public void setNumOfVotes(int numOfVotes) {
        this.numOfVotes = numOfVotes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public void setContestantNum(String contestantNum) {
        this.contestantNum = contestantNum;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getVid_url() {
        return vid_url;
    }

    public void setVid_url(String vid_url) {
        this.vid_url = vid_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
