package com.alvifen.quranemajeedapp.org.mrqenglish.activities.quran;

import androidx.appcompat.app.AppCompatActivity;

public class AyahMushafActivity extends AppCompatActivity {
}
