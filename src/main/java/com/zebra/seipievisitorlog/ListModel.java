/*
 * Immutable holder for one visitor row, with every value, the id included, kept as a String. Three
 * constructors cover the full eleven-column row and two partial rows. Any field a constructor does
 * not set stays null, and getRemarks is the only getter that replaces null with an empty string.
 */
package com.zebra.seipievisitorlog;

public class ListModel {
    private String id;
    private String name;
    private String company;
    private String country;
    private String email;
    private String mobileNo;
    private String designation;
    private String level;
    private String sector;
    private String datetime;
    private String remarks;

    /**
     * Arguments follow the tbl column order in DB, from id first to remarks last.
     */
    public ListModel(String id, String name, String company, String country, String email, String mobileNo, String designation, String level, String sector, String datetime, String remarks) {
        this.id = id;
        this.name = name;
        this.company = company;
        this.country = country;
        this.email = email;
        this.mobileNo = mobileNo;
        this.designation = designation;
        this.level = level;
        this.sector = sector;
        this.datetime = datetime;
        this.remarks = remarks;
    }

    /**
     * Leaves country, mobileNo, designation, level, sector and datetime null.
     */
    public ListModel(String id, String name, String company, String email, String remarks) {
        this.id = id;
        this.name = name;
        this.company = company;
        this.email = email;
        this.remarks = remarks;
    }
    /**
     * Here remarks comes before country and designation, unlike the full constructor, so
     * positional callers must follow this order. mobileNo, level, sector and datetime stay null.
     */
    public ListModel(String id, String name, String company, String email, String remarks, String country, String designation) {
        this.id = id;
        this.name = name;
        this.company = company;
        this.email = email;
        this.remarks = remarks;
        this.country = country;
        this.designation = designation;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getDesignation() {
        return designation;
    }

    public String getLevel() {
        return level;
    }

    public String getSector() {
        return sector;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getRemarks() {
        // A row whose remarks were never set, or were null, returns "" instead of null.
        return remarks == null ? "" : remarks;
    }
}
