package agency.tango.materialintroscreen;

/**
 * Stand-in for the intro library's slide; the library is not served. It holds what
 * SlideFragmentBuilder set.
 */
public class SlideFragment {

    int backgroundColor;
    int buttonsColor;
    int image;
    String title;
    String description;
}
