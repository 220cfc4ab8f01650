/*
 * Gathers the profile fields a user edits, such as education, family and job addresses, employer,
 * marital status and emergency contacts, into one object that callers can share. getInstance
 * lazily creates a static shared instance and setInstance replaces it, while the public
 * constructor still allows separate copies. The constructor starts the contact list empty, and
 * getEmergencyContacts pads it to two entries on each read. Coded values use Integer, so an
 * untouched field stays null instead of 0.
 */
package com.braveno.vflow.bean;

import com.braveno.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserBean {

    /**
     * Shared copy that getInstance fills on first use; setInstance(null) makes the next
     * getInstance build a fresh, empty one.
     */
    private static UpdateUserBean instance;
    private Integer education;
    private List<EmergencyContactsBean> emergencyContacts;
    private String familyAddress;
    private String familyArea;
    private String familyCity;
    private String familyProvince;
    private String firm;
    private String jobAddress;
    private String jobArea;
    private String jobCity;
    private String jobProvince;
    private Integer maritalStatus;
    private Integer profession;
    private String school;
    private String mail;

    public UpdateUserBean() {
        // Starting with an empty list lets getEmergencyContacts pad it without a null check.
        emergencyContacts = new ArrayList<>();
    }

    public static UpdateUserBean getInstance() {
        if (instance == null) {
            synchronized (UpdateUserBean.class) {
                instance = new UpdateUserBean();
            }
        }
        return instance;
    }

    /**
     * An instance method that writes the static field, so any instance can replace the shared one.
     */
    public void setInstance(UpdateUserBean instance) {
        UpdateUserBean.instance = instance;
    }

    public Integer getEducation() {
        return education;
    }

    public void setEducation(Integer education) {
        this.education = education;
    }

    /**
     * Reading has a side effect: a list of fewer than two contacts is filled up with blank ones, so
     * callers always receive two slots to fill.
     */
    public List<EmergencyContactsBean> getEmergencyContacts() {
        // Tracing the padding: an empty list gets one blank entry from this branch and a second
        // from the size check, ending at 2; a one-item list skips this branch and gains one blank;
        // two or more entries are left as they are.
        if (ListUtils.isEmpty(emergencyContacts)) {
            emergencyContacts.add(new EmergencyContactsBean());
        }
        if (emergencyContacts.size() < 2) {
            emergencyContacts.add(new EmergencyContactsBean());
        }
        return emergencyContacts;
    }

    public void setEmergencyContacts(List<EmergencyContactsBean> emergencyContacts) {
        // Replaces the list reference outright; padding happens on the next getEmergencyContacts
        // call and adds to whatever list was passed in.
        this.emergencyContacts = emergencyContacts;
    }

    public String getFamilyAddress() {
        return familyAddress;
    }

    public void setFamilyAddress(String familyAddress) {
        this.familyAddress = familyAddress;
    }

    public String getFamilyArea() {
        return familyArea;
    }

    public void setFamilyArea(String familyArea) {
        this.familyArea = familyArea;
    }

    public String getFamilyCity() {
        return familyCity;
    }

    public void setFamilyCity(String familyCity) {
        this.familyCity = familyCity;
    }

    public String getFamilyProvince() {
        return familyProvince;
    }

    public void setFamilyProvince(String familyProvince) {
        this.familyProvince = familyProvince;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public String getJobArea() {
        return jobArea;
    }

    public void setJobArea(String jobArea) {
        this.jobArea = jobArea;
    }

    public String getJobCity() {
        return jobCity;
    }

    public void setJobCity(String jobCity) {
        this.jobCity = jobCity;
    }

    public String getJobProvince() {
        return jobProvince;
    }

    public void setJobProvince(String jobProvince) {
        this.jobProvince = jobProvince;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Integer getProfession() {
        return profession;
    }

    public void setProfession(Integer profession) {
        this.profession = profession;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * One contact entry whose fields start null, which is exactly how the padded blank entries
     * look.
     */
    public static class EmergencyContactsBean {
        private String emergencyContactName;
        private String emergencyContactPhone;
        private Integer emergencyContactRelation;

        public String getEmergencyContactName() {
            return emergencyContactName;
        }

        public void setEmergencyContactName(String emergencyContactName) {
            this.emergencyContactName = emergencyContactName;
        }

        public String getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public void setEmergencyContactPhone(String emergencyContactPhone) {
            this.emergencyContactPhone = emergencyContactPhone;
        }

        public Integer getEmergencyContactRelation() {
            return emergencyContactRelation;
        }

        public void setEmergencyContactRelation(Integer emergencyContactRelation) {
            this.emergencyContactRelation = emergencyContactRelation;
        }
    }

}
