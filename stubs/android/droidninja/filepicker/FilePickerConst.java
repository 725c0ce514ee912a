// Stand-in for the file picker's constants (com.droidninja:filepicker, not served by Maven
// Central): the result extras, each an ArrayList<String> of file paths.
package droidninja.filepicker;

public final class FilePickerConst {
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
