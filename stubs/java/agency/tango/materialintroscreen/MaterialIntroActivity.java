package agency.tango.materialintroscreen;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the intro library's activity; the library is not served. It shows one slide at a
 * time (colour, image, title, description and its message button) with a button on to the next
 * slide, which on the last slide finishes: onLastSlidePassed() is called then.
 */
public class MaterialIntroActivity extends AppCompatActivity {

    private final List<View> pages = new ArrayList<>();
    private final List<Integer> buttonColors = new ArrayList<>();
    private FrameLayout pageFrame;
    private Button nextButton;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pageFrame = new FrameLayout(this);
        root.addView(pageFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        nextButton = new Button(this);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides change only through this button, while the library's activity also lets
                // the user swipe between slides in a pager.
                if (current < pages.size() - 1) {
                    show(current + 1);
                } else {
                    onLastSlidePassed();
                }
            }
        });
        root.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Adds a slide. */
    public void addSlide(SlideFragmentBuilder slide) {
        addSlide(slide, null);
    }

    /** Adds a slide whose message button calls the given listener. */
    public void addSlide(SlideFragmentBuilder slide, MessageButtonBehaviour messageButton) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(48, 48, 48, 48);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.backgroundColor));
        ImageView image = new ImageView(this);
        image.setImageResource(slide.image);
        page.addView(image);
        TextView title = new TextView(this);
        title.setText(slide.title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        page.addView(title);
        TextView description = new TextView(this);
        description.setText(slide.description);
        description.setTextColor(Color.WHITE);
        description.setGravity(Gravity.CENTER);
        page.addView(description);
        int buttonColor = ContextCompat.getColor(this, slide.buttonsColor);
        if (messageButton != null) {
            Button button = new Button(this);
            button.setText(messageButton.label);
            button.setTextColor(Color.WHITE);
            button.setBackgroundTintList(ColorStateList.valueOf(buttonColor));
            button.setOnClickListener(messageButton.listener);
            page.addView(button);
        }
        pageFrame.addView(page);
        pages.add(page);
        buttonColors.add(buttonColor);
        show(current);
    }

    /** Shows a message over the slides. */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Called when the user finishes the last slide; closes the intro. */
    public void onLastSlidePassed() {
        finish();
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        nextButton.setText(index == pages.size() - 1 ? "Finish" : "Next");
        nextButton.setBackgroundTintList(ColorStateList.valueOf(buttonColors.get(index)));
    }
}
