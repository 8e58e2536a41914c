/*
 * Mutable record for one contestant's vote tally: image, id, name, region and vote count, set
 * individually through setters with no constructor taking values.
 */
package com.ixronix.missghana.models;

public class Statistics {
    private String contestant_image;
    private int id;
    /**
     * The count is a string, so any numeric comparison or total must parse it first; for example
     * "9" sorts after "10" as text.
     */
    private String num_of_votes;
    private String contestant_name;
    /**
     * Unset strings stay null, and an unset id stays 0.
     */
    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getContestant_image() {
        return contestant_image;
    }

    public void setContestant_image(String contestant_image) {
        this.contestant_image = contestant_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum_of_votes() {
        return num_of_votes;
    }

    public void setNum_of_votes(String num_of_votes) {
        this.num_of_votes = num_of_votes;
    }

    public String getContestant_name() {
        return contestant_name;
    }

    public void setContestant_name(String contestant_name) {
        this.contestant_name = contestant_name;
    }
}
