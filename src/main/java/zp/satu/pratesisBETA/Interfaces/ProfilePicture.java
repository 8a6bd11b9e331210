/*
 * Callback contract with separate hooks for the gallery choice and the camera choice.
 */
package zp.satu.pratesisBETA.Interfaces;

public interface ProfilePicture {

    void onGalleryClicked();
    void onCameraClicked();
}
