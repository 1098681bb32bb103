/*
 * Gson model of one ticket's detail reply: the ticket, its comments, image and audio URLs,
 * category, status and documents, plus two pairs of fields that share a type. Gson matches each
 * field by its @SerializedName key, so the order of fields in the class does not matter, and a key
 * missing from the JSON leaves its field null. The class is Serializable, so writing it with Java
 * serialization also needs every non-null nested object to be Serializable.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ComplaintDetailsResponse implements Serializable {

    @SerializedName("ticket")
    private ComplaintDao complaintDetailsDao;

    /**
     * This field and nonRPSLData share the NonRPSLMTIData type. Only the JSON key, "nonmtidata" or
     * "nonrspldata", decides which field a block lands in.
     */
    @SerializedName("nonmtidata")
    private NonRPSLMTIData nonMTIDATA;

    @SerializedName("nonrspldata")
    private NonRPSLMTIData nonRPSLData;

    public NonRPSLMTIData getNonMTIDATA() {
        return nonMTIDATA;
    }

    public void setNonMTIDATA(NonRPSLMTIData nonMTIDATA) {
        this.nonMTIDATA = nonMTIDATA;
    }

    public NonRPSLMTIData getNonRPSLData() {
        return nonRPSLData;
    }

    public void setNonRPSLData(NonRPSLMTIData nonRPSLData) {
        this.nonRPSLData = nonRPSLData;
    }

    /**
     * The CommentsDao element type comes from the generic declaration. An empty JSON array yields
     * an empty list, while a missing key leaves null.
     */
    @SerializedName("comments")
    private ArrayList<CommentsDao> arrayList;



    @SerializedName("urlimage")
    private String urlImage;

    @SerializedName("urlaudio")
    private String urlAudio;

    public ArrayList<CommentsDao> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CommentsDao> arrayList) {
        this.arrayList = arrayList;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public ComplaintDao getComplaintDetailsDao() {
        return complaintDetailsDao;
    }

    public void setComplaintDetailsDao(ComplaintDao complaintDetailsDao) {
        this.complaintDetailsDao = complaintDetailsDao;
    }

    @SerializedName("category")
    private RpslCategoryBean rpslCategoryBean;

    public RpslCategoryBean getRpslCategoryBean() {
        return rpslCategoryBean;
    }

    public void setRpslCategoryBean(RpslCategoryBean rpslCategoryBean) {
        this.rpslCategoryBean = rpslCategoryBean;
    }

    @SerializedName("status")
    private StatusDao statusDao;

    public StatusDao getStatusDao() {
        return statusDao;
    }

    public void setStatusDao(StatusDao statusDao) {
        this.statusDao = statusDao;
    }

    /**
     * Same type as mtiPlacement. The keys "rsplPlacement" and "mtiPlacement" are case-sensitive
     * and must match the reply's spelling exactly.
     */
    @SerializedName("rsplPlacement")
    private RpslPlacementDao rpslPlacement;

    public RpslPlacementDao getRpslPlacement() {
        return rpslPlacement;
    }

    public void setRpslPlacement(RpslPlacementDao rpslPlacement) {
        this.rpslPlacement = rpslPlacement;
    }

    @SerializedName("document")
    private ArrayList<DocumentDao> documents;

    public ArrayList<DocumentDao> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<DocumentDao> documents) {
        this.documents = documents;
    }

    @SerializedName("mtiPlacement")
    private RpslPlacementDao mtiPlacement;

    public RpslPlacementDao getMtiPlacement() {
        return mtiPlacement;
    }

    public void setMtiPlacement(RpslPlacementDao mtiPlacement) {
        this.mtiPlacement = mtiPlacement;
    }
}
