package com.alvifen.quranemajeedapp.org.mrqenglish.activities.notes;

import androidx.appcompat.app.AppCompatActivity;

public class NotesActivity extends AppCompatActivity {
}
