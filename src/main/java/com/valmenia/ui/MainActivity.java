/*
 * Wires the search button to read the field at click time and start PlayerActivity with that text
 * as the EXTRA_USERNAME extra.
 */
package com.valmenia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valmenia.R;

/**
 * Start screen: the user types a player's name and opens that player's screen. A blank name
 * opens nothing.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final EditText searchEdit = findViewById(R.id.search_edit);
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim keeps case, so "  PixelFox " is sent as "PixelFox".
                String name = searchEdit.getText().toString().trim();
                // All-space input ends here too, before any Intent exists.
                if (name.isEmpty()) return;
                Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                intent.putExtra(PlayerActivity.EXTRA_USERNAME, name);
                startActivity(intent);
            }
        });
    }
}
