/*
 * Describes a news category. Each of the three constructors fills a different subset of fields and
 * leaves the rest at 0 or null, and the getters return fields unchanged. For example, an instance
 * built with a slug returns 0 from getCategoryID and null from getImageURL.
 */
package zp.satu.pratesisBETA.Model;

public class NewsCategoryModel {
    private int categoryID;
    private String imageURL;
    private String categoryName;
    private int imageID;
    private String slug;

    public NewsCategoryModel(int categoryID, String imageURL, String categoryName){
        this.categoryID = categoryID;
        this.imageURL = imageURL;
        this.categoryName = categoryName;
    }

    /**
     * Java picks the overload by argument types: an int second argument selects this form over the
     * imageURL one, and a String first argument selects the slug form.
     */
    public NewsCategoryModel(int categoryID, int imageID, String categoryName) {
        this.categoryID = categoryID;
        this.imageID = imageID;
        this.categoryName = categoryName;
    }

    public NewsCategoryModel(String slug, int imageID, String categoryName){
        this.slug = slug;
        this.imageID = imageID;
        this.categoryName = categoryName;
    }

    public int getCategoryID(){ return categoryID;}
    public String getImageURL(){return imageURL;}
    public String getCategoryName(){return  categoryName;}
    public int getImageID(){return imageID;}
    public String getSlug(){return slug;}
}
