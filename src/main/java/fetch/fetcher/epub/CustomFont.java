/*
 * Pairs a font face name with an optional file name and joins them into one string.
 */
package fetch.fetcher.epub;

/**
 * Used for storing data related to user specified custom fonts
 */
public class CustomFont {

    public String fontFaceName;
    public String fontFileName;

    public CustomFont(String fontFaceName, String fontFileName){
        this.fontFaceName = fontFaceName;
        this.fontFileName = fontFileName;
    }

    /**
     * With "Serif" and "a.ttf" this returns "Serif!!!/fonts/a.ttf"; a null or empty file name
     * returns the face name alone, which may itself be null.
     */
    public String getFullName() {
        if ( fontFileName != null && !fontFileName.isEmpty() ) {
            return fontFaceName + "!!!/fonts/"+fontFileName;
        } else {
            return fontFaceName;
        }
    }
}
