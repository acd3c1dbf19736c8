package com.zebra.seipievisitorlog;

/**
 * Choice lists. COUNTRIES starts with "Select Country", which Service.update treats as no choice;
 * LEVELS and SECTORS end with "Others", which enables the field for another value.
 */
public final class FinalVars {
    public static final String[] COUNTRIES = {"Select Country", "Philippines", "Singapore", "Malaysia", "Japan", "United States"};
    public static final String[] LEVELS = {"Manager", "Supervisor", "Staff", "Others"};
    public static final String[] SECTORS = {"Manufacturing", "Logistics", "Retail", "Healthcare", "Others"};
}
