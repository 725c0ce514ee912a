// Stand-in for the file picker's document order (com.droidninja:filepicker, not served by Maven
// Central): by file name, or as the folders list them.
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name,
    none
}
