/*
 * Test screen that loads its layout and attaches a click listener to the button with id button.
 */
package uni.runshisoft.UNI91CC639.hst;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import uni.runshisoft.UNI91CC639.R;

public class HSTTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hst_test);

        // findViewById returns null if the layout has no such id, so the next call would then
        // throw.
        Button button = findViewById(R.id.button);

        button.setOnClickListener(v -> {


        });
    }
}
