package com.belvarel.medical.bean;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One medical library item, filled by the XML handlers: a menu entry (id, name, title text,
 * description), an index entry (id, title, abstract), a First Aid entry with its body of sections,
 * or one article section (head, HTML, popup media).
 */
public class MedicalBean {

    private String id;
    private String fname;
    private String lname;
    private String title;
    private String description;
    private ArrayList<MedicalBean> body;
    private String sectionTitle;
    private String sectionDescription;
    private String url;
    private String updateDate;
    private ArrayList<Hashtable<String, String>> popupMedia;

    /** A menu entry: its name and its title text. */
    public MedicalBean(String id, String fname, String lname, String description) {
        this.id = id;
        this.fname = fname;
        this.lname = lname;
        this.title = fname;
        this.description = description;
    }

    /** An index entry. */
    public MedicalBean(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    /** A section of an article with its popup media. */
    public MedicalBean(String sectionTitle, String sectionDescription, ArrayList<Hashtable<String, String>> popupMedia) {
        this.sectionTitle = sectionTitle;
        this.sectionDescription = sectionDescription;
        this.popupMedia = popupMedia;
    }

    /** A First Aid entry with its sections. */
    public MedicalBean(String id, String title, String description, ArrayList<MedicalBean> body, String url,
                       String updateDate, ArrayList<Hashtable<String, String>> popupMedia) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.body = body;
        this.url = url;
        this.updateDate = updateDate;
        this.popupMedia = popupMedia;
    }

    /** A section without media. */
    public MedicalBean(String sectionTitle, String sectionDescription) {
        this.sectionTitle = sectionTitle;
        this.sectionDescription = sectionDescription;
    }

    public String getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<MedicalBean> getBody() {
        return body;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public ArrayList<Hashtable<String, String>> getPopupMedia() {
        return popupMedia;
    }
}
