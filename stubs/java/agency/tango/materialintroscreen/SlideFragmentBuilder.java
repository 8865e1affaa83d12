package agency.tango.materialintroscreen;

/**
 * Stand-in for the intro library's slide builder; the library is not served. build() returns the
 * slide, which MaterialIntroActivity shows.
 */
public class SlideFragmentBuilder {

    private final SlideFragment slide = new SlideFragment();

    /** Sets the background colour resource. */
    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        slide.backgroundColor = backgroundColor;
        return this;
    }

    /** Sets the colour resource of the slide's buttons. */
    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        slide.buttonsColor = buttonsColor;
        return this;
    }

    /** Sets the image resource. */
    public SlideFragmentBuilder image(int image) {
        slide.image = image;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        slide.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        slide.description = description;
        return this;
    }

    public SlideFragment build() {
        return slide;
    }
}
