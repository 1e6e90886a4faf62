/*
 * Pairs a company name with its role list for a two-column picker, where toString supplies the
 * text shown.
 */
package com.belsafen.uhoodriver.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * First column of the login picker: a company and the roles picked under it (second column).
 * The picker shows an item by its text, which is the company name.
 */
public class CompanyData {

    private String company_name;
    private List<String> mod;

    /**
     * Keeps the given list itself, not a copy; getMod hands back that same list.
     */
    public CompanyData(String company_name, ArrayList<String> mod) {
        this.company_name = company_name;
        this.mod = mod;
    }

    public List<String> getMod() {
        return mod;
    }

    @Override
    public String toString() {
        return company_name;
    }
}
