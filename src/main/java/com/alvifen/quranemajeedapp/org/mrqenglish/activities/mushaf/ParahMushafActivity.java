package com.alvifen.quranemajeedapp.org.mrqenglish.activities.mushaf;

import androidx.appcompat.app.AppCompatActivity;

public class ParahMushafActivity extends AppCompatActivity {
}
