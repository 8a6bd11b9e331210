/*
 * Carries 37 String values for one user, filled in one go by a positional constructor and then
 * read or replaced one at a time through matching getter and setter pairs. No field is parsed,
 * validated or derived from another, so ids, flags and dates all stay text that callers must
 * interpret themselves. The object is mutable, and whatever a setter stores is exactly what the
 * next getter returns.
 */
package zp.satu.pratesisBETA.Model;

public class LoginDataModel {
    /**
     * These fields have no access modifier, so any class in this package can read or overwrite
     * them directly and skip the setters. Their empty-string initializers never survive
     * construction, because the only constructor assigns every field from its arguments; passing
     * null leaves that field null rather than empty.
     */
    String data_id="";
    String data_emprole="";
    String data_userstatus="";
    String data_firstname="";
    String data_lastname="";
    String data_userfullname="";
    String data_emailaddress="";
    String data_contactnumber="";
    String data_empipaddress="";
    String data_backgroundchk_status="";
    String data_emptemplock="";
    String data_empreasonlocked="";
    String data_emplockeddate="";
    String data_createdby="";
    String data_modifiedby="";
    String data_createddate="";
    String data_modifieddate="";
    String data_isactive="";
    String data_employeeId="";
    String data_modeofentry="";
    String data_other_modeofentry="";
    String data_entrycomments="";
    String data_rccandidatename="";
    String data_selecteddate="";
    String data_candidatereferredby="";
    String data_company_id="";
    String data_profileimg="";
    String data_jobtitle_id="";
    String data_tourflag="";
    String data_themes="";
    String data_group_id="";
    String data_reporting_manager="";
    String data_is_orghead="";
    String data_businessunit_id="";
    String data_department_id="";
    String data_position_id="";
    String data_access_token="";

    /**
     * Arguments are matched by position, in the same order as the field declarations. All 37
     * parameters are String, so swapping two of them still compiles and stores each value in the
     * other's field. For example, passing the last name before the first name makes
     * getData_firstname return the last name.
     */
    public LoginDataModel(String data_id, String data_emprole, String data_userstatus, String data_firstname, String data_lastname, String data_userfullname, String data_emailaddress, String data_contactnumber, String data_empipaddress, String data_backgroundchk_status, String data_emptemplock, String data_empreasonlocked, String data_emplockeddate, String data_createdby, String data_modifiedby, String data_createddate, String data_modifieddate, String data_isactive, String data_employeeId, String data_modeofentry, String data_other_modeofentry, String data_entrycomments, String data_rccandidatename, String data_selecteddate, String data_candidatereferredby, String data_company_id, String data_profileimg, String data_jobtitle_id, String data_tourflag, String data_themes, String data_group_id, String data_reporting_manager, String data_is_orghead, String data_businessunit_id, String data_department_id, String data_position_id, String data_access_token) {
        this.data_id = data_id;
        this.data_emprole = data_emprole;
        this.data_userstatus = data_userstatus;
        this.data_firstname = data_firstname;
        this.data_lastname = data_lastname;
        this.data_userfullname = data_userfullname;
        this.data_emailaddress = data_emailaddress;
        this.data_contactnumber = data_contactnumber;
        this.data_empipaddress = data_empipaddress;
        this.data_backgroundchk_status = data_backgroundchk_status;
        this.data_emptemplock = data_emptemplock;
        this.data_empreasonlocked = data_empreasonlocked;
        this.data_emplockeddate = data_emplockeddate;
        this.data_createdby = data_createdby;
        this.data_modifiedby = data_modifiedby;
        this.data_createddate = data_createddate;
        this.data_modifieddate = data_modifieddate;
        this.data_isactive = data_isactive;
        this.data_employeeId = data_employeeId;
        this.data_modeofentry = data_modeofentry;
        this.data_other_modeofentry = data_other_modeofentry;
        this.data_entrycomments = data_entrycomments;
        this.data_rccandidatename = data_rccandidatename;
        this.data_selecteddate = data_selecteddate;
        this.data_candidatereferredby = data_candidatereferredby;
        this.data_company_id = data_company_id;
        this.data_profileimg = data_profileimg;
        this.data_jobtitle_id = data_jobtitle_id;
        this.data_tourflag = data_tourflag;
        this.data_themes = data_themes;
        this.data_group_id = data_group_id;
        this.data_reporting_manager = data_reporting_manager;
        this.data_is_orghead = data_is_orghead;
        this.data_businessunit_id = data_businessunit_id;
        this.data_department_id = data_department_id;
        this.data_position_id = data_position_id;
        this.data_access_token = data_access_token;
}

    /**
     * data_id and data_employeeId, further down, are separate fields that nothing keeps related;
     * setting one leaves the other untouched.
     */
    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    /**
     * Role and user status are kept as raw strings, so any role or status check a caller makes is
     * a string comparison against whatever was stored here.
     */
    public String getData_emprole() {
        return data_emprole;
    }

    public void setData_emprole(String data_emprole) {
        this.data_emprole = data_emprole;
    }

    public String getData_userstatus() {
        return data_userstatus;
    }

    public void setData_userstatus(String data_userstatus) {
        this.data_userstatus = data_userstatus;
    }

    public String getData_firstname() {
        return data_firstname;
    }

    /**
     * Setting the first or last name does not rebuild data_userfullname, which changes only
     * through its own setter or the constructor. After setData_firstname, the full name can
     * therefore disagree with its parts.
     */
    public void setData_firstname(String data_firstname) {
        this.data_firstname = data_firstname;
    }

    public String getData_lastname() {
        return data_lastname;
    }

    public void setData_lastname(String data_lastname) {
        this.data_lastname = data_lastname;
    }

    public String getData_userfullname() {
        return data_userfullname;
    }

    public void setData_userfullname(String data_userfullname) {
        this.data_userfullname = data_userfullname;
    }

    /**
     * Email, contact number and IP address are stored exactly as passed, with no format or
     * emptiness check in any of these setters.
     */
    public String getData_emailaddress() {
        return data_emailaddress;
    }

    public void setData_emailaddress(String data_emailaddress) {
        this.data_emailaddress = data_emailaddress;
    }

    public String getData_contactnumber() {
        return data_contactnumber;
    }

    public void setData_contactnumber(String data_contactnumber) {
        this.data_contactnumber = data_contactnumber;
    }

    public String getData_empipaddress() {
        return data_empipaddress;
    }

    public void setData_empipaddress(String data_empipaddress) {
        this.data_empipaddress = data_empipaddress;
    }

    public String getData_backgroundchk_status() {
        return data_backgroundchk_status;
    }

    public void setData_backgroundchk_status(String data_backgroundchk_status) {
        this.data_backgroundchk_status = data_backgroundchk_status;
    }

    /**
     * The lock flag, lock reason and lock date are independent fields. Clearing the flag through
     * its setter leaves the reason and date as they were, so callers that need them to agree must
     * set all three.
     */
    public String getData_emptemplock() {
        return data_emptemplock;
    }

    public void setData_emptemplock(String data_emptemplock) {
        this.data_emptemplock = data_emptemplock;
    }

    public String getData_empreasonlocked() {
        return data_empreasonlocked;
    }

    public void setData_empreasonlocked(String data_empreasonlocked) {
        this.data_empreasonlocked = data_empreasonlocked;
    }

    public String getData_emplockeddate() {
        return data_emplockeddate;
    }

    public void setData_emplockeddate(String data_emplockeddate) {
        this.data_emplockeddate = data_emplockeddate;
    }

    /**
     * The created and modified fields are plain values: no setter in this class stamps
     * data_modifiedby or data_modifieddate, so they keep their last stored value while other
     * fields change.
     */
    public String getData_createdby() {
        return data_createdby;
    }

    public void setData_createdby(String data_createdby) {
        this.data_createdby = data_createdby;
    }

    public String getData_modifiedby() {
        return data_modifiedby;
    }

    public void setData_modifiedby(String data_modifiedby) {
        this.data_modifiedby = data_modifiedby;
    }

    public String getData_createddate() {
        return data_createddate;
    }

    public void setData_createddate(String data_createddate) {
        this.data_createddate = data_createddate;
    }

    public String getData_modifieddate() {
        return data_modifieddate;
    }

    public void setData_modifieddate(String data_modifieddate) {
        this.data_modifieddate = data_modifieddate;
    }

    /**
     * data_isactive is text rather than a boolean, so callers compare its contents; an unexpected
     * value, including null, is stored without complaint.
     */
    public String getData_isactive() {
        return data_isactive;
    }

    public void setData_isactive(String data_isactive) {
        this.data_isactive = data_isactive;
    }

    public String getData_employeeId() {
        return data_employeeId;
    }

    public void setData_employeeId(String data_employeeId) {
        this.data_employeeId = data_employeeId;
    }

    /**
     * The mode of entry and the other mode of entry are stored side by side with no rule linking
     * them, and either may be set while the other stays unchanged.
     */
    public String getData_modeofentry() {
        return data_modeofentry;
    }

    public void setData_modeofentry(String data_modeofentry) {
        this.data_modeofentry = data_modeofentry;
    }

    public String getData_other_modeofentry() {
        return data_other_modeofentry;
    }

    public void setData_other_modeofentry(String data_other_modeofentry) {
        this.data_other_modeofentry = data_other_modeofentry;
    }

    public String getData_entrycomments() {
        return data_entrycomments;
    }

    public void setData_entrycomments(String data_entrycomments) {
        this.data_entrycomments = data_entrycomments;
    }

    public String getData_rccandidatename() {
        return data_rccandidatename;
    }

    public void setData_rccandidatename(String data_rccandidatename) {
        this.data_rccandidatename = data_rccandidatename;
    }

    public String getData_selecteddate() {
        return data_selecteddate;
    }

    public void setData_selecteddate(String data_selecteddate) {
        this.data_selecteddate = data_selecteddate;
    }

    public String getData_candidatereferredby() {
        return data_candidatereferredby;
    }

    public void setData_candidatereferredby(String data_candidatereferredby) {
        this.data_candidatereferredby = data_candidatereferredby;
    }

    /**
     * The company, job title, group, business unit, department and position ids are all Strings,
     * so numeric use needs parsing by the caller, and Integer.parseInt throws on text that is not
     * a number.
     */
    public String getData_company_id() {
        return data_company_id;
    }

    public void setData_company_id(String data_company_id) {
        this.data_company_id = data_company_id;
    }

    /**
     * The profile image value is held as a String exactly as given; nothing in this class loads,
     * resolves or checks it.
     */
    public String getData_profileimg() {
        return data_profileimg;
    }

    public void setData_profileimg(String data_profileimg) {
        this.data_profileimg = data_profileimg;
    }

    public String getData_jobtitle_id() {
        return data_jobtitle_id;
    }

    public void setData_jobtitle_id(String data_jobtitle_id) {
        this.data_jobtitle_id = data_jobtitle_id;
    }

    /**
     * The tour flag and themes are strings as well, so any on/off meaning depends on how callers
     * compare the stored text.
     */
    public String getData_tourflag() {
        return data_tourflag;
    }

    public void setData_tourflag(String data_tourflag) {
        this.data_tourflag = data_tourflag;
    }

    public String getData_themes() {
        return data_themes;
    }

    public void setData_themes(String data_themes) {
        this.data_themes = data_themes;
    }

    public String getData_group_id() {
        return data_group_id;
    }

    public void setData_group_id(String data_group_id) {
        this.data_group_id = data_group_id;
    }

    /**
     * The reporting manager and the org-head flag are independent; nothing here checks one against
     * the other when either is set.
     */
    public String getData_reporting_manager() {
        return data_reporting_manager;
    }

    public void setData_reporting_manager(String data_reporting_manager) {
        this.data_reporting_manager = data_reporting_manager;
    }

    public String getData_is_orghead() {
        return data_is_orghead;
    }

    public void setData_is_orghead(String data_is_orghead) {
        this.data_is_orghead = data_is_orghead;
    }

    public String getData_businessunit_id() {
        return data_businessunit_id;
    }

    public void setData_businessunit_id(String data_businessunit_id) {
        this.data_businessunit_id = data_businessunit_id;
    }

    public String getData_department_id() {
        return data_department_id;
    }

    public void setData_department_id(String data_department_id) {
        this.data_department_id = data_department_id;
    }

    public String getData_position_id() {
        return data_position_id;
    }

    public void setData_position_id(String data_position_id) {
        this.data_position_id = data_position_id;
    }

    /**
     * The access token sits alongside the other fields and is replaced only by this setter or the
     * constructor, so getData_access_token returns whatever was last stored.
     */
    public String getData_access_token() {
        return data_access_token;
    }

    public void setData_access_token(String data_access_token) {
        this.data_access_token = data_access_token;
    }
}
