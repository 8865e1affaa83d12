package d.b.a;

/**
 * Stand-in for the MP3 library's shrunk InvalidDataException: the file holds no MPEG frames.
 */
public class t extends Exception {

    t(Throwable cause) {
        super(cause);
    }
}
