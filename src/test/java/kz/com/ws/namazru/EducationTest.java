/*
 * Walks from the home screen through education to EduPhotoActivity, then taps lessons found by
 * their view tags. A tag has two comma-separated parts. The page opened is the sex's first letter,
 * an underscore and the first part, plus .htm; for example, male with namaz_2fard gives
 * m_namaz_2fard.htm.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EducationTest {

    /** Home, education, then the men's or women's button: the lessons screen it opens. */
    private static EduPhotoActivity lessons(int button) {
        // Each call builds its own home and education screens, so every call starts fresh.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.act_main_btn3).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class, intent).setup().get();
        education.findViewById(button).performClick();
        intent = shadowOf(education).getNextStartedActivity();
        return Robolectric.buildActivity(EduPhotoActivity.class, intent).setup().get();
    }

    private static Intent tap(EduPhotoActivity lessons, String tag) {
        // Searching from the content root finds the lesson view by its tag anywhere in the layout.
        lessons.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        return shadowOf(lessons).getNextStartedActivity();
    }

    @Test
    public void aLessonOpensThePageOfItsSexAndKind() {
        EduPhotoActivity men = lessons(R.id.edu_btn_male);
        assertEquals(R.drawable.edu_male_title,
                shadowOf(((ImageView) men.findViewById(R.id.act_edu_title)).getDrawable()).getCreatedFromResId());
        Intent page = tap(men, "namaz_2fard,2fard");
        assertEquals(MenuDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("m_namaz_2fard.htm", page.getStringExtra("HTML_FILE"));
        // Using -1 as the default tells a missing extra apart from 0.
        assertEquals(R.drawable.namaz_2fard_title, page.getIntExtra("TITLE_IMAGE", -1));

        Intent vitr = tap(lessons(R.id.edu_btn_female), "namaz_3vitr,3vitr");
        assertEquals("f_namaz_3vitr.htm", vitr.getStringExtra("HTML_FILE"));
        assertEquals(R.drawable.namaz_3vitr_title, vitr.getIntExtra("TITLE_IMAGE", -1));
    }

    @Test
    public void anUnknownKindOpensWithoutTitleAndAnEmptyTagNothing() {
        EduPhotoActivity men = lessons(R.id.edu_btn_male);
        View view = new View(men);
        view.setTag("namaz_x,5fard");
        // btnOnClick is called directly with a bare view, so any tag can be tried without it being
        // in the layout.
        men.btnOnClick(view);
        Intent page = shadowOf(men).getNextStartedActivity();
        assertEquals("m_namaz_x.htm", page.getStringExtra("HTML_FILE"));
        // An unrecognised tag still opens the page, but with title 0, which MenuDetailActivity
        // shows as no image.
        assertEquals(0, page.getIntExtra("TITLE_IMAGE", -1));
        view.setTag("");
        men.btnOnClick(view);
        assertNull(shadowOf(men).getNextStartedActivity());
    }
}
