/*
 * Describes one comment on a news item. The commenter's photo is given either as a URL string or
 * as an int id, depending on which constructor runs. The getters return fields unchanged, and
 * nothing can be modified after construction.
 */
package zp.satu.pratesisBETA.Model;

public class NewsCommentModel {

    private int commentID;
    private String userName;
    private String division;
    private String comment;
    private int photoID;
    private String tanggal;
    private String photoURL;


    /**
     * This form leaves photoID at 0.
     */
    public NewsCommentModel(int commentID, String userName, String division,String photoURL, String comment,String tanggal) {
        this.commentID = commentID;
        this.userName = userName;
        this.division = division;
        this.photoURL = photoURL;
        this.comment = comment;
        this.tanggal = tanggal;
    }
    /**
     * This form leaves photoURL null, so code that shows the photo has to check which of the two
     * was supplied. In both forms the photo argument comes before comment.
     */
    public NewsCommentModel(int commentID, String userName, String division, int photoID, String comment,String tanggal) {
        this.commentID = commentID;
        this.userName = userName;
        this.division = division;
        this.comment = comment;
        this.photoID = photoID;
        this.tanggal = tanggal;
    }

    public int getCommentID() {
        return commentID;
    }

    public String getUserName() {
        return userName;
    }

    public String getDivision() {
        return division;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getComment() {
        return comment;
    }

    public int getPhotoID() {
        return photoID;
    }

    public String getTanggal() {return tanggal;}

}
