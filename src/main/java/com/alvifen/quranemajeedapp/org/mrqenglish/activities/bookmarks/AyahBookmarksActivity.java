package com.alvifen.quranemajeedapp.org.mrqenglish.activities.bookmarks;

import androidx.appcompat.app.AppCompatActivity;

public class AyahBookmarksActivity extends AppCompatActivity {
}
