/*
 * Shows the fixed tutorial text in the shared info layout and closes, with a tap sound, when the
 * return view is clicked.
 */
package com.taldenor.mathstorming;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.taldenor.utility.ButtonTapPlayer;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        TextView infoTextView = findViewById(R.id.infoTextView);
        infoTextView.setText(R.string.tutorial_text);
    }

    public void returnViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        finish();
    }
}
