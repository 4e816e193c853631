/*
 * Holds one insurance record as values set only by the constructors and read through getters. The
 * shorter constructor leaves both card photos null; the longer one delegates to it and then sets
 * them, so readers must expect null card photos.
 */
package com.belvarel.medical.bean;

/**
 * One row of the INSURANCE table: the patient, the policy numbers, the notes and the photos.
 * The id is the row's USER_ID.
 */
public class InsuranceBean {

    private int id;
    private String name;
    private String dob;
    private String insuranceCarrier;
    private String groupNumber;
    private String memberNumber;
    private String phoneNumber;
    private String notes;
    /**
     * Getters hand back these same arrays, so changing a returned array changes the bean.
     */
    private byte[] userPhoto;
    private byte[] cardFrontPhoto;
    private byte[] cardBackPhoto;

    public InsuranceBean(int id, String name, String dob, String insuranceCarrier, String groupNumber,
                         String memberNumber, String phoneNumber, String notes, byte[] userPhoto) {
        this.id = id;
        this.name = name;
        this.dob = dob;
        this.insuranceCarrier = insuranceCarrier;
        this.groupNumber = groupNumber;
        this.memberNumber = memberNumber;
        this.phoneNumber = phoneNumber;
        this.notes = notes;
        this.userPhoto = userPhoto;
    }

    public InsuranceBean(int id, String name, String dob, String insuranceCarrier, String groupNumber,
                         String memberNumber, String phoneNumber, String notes, byte[] userPhoto,
                         byte[] cardFrontPhoto, byte[] cardBackPhoto) {
        // Delegating sets the shared fields in one place, leaving only the card photos here.
        this(id, name, dob, insuranceCarrier, groupNumber, memberNumber, phoneNumber, notes, userPhoto);
        this.cardFrontPhoto = cardFrontPhoto;
        this.cardBackPhoto = cardBackPhoto;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned as the stored string, with no date parsing.
     */
    public String getDOB() {
        return dob;
    }

    public String getInsuranceCarrier() {
        return insuranceCarrier;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNotes() {
        return notes;
    }

    public byte[] getUserPhoto() {
        return userPhoto;
    }

    public byte[] getCardFrontPhoto() {
        return cardFrontPhoto;
    }

    public byte[] getCardBackPhoto() {
        return cardBackPhoto;
    }
}
