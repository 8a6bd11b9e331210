/*
 * Holds one quote with a title, date text and body, plus an image given either as a URL or as an
 * int id depending on the constructor. Nothing can change after construction.
 */
package zp.satu.pratesisBETA.Model;

public class QuotesModel {
    private String quotesTitle, quotesDate, quotes, quotesImageURL;
    private int quotesImage;

    /**
     * This form leaves quotesImage at 0, and the int form below leaves quotesImageURL null. In
     * both forms the image argument comes before the quote text.
     */
    public QuotesModel(String quotesTitle, String quotesDate, String quotesImageURL, String quotes) {
        this.quotesTitle = quotesTitle;
        this.quotesDate = quotesDate;
        this.quotesImageURL = quotesImageURL;
        this.quotes = quotes;
    }

    public QuotesModel(String quotesTitle, String quotesDate, int quotesImage, String quotes) {
        this.quotesTitle = quotesTitle;
        this.quotesDate = quotesDate;
        this.quotesImage = quotesImage;
        this.quotes = quotes;
    }

    public String getQuotesTitle() {
        return quotesTitle;
    }

    public String getQuotesDate() {
        return quotesDate;
    }

    public String getQuotesImageURL() {
        return quotesImageURL;
    }

    public int getQuotesImage() {
        return quotesImage;
    }

    public String getQuotes() {
        return quotes;
    }


}
