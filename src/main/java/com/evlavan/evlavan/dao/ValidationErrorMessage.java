/*
 * Holds the fields of a JSON object, each filled by Gson from the key named in its @SerializedName
 * annotation. Four keys map to lists of strings and the rest map to single strings. Gson fills the
 * fields by reflection, so a key missing from the JSON leaves its field null, and callers must
 * null-check before reading.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ValidationErrorMessage {

    /**
     * telephone, email, doctypevalue and indosno arrive as JSON arrays, so each may carry several
     * strings. The getters return the stored list itself, not a copy, so changes a caller makes
     * show up in this object.
     */
    @SerializedName("telephone")
    private ArrayList<String> telephone;

    @SerializedName("email")
    private ArrayList<String> email;

    @SerializedName("doctypevalue")
    private ArrayList<String> doctypevalue;

    @SerializedName("indosno")
    private ArrayList<String> indosno;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_master_id")
    private String categoryMasterId;


    @SerializedName("rspl_mti_number")
    private String rsplMtiNumber;



    @SerializedName("rspl_mti_company_name")
    private String rsplMtiCompanyName;


    public String getRsplMtiCompanyName() {
        return rsplMtiCompanyName;
    }

    public void setRsplMtiCompanyName(String rsplMtiCompanyName) {
        this.rsplMtiCompanyName = rsplMtiCompanyName;
    }

    public String getRsplMtiNumber() {
        return rsplMtiNumber;
    }

    public void setRsplMtiNumber(String rsplMtiNumber) {
        this.rsplMtiNumber = rsplMtiNumber;
    }

    public String getCategoryMasterId() {
        return categoryMasterId;
    }

    public void setCategoryMasterId(String categoryMasterId) {
        this.categoryMasterId = categoryMasterId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * status comes from this same JSON object, not from the wrapper that encloses it.
     */
    @SerializedName("status")
    private String status;

    /**
     * Unlike the other fields, this one keeps the JSON key as its Java name, so its accessors are
     * getRspl_mti_id and setRspl_mti_id.
     */
    @SerializedName("rspl_mti_id")
    private String rspl_mti_id;

    public String getRspl_mti_id() {
        return rspl_mti_id;
    }

    public void setRspl_mti_id(String rspl_mti_id) {
        this.rspl_mti_id = rspl_mti_id;
    }

    public ArrayList<String> getTelephone() {
        return telephone;
    }

    public void setTelephone(ArrayList<String> telephone) {
        this.telephone = telephone;
    }

    public ArrayList<String> getEmail() {
        return email;
    }

    public void setEmail(ArrayList<String> email) {
        this.email = email;
    }

    public ArrayList<String> getIndosno() {
        return indosno;
    }

    public void setIndosno(ArrayList<String> indosno) {
        this.indosno = indosno;
    }

    public ArrayList<String> getDoctypevalue() {
        return doctypevalue;
    }

    public void setDoctypevalue(ArrayList<String> doctypevalue) {
        this.doctypevalue = doctypevalue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
