/*
 * Mutable record describing one former title holder: an int id plus image, year, name, age and
 * region, all held as strings. Values arrive only through setters, so an unset string field reads
 * as null and the id as 0.
 */
package com.ixronix.missghana.models;

public class PastQueen {
    private int id;
    private String past_queen_image;
    /**
     * Year is a string, so ordering records by it is textual unless the caller parses it into a
     * number.
     */
    private String past_queen_year;
    private String  past_queen_name;
    /**
     * Age is also a string, which lets non-numeric text through; arithmetic on it needs parsing
     * and handling of failure.
     */
    private String past_queen_age;
    /**
     * No validation of any field happens here, so empty or null values pass straight back out of
     * the getters.
     */
    private String past_queen_region;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPast_queen_image() {
        return past_queen_image;
    }

    public void setPast_queen_image(String past_queen_image) {
        this.past_queen_image = past_queen_image;
    }

    public String getPast_queen_year() {
        return past_queen_year;
    }

    public void setPast_queen_year(String past_queen_year) {
        this.past_queen_year = past_queen_year;
    }

    public String getPast_queen_name() {
        return past_queen_name;
    }

    public void setPast_queen_name(String past_queen_name) {
        this.past_queen_name = past_queen_name;
    }

    public String getPast_queen_age() {
        return past_queen_age;
    }

    public void setPast_queen_age(String past_queen_age) {
        this.past_queen_age = past_queen_age;
    }

    public String getPast_queen_region() {
        return past_queen_region;
    }

    public void setPast_queen_region(String past_queen_region) {
        this.past_queen_region = past_queen_region;
    }
}
