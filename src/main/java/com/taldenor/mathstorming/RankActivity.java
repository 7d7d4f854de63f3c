/*
 * Info screen that fills one format string with the stored player name (Anonymous when unset), the
 * sum of sequence and matrix points, and the rank last cached by an upload.
 */
package com.taldenor.mathstorming;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.taldenor.utility.ButtonTapPlayer;

public class RankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        SharedPreferences sharedPreferences = getSharedPreferences("math_storming_share_preference", Context.MODE_PRIVATE);

        TextView infoTextView = findViewById(R.id.infoTextView);
        // The arguments must follow the order of the rank_info_text placeholders: name, total
        // points, rank.
        infoTextView.setText(getString(R.string.rank_info_text,
                sharedPreferences.getString("name", "Anonymous"),
                sharedPreferences.getLong("sequence_point_key", 0) + sharedPreferences.getLong("matrix_point_key", 0),
                sharedPreferences.getLong("user_rank_key", 0)));
    }

    public void returnViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        finish();
    }
}
