/*
 * Immutable record of one overtime entry: the single constructor stores every value, including the
 * OvertimeStatus, and the getters return them unchanged, with no setters. The date, hour length
 * and update time stay as caller strings, so duration arithmetic or date comparison needs parsing
 * first.
 */
package zp.satu.pratesisBETA.Model;

import zp.satu.pratesisBETA.Enum.OvertimeStatus;

public class OvertimeModel {
    private int id;
    /**
     * hourLength is text, and nothing checks that it is a number or that it is positive.
     */
    private String employeeName, date, project, hourLength, description;
    private String response;
    private OvertimeStatus overtimeStatus;
    private String lastUpdateDate;

    /**
     * The parameters place overtimeStatus and lastUpdateDate before response, unlike the field
     * declarations. Every parameter except id and status is a String, so misplaced strings compile
     * without error.
     */
    public OvertimeModel(int id, String employeeName, String date, String project, String hourLength, String description, OvertimeStatus overtimeStatus, String lastUpdateDate, String response) {
        this.id = id;
        this.employeeName = employeeName;
        this.date = date;
        this.project = project;
        this.hourLength = hourLength;
        this.description = description;
        this.overtimeStatus = overtimeStatus;
        this.lastUpdateDate = lastUpdateDate;
        this.response = response;
    }

    public int getId() {
        return id;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDate() {
        return date;
    }

    public String getProject() {
        return project;
    }

    public String getHourLength() {
        return hourLength;
    }

    public String getDescription() {
        return description;
    }

    public OvertimeStatus getOvertimeStatus() {
        return overtimeStatus;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getResponse() {
        return response;
    }
}
