/*
 * Immutable record of one leave entry: the constructors copy each argument straight into private
 * fields, and the getters hand them back unchanged, with no setters. Dates, the day count and the
 * update time are kept as caller-supplied strings, while status is a LeaveStatus value. The two
 * constructors differ only in whether response is filled.
 */
package zp.satu.pratesisBETA.Model;

import zp.satu.pratesisBETA.Enum.LeaveStatus;

public class LeaveModel {
    private int id;
    /**
     * totalDays is stored as given and is never derived from or checked against startDate and
     * endDate, so a count that disagrees with the dates passes through unchanged.
     */
    private String employeeName, startDate, endDate, totalDays, reasonShort, description;
    private LeaveStatus status;
    private String lastUpdateDate;
    private String response;
    /**
     * This form leaves response null, so getResponse returns null for leaves built here; use the
     * ten-argument form below when a response exists.
     */
    public LeaveModel(int id,  String employeeName, String startDate, String endDate,String totalDays, String reasonShort, String description, LeaveStatus status, String lastUpdateDate) {
        this.id = id;

        this.employeeName = employeeName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalDays = totalDays;
        this.reasonShort = reasonShort;
        this.description = description;
        this.status = status;
        this.lastUpdateDate = lastUpdateDate;
    }

    public LeaveModel(int id, String employeeName, String startDate, String endDate,String totalDays, String reasonShort, String description, LeaveStatus status, String lastUpdateDate, String response) {
        this.id = id;

        this.employeeName = employeeName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalDays = totalDays;
        this.reasonShort = reasonShort;
        this.description = description;
        this.status = status;
        this.lastUpdateDate = lastUpdateDate;
        this.response = response;
    }

    public int getId() {
        return id;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public String getReasonShort() {
        return reasonShort;
    }

    public String getDescription() {
        return description;
    }

    public LeaveStatus getStatus() {
        return status;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getResponse() {
        return response;
    }



}
