package agency.tango.materialintroscreen;

/**
 * Stand-in for the intro library's shrunk slide builder; the library is not served. a() returns
 * the built slide, which MaterialIntroActivity shows.
 */
public class j {

    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;

    /** Sets the background colour resource. */
    public j a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** Sets the colour resource of the slide's buttons. */
    public j b(int buttonsColor) {
        this.buttonsColor = buttonsColor;
        return this;
    }

    /** Sets the image resource. */
    public j c(int image) {
        this.image = image;
        return this;
    }

    public j b(String title) {
        this.title = title;
        return this;
    }

    public j a(String description) {
        this.description = description;
        return this;
    }

    public j a() {
        return this;
    }
}
