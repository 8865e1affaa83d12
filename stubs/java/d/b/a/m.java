package d.b.a;

/**
 * Stand-in for the MP3 library's shrunk ID3v2 tag: a() sets the title, b() the language, c() the
 * station and d() the app that made it.
 */
public interface m extends g_2 {

    void a(String title);

    void b(String language);

    void c(String station);

    void d(String app);
}
