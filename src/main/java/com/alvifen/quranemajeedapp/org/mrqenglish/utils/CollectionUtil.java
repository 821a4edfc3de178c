package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.mrqenglish.models.CollectionItem;

public class CollectionUtil {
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

    public static void handleAddToCollection(Context context, CollectionItem item) {
    }
}
