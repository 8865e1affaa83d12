package d.b.a;

/**
 * Stand-in for the MP3 library's shrunk NotSupportedException: the tag can't be written.
 */
public class y extends Exception {

    y(Throwable cause) {
        super(cause);
    }
}
