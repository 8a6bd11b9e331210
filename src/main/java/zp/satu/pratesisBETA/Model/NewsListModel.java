/*
 * Describes one entry in a news list. Four constructors fill progressively more fields, and read
 * is the only value that can change afterwards, through setRead. Fields a constructor skips keep
 * Java defaults: read is false, newsImage is 0 and newsImageUrl is null.
 */
package zp.satu.pratesisBETA.Model;

public class NewsListModel {
    private int newsID, newsImage;
    private String newsTitle, newsDateTime, newsContent, newsImageUrl;
    private boolean read;

    /**
     * This form leaves newsImageUrl null, newsImage 0 and read false.
     */
    public NewsListModel (int newsID, String newsTitle, String newsDateTime, String newsContent){
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsDateTime = newsDateTime;
        this.newsContent = newsContent;
    }
    public NewsListModel (int newsID, String newsTitle, String newsDateTime, String newsContent, String newsImageUrl){
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsDateTime = newsDateTime;
        this.newsContent = newsContent;
        this.newsImageUrl = newsImageUrl;
    }

    /**
     * Only this form sets read from an argument; the other three start unread until setRead is
     * called.
     */
    public NewsListModel (int newsID, String newsTitle, String newsDateTime, String newsContent, String newsImageUrl, boolean read ){
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsDateTime = newsDateTime;
        this.newsContent = newsContent;
        this.newsImageUrl = newsImageUrl;
        this.read = read;
    }

    /**
     * This form takes an int image id instead of a URL, so getNewsImageUrl returns null for items
     * built here, while getNewsImage returns the id.
     */
    public NewsListModel (int newsID, String newsTitle, String newsDateTime, String newsContent, int newsImage ){
        this.newsID = newsID;
        this.newsTitle = newsTitle;
        this.newsDateTime = newsDateTime;
        this.newsContent = newsContent;
        this.newsImage = newsImage;
    }

    public int getNewsID(){ return newsID;}
    public String getNewsTitle(){return  newsTitle;}
    public String getNewsDateTime(){return  newsDateTime;}
    public String getNewsContent(){return  newsContent;}
    public String getNewsImageUrl(){ return newsImageUrl;}
    public int getNewsImage(){return newsImage;}
    public boolean isRead(){return read;}
    public void setRead(boolean read) {
        this.read = read;
    }
}
