package agency.tango.materialintroscreen;

/**
 * Stand-in for the intro library's slide builder; the library is not served. build() returns the
 * built slide, which MaterialIntroActivity shows.
 */
public class SlideFragmentBuilder {

    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;

    /** Sets the background colour resource. */
    public SlideFragmentBuilder backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Sets the colour resource of the slide's buttons. */
    public SlideFragmentBuilder buttonsColor(int buttonsColor) {
        this.buttonsColor = buttonsColor;
        return this;
    }

    /** Sets the image resource. */
    public SlideFragmentBuilder image(int image) {
        this.image = image;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Returns the builder itself, where the library's build() makes a slide fragment.
     */
    public SlideFragmentBuilder build() {
        return this;
    }
}
