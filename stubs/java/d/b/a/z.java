package d.b.a;

/**
 * Stand-in for the MP3 library's shrunk UnsupportedTagException: the file's tag can't be read.
 */
public class z extends Exception {

    z(Throwable cause) {
        super(cause);
    }
}
