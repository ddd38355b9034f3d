/*
 * Offers the education choice: two buttons each start EduPhotoActivity, passing that lesson set's
 * sex and the drawable to show as its title, and NavBar then wires the shared bar.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Education: lessons for men or for women. Each opens EduPhotoActivity with its "sex" (whose
 * first letter starts the lesson pages' names) and its title image.
 */
public class EducationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        openLessonsOnClick(R.id.edu_btn_male, "male", R.drawable.edu_male_title);
        openLessonsOnClick(R.id.edu_btn_female, "female", R.drawable.edu_female_title);
        NavBar.bind(this);
    }

    /**
     * The extras use the keys sex and activity_title, not MenuDetailActivity's TITLE_IMAGE;
     * EducationTest sees the title appear on the lessons screen.
     */
    private void openLessonsOnClick(int buttonId, final String sex, final int title) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EducationActivity.this, EduPhotoActivity.class);
                intent.putExtra("sex", sex);
                intent.putExtra("activity_title", title);
                startActivity(intent);
            }
        });
    }
}
