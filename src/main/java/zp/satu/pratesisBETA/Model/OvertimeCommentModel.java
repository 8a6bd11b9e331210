package zp.satu.pratesisBETA.Model;

public class OvertimeCommentModel {
    private int id;
    private String name, date, comment;

    public OvertimeCommentModel(int id, String name, String date, String comment) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }
}
