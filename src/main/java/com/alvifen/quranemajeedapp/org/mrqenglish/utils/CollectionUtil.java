/*
 * handleAddToCollection shows the saved names as a list together with a text field; picking a name
 * or typing one ends in addToCollection, which adds the name to the index when it is new and
 * appends one entry line under that collection's key. showCollections lists the names, and
 * showCollection turns a collection's entry lines into labels; tapping a label hands the whole
 * entry to MenuUtil.goToAyah. All state lives in preference strings read and written through
 * PreferenceUtil, with no cache in this class.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.alvifen.quranemajeedapp.org.mrqenglish.models.CollectionItem;

import java.util.Arrays;

/**
 * Collections the user names, kept in the preferences: the names one a line under COLLECTIONS,
 * the items of a collection one a line ("surah:ayah:type:label") under COLLECTIONS + ":" + name.
 */
public class CollectionUtil {
    /**
     * Both the key of the name index and the prefix of each collection's key, for example
     * "collections:Favourites".
     */
    private static final String COLLECTIONS = "collections";

    /**
     * AYAH, number 1, is the only item type.
     */
    public enum CollectionItemType {
        AYAH(1);

        private final int typeNumber;

        CollectionItemType(int typeNumber) {
            this.typeNumber = typeNumber;
        }

        public int getTypeNumber() {
            return typeNumber;
        }
    }

    /** Lets the user pick a saved collection or name a new one, and adds the item to it. */
    public static void handleAddToCollection(Context context, CollectionItem item) {
        // Read once when the dialog is built; the list-click lambda indexes this same array, so
        // the index it gets always matches the name shown.
        String[] names = getCollectionNames(context);
        EditText nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setHint(AyahUtil.COLLECTION_NAME_HINT);
        AyahUtil.getAlertDialog(context)
                .setTitle("Add to Collection")
                .setItems(names, (dialog, which) -> addToCollection(context, names[which], item))
                .setView(nameField)
                .setPositiveButton("Add", (dialog, which) ->
                        addToCollection(context, nameField.getText().toString().trim(), item))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Lists the collections; a picked one lists its ayat, and a picked ayah opens in the reader. */
    public static void showCollections(Context context) {
        String[] names = getCollectionNames(context);
        if (names.length == 0) {
            Toast.makeText(context, "No collections yet", Toast.LENGTH_SHORT).show();
            return;
        }
        AyahUtil.getAlertDialog(context)
                .setTitle("Collections")
                .setItems(names, (dialog, which) -> showCollection(context, names[which]))
                .show();
    }

    private static void showCollection(Context context, String name) {
        // Entries end in "\n", and String.split drops trailing empty strings, so "2:255:1:Ayat
        // al-Kursi\n" gives one item, not two.
        String[] items = PreferenceUtil.getString(context, COLLECTIONS + ":" + name, "").split("\n");
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // A limit of 4 keeps any colons inside the label, so "2:255:1:A:B" gives the label
            // "A:B" with parts[1] "255", and the line shows "A:B - Ayah 255".
            String[] parts = items[i].split(":", 4);
            labels[i] = parts[3] + " - Ayah " + parts[1];
        }
        AyahUtil.getAlertDialog(context)
                .setTitle(name)
                .setItems(labels, (dialog, which) -> MenuUtil.goToAyah(context, items[which]))
                .show();
    }

    private static String[] getCollectionNames(Context context) {
        String names = PreferenceUtil.getString(context, COLLECTIONS, "");
        // Checked because "".split("\n") returns one empty string, which would show as a blank
        // name.
        return names.isEmpty() ? new String[0] : names.split("\n");
    }

    private static void addToCollection(Context context, String name, CollectionItem item) {
        // The field's text is trimmed before it gets here, so a name of only spaces is also
        // rejected.
        if (name.isEmpty()) {
            Toast.makeText(context, "Please enter a collection name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Names match exactly and case-sensitively, so "Fav" and "fav" become two collections.
        if (!Arrays.asList(getCollectionNames(context)).contains(name)) {
            PreferenceUtil.setString(context, COLLECTIONS, PreferenceUtil.getString(context, COLLECTIONS, "") + name + "\n");
        }
        String key = COLLECTIONS + ":" + name;
        // Nothing is de-duplicated: adding the same item twice stores two lines and lists it
        // twice.
        String entry = item.getSurahNumber() + ":" + item.getAyahNumber() + ":" + item.getType() + ":" + item.getLabel() + "\n";
        PreferenceUtil.setString(context, key, PreferenceUtil.getString(context, key, "") + entry);
        Toast.makeText(context, "Added to " + name, Toast.LENGTH_SHORT).show();
    }
}
