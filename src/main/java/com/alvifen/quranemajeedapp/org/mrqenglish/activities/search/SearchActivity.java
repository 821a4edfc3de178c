package com.alvifen.quranemajeedapp.org.mrqenglish.activities.search;

import androidx.appcompat.app.AppCompatActivity;

public class SearchActivity extends AppCompatActivity {
}
