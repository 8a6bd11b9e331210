/*
 * Holds one user's profile record as thirty-seven String fields, each read and replaced through a
 * plain getter and setter pair with no checks or conversions. The field names match, one for one,
 * the columns of the user table that Database.startDatabase creates. StaticData keeps the current
 * instance in userInfoModel for the rest of the app to read. Every value, including ids, dates and
 * flags, is kept as text, so any parsing or comparison happens in the callers, not here.
 */
package zp.satu.pratesisBETA.Model;

public class UserInfoModel {
    /**
     * Every field starts as an empty string, but the only constructor assigns all of them from its
     * arguments, so these defaults never survive construction; a null argument is stored as null
     * and later returned as null by its getter.
     */
    private String data_access_token = "";
    private String data_id = "";
    private String data_emprole = "";
    private String data_userstatus = "";
    private String data_firstname = "";
    private String data_lastname = "";
    private String data_userfullname = "";
    private String data_emailaddress = "";
    private String data_contactnumber = "";
    private String data_empipaddress = "";
    private String data_backgroundchk_status = "";
    private String data_emptemplock = "";
    private String data_empreasonlocked = "";
    private String data_emplockeddate = "";
    private String data_createdby = "";
    private String data_modifiedby = "";
    private String data_createddate  = "";
    private String data_modifieddate = "";
    private String data_isactive = "";
    private String data_employeeId = "";
    private String data_modeofentry = "";
    private String data_other_modeofentry = "";
    private String data_entrycomments = "";
    private String data_rccandidatename = "";
    private String data_selecteddate = "";
    private String data_candidatereferredby = "";
    private String data_company_id = "";
    private String data_profileimg = "";
    private String data_jobtitle_id = "";
    private String data_tourflag = "";
    private String data_themes = "";
    private String data_group_id = "";
    private String data_reporting_manager = "";
    private String data_is_orghead = "";
    private String data_businessunit_id = "";
    private String data_department_id = "";
    private String data_position_id = "";

    /**
     * Takes all thirty-seven values by position in the same order as the fields, access token
     * first and position id last. Every parameter is a String, so passing two values in swapped
     * order compiles and runs without any error. A caller building this from a table row or a
     * response must follow this exact order; note that the user table lists the access token as
     * its last column rather than its first.
     */
    public UserInfoModel(String data_access_token, String data_id, String data_emprole, String data_userstatus, String data_firstname, String data_lastname, String data_userfullname, String data_emailaddress, String data_contactnumber, String data_empipaddress, String data_backgroundchk_status, String data_emptemplock, String data_empreasonlocked, String data_emplockeddate, String data_createdby, String data_modifiedby, String data_createddate, String data_modifieddate, String data_isactive, String data_employeeId, String data_modeofentry, String data_other_modeofentry, String data_entrycomments, String data_rccandidatename, String data_selecteddate, String data_candidatereferredby, String data_company_id, String data_profileimg, String data_jobtitle_id, String data_tourflag, String data_themes, String data_group_id, String data_reporting_manager, String data_is_orghead, String data_businessunit_id, String data_department_id, String data_position_id) {
        this.data_access_token = data_access_token;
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
    }

    /**
     * The access token is stored with the rest of the profile; StaticData also has its own token
     * field, and the two are separate variables, so setting one does not change the other.
     */
    public String getData_access_token() {
        return data_access_token;
    }

    /**
     * Replaces the value directly and touches no other field; every setter in the class works this
     * way.
     */
    public void setData_access_token(String data_access_token) {
        this.data_access_token = data_access_token;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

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

    /**
     * First name, last name and full name are three independent fields: each getter returns
     * whatever was stored, and none is derived from the others.
     */
    public String getData_firstname() {
        return data_firstname;
    }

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

    /**
     * Setting the first or last name leaves the full name unchanged, so a caller that edits either
     * part must also set this one if the three should agree.
     */
    public void setData_userfullname(String data_userfullname) {
        this.data_userfullname = data_userfullname;
    }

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
     * The lock flag, the lock reason and the locked date are separate strings with no link between
     * them; clearing the flag does not clear the reason or the date.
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

    /**
     * Dates are held as whatever text was passed in and are never parsed here, so comparing two of
     * them with String methods orders them by characters, not by time.
     */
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
     * The active flag is a string rather than a boolean, so callers must compare it against the
     * exact text they expect; an empty or null value is returned unchanged.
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
     * The company, job title, group, business unit, department and position ids are all kept as
     * text, so any numeric comparison needs an explicit parse in the caller.
     */
    public String getData_company_id() {
        return data_company_id;
    }

    public void setData_company_id(String data_company_id) {
        this.data_company_id = data_company_id;
    }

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
     * The reporting manager and the org-head flag are plain strings like the rest; nothing here
     * links this user to another UserInfoModel instance.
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

    /**
     * Last field in constructor order; in the user table its column is followed only by the access
     * token column.
     */
    public String getData_position_id() {
        return data_position_id;
    }

    public void setData_position_id(String data_position_id) {
        this.data_position_id = data_position_id;
    }
}
