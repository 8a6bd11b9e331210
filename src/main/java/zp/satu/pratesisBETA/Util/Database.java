/*
 * Creates the local user table on a database handle supplied by the caller and keeps that handle
 * in a static field, so other code can reach it as Database.db. The table has one varchar column
 * for each UserInfoModel field, with the access token column placed last.
 */
package zp.satu.pratesisBETA.Util;

import android.database.sqlite.SQLiteDatabase;

public class Database {

    /**
     * Stays null until startDatabase runs, so any use of it before then throws a
     * NullPointerException.
     */
    public static SQLiteDatabase db;

    public static void startDatabase(SQLiteDatabase _db) {
        db = _db;
        // The if-not-exists clause makes repeated calls harmless. It also means a table created
        // earlier keeps its old columns, so adding a column here does not add it to an existing
        // table.
        db.execSQL(
                "create table if not exists user" +
                        "(data_id varchar, " +
                        "data_emprole varchar, " +
                        "data_userstatus varchar, " +
                        "data_firstname varchar, " +
                        "data_lastname varchar, " +
                        "data_userfullname varchar, " +
                        "data_emailaddress varchar, " +
                        "data_contactnumber varchar, " +
                        "data_empipaddress varchar, " +
                        "data_backgroundchk_status varchar, " +
                        "data_emptemplock varchar, " +
                        "data_empreasonlocked varchar, " +
                        "data_emplockeddate varchar, " +
                        "data_createdby varchar, " +
                        "data_modifiedby varchar, " +
                        "data_createddate varchar, " +
                        "data_modifieddate varchar, " +
                        "data_isactive varchar, " +
                        "data_employeeId varchar, " +
                        "data_modeofentry varchar, " +
                        "data_other_modeofentry varchar, " +
                        "data_entrycomments varchar, " +
                        "data_rccandidatename varchar, " +
                        "data_selecteddate varchar, " +
                        "data_candidatereferredby varchar, " +
                        "data_company_id varchar, " +
                        "data_profileimg varchar, " +
                        "data_jobtitle_id varchar, " +
                        "data_tourflag varchar, " +
                        "data_themes varchar, " +
                        "data_group_id varchar, " +
                        "data_reporting_manager varchar, " +
                        "data_is_orghead varchar, " +
                        "data_businessunit_id varchar, " +
                        "data_department_id varchar, " +
                        "data_position_id varchar, " +
                        "data_access_token varchar )"
        );
    }
}
