/*
 * Carries the four strings one share needs: the page link, the picture link, the title and the
 * text. Nothing is checked or derived, so any field not given to the constructor or a setter stays
 * null.
 */
package com.norrono.rydb.bean;

/**
 * What a share dialog needs: the page to share, its picture, title and text.
 */
public class ShareImageBean{
    private String shareUrl;
    private String imageUrl;
    private String shareTitle;
    private String shareContent;

    public ShareImageBean(){

    }

    /**
     * Arguments go link, picture, title, text, and all four are strings, so a swapped pair still
     * compiles and shares the wrong value.
     */
    public ShareImageBean(String shareUrl,String imageUrl,String shareTitle,String shareContent){
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    public String getShareUrl(){
        return shareUrl;
    }

    public void setShareUrl(String shareUrl){
        this.shareUrl = shareUrl;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public String getShareTitle(){
        return shareTitle;
    }

    public void setShareTitle(String shareTitle){
        this.shareTitle = shareTitle;
    }

    public String getShareContent(){
        return shareContent;
    }

    public void setShareContent(String shareContent){
        this.shareContent = shareContent;
    }
}
